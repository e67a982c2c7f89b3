package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;

/**
 * Makes the table the table dialog was filled in for, in the schema, and hands it to the table's
 * edit model (the model made on the diagram for it) through the model's controller; undo takes
 * the table out of the schema again and leaves the model without a table.
 */
public class AddTableCommand extends AbstractEditCommand {

	public AddTableCommand() {
		super();
	}

	@Override
	public CommandResult createUndoState() {
		CreateTableCommand command = new CreateTableCommand(schema, tableName);
		writeValues(command);
		return command;
	}

	@Override
	public CommandResult createRedoState() {
		return new TableChangeRequest(schema, tableName);
	}

	@Override
	public void onSave() {
		super.onSave();
		// The table made by the run is handed to the model before the name and schema are set, so
		// the refresh below sees all three.
		setTableOfModel(result.getObject());
		editModel.setName(tableName);
		editModel.setSchema(storageSchema);
		editModel.refresh();
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		setTableOfModel(null);
		editModel.refresh();
	}

	private void setTableOfModel(DatabaseObject table) {
		ModelEditPart controller = editModel.getController();
		// A ModelCommand2 controller takes the table through setDatabaseObject, and any other
		// controller takes it as its element. A model without a controller gets nothing.
		if (controller instanceof ModelCommand2) {
			((ModelCommand2) controller).setDatabaseObject(table);
		} else if (controller != null) {
			controller.setElement(table);
		}
	}
}
