package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Diagram command on a foreign key of the table the parent model draws: the key is named by
 * foreignKeyName; an edit renames it from foreignName to newForeignName and gives it the new
 * rules and local cardinalities.
 */
public abstract class ForeignKeyCommandBase extends AbstractEditModel {

	/**
	 * The model of the table holding the key.
	 */
	protected TableEditModel parentModel;

	protected String foreignKeyName;

	protected String foreignName;

	protected String newForeignName;

	protected String newOnDelete;

	protected String newOnUpdate;

	protected int newLocalMinCardinality;

	protected int newLocalMaxCardinality;

	protected boolean newLocalMaxInfinite;

	public ForeignKeyCommandBase() {
		super();
	}

	public void setParentModel(TableEditModel parentModel) {
		this.parentModel = parentModel;
	}

	public void setForeignKeyName(String foreignKeyName) {
		this.foreignKeyName = foreignKeyName;
	}

	/**
	 * The table holding the key, as its model draws it.
	 */
	public DatabaseTable getTable() {
		return (DatabaseTable) parentModel.getModelElement();
	}
}
