package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;

/**
 * Gives a table of the diagram the name and values the table dialog was filled in with (renaming
 * it when the name changed); undo gives it back the name and values it had.
 */
public class ModifyTableCommand extends AbstractEditCommand {

	private String oldName;

	private String oldStorageSchema;

	private String oldIdMethod;

	private boolean oldSkipSql;

	private boolean oldAbstract;

	private String oldBaseClass;

	private String oldBasePeer;

	private String oldAlias;

	private String oldJavaName;

	private String oldJavaNamingMethod;

	private boolean oldHeavyIndexing;

	private String oldDescription;

	public ModifyTableCommand() {
		super();
		setLabel(UiMessages.getMessage(286));
	}

	/**
	 * Notes the table's current name and values, then builds the command that changes them.
	 */
	@Override
	public CommandResult createUndoState() {
		// All old values are noted before the command is built, so the undo side can restore the
		// table and its edit model.
		DatabaseTable current = (DatabaseTable) editModel.getModel();
		oldName = current.getName();
		// The storage schema is read from the edit model, not from the table.
		oldStorageSchema = editModel.getSchema();
		oldIdMethod = current.getTorqueIdMethod();
		oldSkipSql = current.isTorqueSkipSQL();
		oldAbstract = current.isTorqueAbstract();
		oldBaseClass = current.getTorqueBaseClass();
		oldBasePeer = current.getTorqueBasePeer();
		oldAlias = current.getTorqueAlias();
		oldJavaName = current.getJavaName();
		oldJavaNamingMethod = current.getMappingJavaNamingMethod();
		oldHeavyIndexing = current.isTorqueHeavyIndexing();
		oldDescription = current.getDescription();
		// Built under the table's current name; the rename to tableName is part of the command.
		TableCommand command = new TableCommand(schema, oldName);
		command.setOldName(oldName);
		command.setNewName(tableName);
		writeValues(command);
		return command;
	}

	@Override
	public CommandResult createRedoState() {
		TableCommand command = new TableCommand(schema, tableName);
		command.setOldName(tableName);
		command.setNewName(oldName);
		command.setTableName(oldIdMethod);
		command.setReadOnly(oldSkipSql);
		command.setNullable(oldAbstract);
		command.setComment(oldBaseClass);
		command.setAlias(oldBasePeer);
		command.setOwner(oldAlias);
		command.setDisplayName(oldJavaName);
		command.setPrefix(oldJavaNamingMethod);
		command.setHidden(oldHeavyIndexing);
		command.setSqlName(oldDescription);
		return command;
	}

	@Override
	public void onSave() {
		super.onSave();
		// After the save, the edit model takes the new name and schema, then refreshes to show
		// them.
		editModel.setName(tableName);
		editModel.setSchema(storageSchema);
		editModel.refresh();
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		// This gives the edit model back the name and schema noted by createUndoState, so that
		// must have run first.
		editModel.setName(oldName);
		editModel.setSchema(oldStorageSchema);
		editModel.refresh();
	}
}
