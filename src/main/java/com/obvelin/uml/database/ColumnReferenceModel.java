package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Diagram command on a column of a foreign key of a table: the column, by name, of the key named
 * in the table the model draws; the table's model is refreshed after the change and after its
 * undo.
 */
public abstract class ColumnReferenceModel extends AbstractColumnEditor {

	/**
	 * The name is kept instead of the key, so the key is looked up afresh each time.
	 */
	protected String foreignKeyName;

	public void setForeignKeyName(String foreignKeyName) {
		this.foreignKeyName = foreignKeyName;
	}

	/**
	 * Sets the model of the table holding the key.
	 */
	public void setTable(TableEditModel table) {
		setEditModel(table);
	}

	/**
	 * The key, found by its name in the table; null when the table has none of that name.
	 */
	public DatabaseForeign getForeignKey() {
		// A lookup on each call sees the table's current keys; the result is null after the key is
		// removed or renamed.
		return DatabaseForeign.getDatabaseForeign(getTable().getForeignKeys(), foreignKeyName);
	}
}
