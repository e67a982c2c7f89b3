/*
 * Holds a table's editable name, schema, alias and comment as public fields with setters, plus the
 * edit model whose edited object getTable casts to DatabaseTable. setEditModel must be called
 * before getTable.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

public abstract class TableEditBase extends AbstractEditModel {
	public String name;

	public String schema;

	public String alias;

	public String comment;

	public TableEditModel editModel;

	public void setName(String name) {
		this.name = name;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEditModel(TableEditModel editModel) {
		this.editModel = editModel;
	}

	public DatabaseTable getTable() {
		return (DatabaseTable) editModel.getEditedObject();
	}

}
