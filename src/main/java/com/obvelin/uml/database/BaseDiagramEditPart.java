package com.obvelin.uml.database;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.jface.action.IMenuManager;

/**
 * Base of the part of a foreign key, drawn in its table with its columns: its drags are tracked as
 * its container says (getColumnContainer), and a refresh draws its columns again
 * (refreshContent).
 */
public abstract class BaseDiagramEditPart extends DatabaseGraphicalEditPart {

	/**
	 * Returns the owner of the containers of the diagram's parts: the diagram's part.
	 */
	public DiagramContentsEditPart getEditModel() {
		return getDiagramPart();
	}

	/**
	 * Returns the container of the part, which tracks the drags started on it.
	 */
	public IndexColumnContainer getColumnContainer() {
		return getEditModel().getColumnContainer();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// Drags on this part are tracked by its container's tracker, not by the part itself.
		return getColumnContainer().createDragTracker(this);
	}

	/**
	 * Adds the part's entries to the context menu of the diagram; the base adds none.
	 */
	public void contributeActions(IMenuManager menu) {
	}

	/**
	 * Draws the models drawn in the part's model again: the key's columns.
	 */
	public void refreshContent() {
		// Only the child parts are refreshed. The part's own figure is not redrawn here.
		refreshChildren();
	}
}
