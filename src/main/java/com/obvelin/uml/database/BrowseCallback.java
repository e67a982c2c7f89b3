package com.obvelin.uml.database;

/**
 * Called when the browse button of a field is pressed.
 */
public interface BrowseCallback {

	/**
	 * The field that was pressed is passed, so one callback can serve several fields.
	 */
	public void browse(DialogField2 field);
}
