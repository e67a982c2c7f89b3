package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Diagram command on a foreign key of the table the parent model draws: the key is named by
 * foreignKeyName and refers to the table named referencedTableName; an edit renames it from
 * foreignName to newForeignName and gives it the new rules.
 */
public abstract class ForeignKeyCommandBase extends AbstractEditModel {

	/**
	 * The model of the table holding the key.
	 */
	protected TableEditModel parentModel;

	/**
	 * The key the command works on, distinct from foreignName, which is only the name before an
	 * edit.
	 */
	protected String foreignKeyName;

	protected String foreignName;

	protected String newForeignName;

	protected String newOnDelete;

	protected String newOnUpdate;

	protected String referencedTableName;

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
	 * The name an edit gives the key.
	 */
	public void setName(String name) {
		// This fills newForeignName; foreignKeyName is set only through setForeignKeyName.
		this.newForeignName = name;
	}

	/**
	 * The name the key has before an edit.
	 */
	public void setOriginalName(String originalName) {
		this.foreignName = originalName;
	}

	public void setOnDelete(String onDelete) {
		this.newOnDelete = onDelete;
	}

	public void setOnUpdate(String onUpdate) {
		this.newOnUpdate = onUpdate;
	}

	/**
	 * The name of the table the key refers to.
	 */
	public void setForeignTableName(String referencedTableName) {
		this.referencedTableName = referencedTableName;
	}

	public String getReferencedTableName() {
		return referencedTableName;
	}

	/**
	 * The table holding the key, as its model draws it.
	 */
	public DatabaseTable getTable() {
		// Needs setParentModel first, and the parent's model element must be a DatabaseTable, or
		// the cast fails.
		return (DatabaseTable) parentModel.getModelElement();
	}
}
