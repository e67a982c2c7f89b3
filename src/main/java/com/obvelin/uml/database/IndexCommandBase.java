package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Diagram command on an index of a table: the index gets the name and the unique flag given, and
 * had the original ones before (none for a new index); the table's model is refreshed after the
 * change and after its undo.
 */
public abstract class IndexCommandBase extends AbstractEditModel {

	/**
	 * The model of the table holding the index.
	 */
	protected TableEditModel editModel;

	protected String name;

	protected String originalName;

	protected boolean unique;

	protected boolean originalUnique;

	public void setTable(TableEditModel editModel) {
		this.editModel = editModel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public void setOriginalUnique(boolean originalUnique) {
		this.originalUnique = originalUnique;
	}

	/**
	 * The table holding the index, as its model draws it.
	 */
	public DatabaseTable getTable() {
		// Assumes the table's model holds a DatabaseTable; anything else throws
		// ClassCastException.
		return (DatabaseTable) editModel.getModel();
	}

	@Override
	public void onSave() {
		super.onSave();
		// Runs after the base save, so the table shows the state the save left.
		editModel.refresh();
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		// Runs after the base update, for the same reason as after a save.
		editModel.refresh();
	}
}
