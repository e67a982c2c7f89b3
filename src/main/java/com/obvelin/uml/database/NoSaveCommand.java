/*
 * Table edit part that always reports itself as not modified.
 */
package com.obvelin.uml.database;

public class NoSaveCommand extends AbstractTableEditPart implements Modifiable {

	@Override
	public boolean isModified() {
		return false;
	}
}
