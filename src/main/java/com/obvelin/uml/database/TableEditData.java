package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Abstract holder of editable table data: name, description and flags are public fields with plain
 * setters. getTable refreshes the attached TableEditModel, so setEditModel must be called first.
 */
public abstract class TableEditData extends AbstractEditModel {

	public void setName(String str) {
		this.name = str;

	}

	public void setDescription(String str) {
		this.description = str;

	}

	public void setSelected(boolean selected) {
		this.selected = selected;

	}

	public void setEditable(boolean editable) {
		this.editable = editable;

	}

	public void setEditModel(TableEditModel editModel) {
		this.editModel = editModel;

	}

	public DatabaseTable getTable() {
		// The refreshed edit-model result is cast to DatabaseTable.
		return (DatabaseTable) editModel.refresh();
	}

	public String name;
	public String description;
	public boolean editable;
	public boolean selected;

	public TableEditModel editModel;

}
