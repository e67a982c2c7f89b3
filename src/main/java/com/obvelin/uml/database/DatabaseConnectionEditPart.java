package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * Base of the parts of a database diagram's viewer drawn as wires (the wire of a foreign key): the
 * part follows its host wire model, whose changes draw it again, and is selected with handles at
 * its ends.
 */
public abstract class DatabaseConnectionEditPart extends AbstractConnectionEditPart implements DatabaseEditPart {

	/**
	 * Events that arrive while the part is inactive are dropped, so a part being torn down is not
	 * redrawn.
	 */
	private final Adapter modelListener = new AdapterImpl() {
		public void notifyChanged(Notification notification) {
			if (isActive()) {
				refresh();
			}
		}
	};

	/**
	 * Returns the wire model the part shows.
	 */
	public GraphicalEditModel getGraphicalModel() {
		return (GraphicalEditModel) getModel();
	}

	@Override
	public void activate() {
		super.activate();
		// The listener is added after super.activate, so the first refresh it triggers sees an
		// active part.
		getGraphicalModel().eAdapters().add(modelListener);
	}

	@Override
	public void deactivate() {
		// The listener is removed before super.deactivate, so no refresh runs during teardown.
		getGraphicalModel().eAdapters().remove(modelListener);
		super.deactivate();
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}
}
