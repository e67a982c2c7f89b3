package com.obvelin.uml.database;

/**
 * Told by a page or a list of a dialog when the user changed what it shows, so that the dialog
 * checks its input again and updates its message and buttons.
 */
public abstract class ColumnMappingListener {

	/**
	 * Called after each change the user made.
	 */
	public abstract void onModelChanged();
}
