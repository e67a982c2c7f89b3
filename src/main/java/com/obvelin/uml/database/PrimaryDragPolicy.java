package com.obvelin.uml.database;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * Selection of a row of a table (a column, or a column of a key or an index): the row is selected
 * with handles, but not dragged, since the rows keep the order of their models.
 */
public class PrimaryDragPolicy extends NonResizableEditPolicy {

	public PrimaryDragPolicy() {
		// Turned off in the constructor, so this policy never starts a drag, while selection
		// handles still appear.
		setDragAllowed(false);
	}
}
