package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Diagram command on a column of an index of a table: the column, by name, of the index named,
 * with the position (1-based) and the sort direction (DatabaseIndex.ORDER_ASC, ORDER_DESC or
 * empty) it gets.
 */
public abstract class IndexColumnBase extends AbstractColumnEditor {

	/**
	 * getIndex looks the index up by this name on every call.
	 */
	protected String indexName;

	protected String direction;

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	/**
	 * Sets the model of the table holding the index.
	 */
	public void setTable(TableEditModel table) {
		setEditModel(table);
	}

	/**
	 * The index, found by its name in the table; null when the table has none of that name.
	 */
	public DatabaseIndex getIndex() {
		// Each call searches the table's current indexes, so a renamed or removed index gives
		// null.
		return DatabaseIndex.findIndex(getTable().getIndexes(), indexName);
	}
}
