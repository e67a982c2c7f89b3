package com.obvelin.uml.database;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.jface.action.IMenuManager;

/**
 * Base of the parts of the columns of an index: a row of the index, whose drags are tracked as
 * its container says (getRootModel).
 */
public abstract class AbstractEditPart extends DatabaseGraphicalEditPart {

	/**
	 * Returns the owner of the containers of the diagram's parts: the diagram's part.
	 */
	public DiagramContentsEditPart getOwnerModel() {
		return getDiagramPart();
	}

	/**
	 * Returns the container of the part, which tracks the drags started on it.
	 */
	public IndexColumnContainer getRootModel() {
		// The container is looked up again through the diagram part on each call.
		return getOwnerModel().getColumnContainer();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// Drags go to the container's tracker, not to the inherited one.
		return getRootModel().createDragTracker(this);
	}

	/**
	 * Takes out of the context menu of the diagram the entries the part does not offer; the base
	 * adds none, so it takes none out.
	 */
	public void removeHideMenuItem(IMenuManager menu) {
	}
}
