package com.obvelin.uml.database;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;

/**
 * The place of one kind of part in a database diagram, which tells how a drag started on such a
 * part is tracked: the tables on the diagram are moved where they are dropped, while the rows of a
 * table (its columns, keys and indexes, and their columns) keep their order and are only selected.
 */
public class IndexColumnContainer {

	private final boolean movable;

	/**
	 * @param movable
	 *            whether the parts in the container are moved by a drag
	 */
	public IndexColumnContainer(boolean movable) {
		this.movable = movable;
	}

	/**
	 * Returns the tracker of a drag started on the part.
	 */
	public DragTracker createDragTracker(EditPart part) {
		// Only a movable container moves its parts on a drag. Otherwise a drag only selects, so
		// the order of a table's rows stays as it is.
		if (movable) {
			return new DragEditPartsTracker(part);
		}
		return new SelectEditPartTracker(part);
	}
}
