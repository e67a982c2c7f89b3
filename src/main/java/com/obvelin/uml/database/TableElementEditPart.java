package com.obvelin.uml.database;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.jface.action.IMenuManager;

/**
 * Base of the part of a table's primary key, drawn in the table with its columns: its drags are
 * tracked as its container says (getVisualModel), and a refresh draws its columns again
 * (refreshContents).
 */
public abstract class TableElementEditPart extends DatabaseGraphicalEditPart {

	/**
	 * Returns the owner of the containers of the diagram's parts: the diagram's part.
	 */
	public DiagramContentsEditPart getTableModel() {
		return getDiagramPart();
	}

	/**
	 * Returns the container of the part, which tracks the drags started on it.
	 */
	public IndexColumnContainer getVisualModel() {
		// Looked up through the diagram's part on every call; the part keeps no container of its
		// own.
		return getTableModel().getColumnContainer();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// The container builds the tracker for this part, so every drag started on the part
		// follows the container's rules.
		return getVisualModel().createDragTracker(this);
	}

	/**
	 * Adds the part's entries to the context menu of the diagram; the base adds none.
	 */
	public void contributeMenuItems(IMenuManager manager) {
	}

	/**
	 * Draws the models drawn in the part's model again: the key's columns.
	 */
	public void refreshContents() {
		refreshChildren();
	}
}
