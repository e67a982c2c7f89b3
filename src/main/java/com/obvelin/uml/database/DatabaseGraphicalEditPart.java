package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Base of the parts of a database diagram's viewer that are drawn as figures. The model of a part
 * is a host edit model: the part follows it (any change of the model draws the part again, with
 * the models drawn in it and the wires attached to it), shows the models drawn in it as its
 * children, in their order, and the model's wires as its connections. A part drawn on the diagram
 * is placed where its model's location and size say.
 */
public abstract class DatabaseGraphicalEditPart extends AbstractGraphicalEditPart implements DatabaseEditPart {

	private final Adapter modelListener = new AdapterImpl() {
		public void notifyChanged(Notification notification) {
			if (isActive()) {
				refresh();
			}
		}
	};

	/**
	 * Returns the controller of the model a part of the viewer shows, or null; the controllers
	 * (the plug-in's IndexEditPart, ForeignKeyColumnEditPart, ...) are not parts of the viewer.
	 */
	public static ModelEditPart getController(Object part) {
		// Parts whose model is not a SchemaEditModel have no controller.
		if (part instanceof EditPart && ((EditPart) part).getModel() instanceof SchemaEditModel) {
			return ((SchemaEditModel) ((EditPart) part).getModel()).getController();
		}
		return null;
	}

	/**
	 * Returns the edit model the part shows.
	 */
	public GraphicalEditModel getGraphicalModel() {
		return (GraphicalEditModel) getModel();
	}

	/**
	 * Returns the part of the diagram the part is drawn on.
	 */
	public DiagramContentsEditPart getDiagramPart() {
		// This assumes the viewer's contents part is a DiagramContentsEditPart.
		return (DiagramContentsEditPart) getViewer().getContents();
	}

	@Override
	public void activate() {
		super.activate();
		// The listener is added after super.activate and removed before super.deactivate, so
		// refreshes run only on an active part.
		getGraphicalModel().eAdapters().add(modelListener);
	}

	@Override
	public void deactivate() {
		getGraphicalModel().eAdapters().remove(modelListener);
		super.deactivate();
	}

	/**
	 * Installs the roles every part has: deletions go through the diagram editor's delete action.
	 */
	@Override
	public void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
	}

	/**
	 * The figures of the models drawn in the model go into the contents of a figure that has
	 * contents, else into the figure.
	 */
	@Override
	public IFigure getContentPane() {
		if (getFigure() instanceof EditModelFigure) {
			return ((EditModelFigure) getFigure()).getContentsPane();
		}
		return getFigure();
	}

	/**
	 * Opening the part (a double click) lets the controller of its model edit it, with its dialog.
	 */
	@Override
	public void performRequest(Request request) {
		ModelEditPart controller = getController(this);
		if (RequestConstants.REQ_OPEN.equals(request.getType()) && controller != null) {
			// The controller edits the parent model; without a controller, or for other requests,
			// the default handling applies.
			controller.edit(getGraphicalModel().getParentModel(), false);
		} else {
			super.performRequest(request);
		}
	}

	@Override
	protected List getModelChildren() {
		// A copy, so later changes to the model's children do not alter the list GEF is
		// reconciling.
		return new ArrayList(getGraphicalModel().getChildren());
	}

	@Override
	protected List getModelSourceConnections() {
		return getWires(true);
	}

	@Override
	protected List getModelTargetConnections() {
		return getWires(false);
	}

	private List getWires(boolean source) {
		List wires = new ArrayList();
		for (Iterator i = getGraphicalModel().getWires().iterator(); i.hasNext();) {
			Object wire = i.next();
			if (wire instanceof WireEditModel) {
				GraphicalEditModel end = source ? ((WireEditModel) wire).getSource() : ((WireEditModel) wire)
						.getTarget();
				// Ends are compared by identity; a wire from this model back to itself is both a
				// source and a target connection.
				if (end == getModel()) {
					wires.add(wire);
				}
			}
		}
		return wires;
	}

	/**
	 * Places the figure of a part drawn on the diagram where its model's location says (the top
	 * left corner when it has none), with the model's size, or the figure's own size when the model
	 * has none or is a table and the Diagram Editor preferences pack tables.
	 */
	@Override
	public void refreshVisuals() {
		// The viewer's root has no graphical parent and is not placed.
		if (!(getParent() instanceof GraphicalEditPart)) {
			return;
		}
		GraphicalEditPart parent = (GraphicalEditPart) getParent();
		// Only parts in an XYLayout are placed; parts listed inside a figure are left to that
		// figure's layout.
		if (!(parent.getContentPane().getLayoutManager() instanceof XYLayout)) {
			return;
		}
		Point location = getGraphicalModel().getLocation();
		Dimension size = getModel() instanceof TableEditModel && DatabasePreferencePage2.isTablePackView() ? null
				: getGraphicalModel().getSize();
		// With no location the part goes to (0, 0); a size of (-1, -1) lets XYLayout use the
		// figure's preferred size.
		parent.setLayoutConstraint(this, getFigure(), new Rectangle(location == null ? new Point(0, 0) : location,
				size == null ? new Dimension(-1, -1) : size));
	}
}
