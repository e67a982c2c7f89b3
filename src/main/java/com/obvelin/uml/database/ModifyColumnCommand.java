package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;

/**
 * Gives a column of a table of the diagram the name and values of the column dialog (renaming it
 * when the name changed); undo gives it back the name and values it had.
 */
public class ModifyColumnCommand extends ColumnConfig {

	private ColumnValidator restoreCommand;

	public ModifyColumnCommand() {
		setLabel(UiMessages.getMessage(318));
	}

	/**
	 * Notes the column's current name and values for undo, then builds the command that changes
	 * them.
	 */
	@Override
	public CommandResult createResult() {
		// The column is looked up under originalName when the dialog set one, else under name.
		String currentName = originalName != null ? originalName : name;
		DatabaseColumn column = DatabaseColumn.findColumn(getTable().getColumns(), currentName);
		// Reset so that, when the column is not found, undo has no command rather than one left
		// over from an earlier call.
		restoreCommand = null;
		if (column != null) {
			// This mirrors the forward command: it renames the column from name back to
			// currentName and restores the values read here.
			restoreCommand = new ColumnValidator(getTable(), currentName);
			restoreCommand.setOldName(name);
			restoreCommand.setTypeName(column.getType() != null ? column.getType().getName() : null);
			restoreCommand.setSize(column.getSize());
			restoreCommand.setScale(column.getScale());
			restoreCommand.setDefaultValue(column.getDefaultValue());
			restoreCommand.setDescription(column.getDescription());
			restoreCommand.setAutoIncrement(column.isAutoIncrement());
			restoreCommand.setRequired(column.isRequired());
			restoreCommand.setTorqueProtected(column.isTorqueProtected());
			restoreCommand.setJavaName(column.getJavaName());
			restoreCommand.setTorqueJavaType(column.getTorqueJavaType());
			restoreCommand.setMappingJavaNamingMethod(column.getMappingJavaNamingMethod());
			restoreCommand.setTorqueInputValidator(column.getTorqueInputValidator());
			restoreCommand.setTorqueInheritance(column.getTorqueInheritance());
			restoreCommand.setDomain(column.getDatabaseDomain() != null ? column.getDatabaseDomain().getName() : null);
		}
		// The forward command renames from currentName to name and carries the dialog's values.
		ColumnValidator command = new ColumnValidator(getTable(), name);
		command.setOldName(currentName);
		writeValues(command);
		return command;
	}

	@Override
	public CommandResult createUndoResult() {
		// Null when createResult found no column, or has not run yet.
		return restoreCommand;
	}
}
