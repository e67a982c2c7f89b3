package com.obvelin.uml.database;

/**
 * Adds a column to a table of the diagram, with the values of the column dialog; undo removes it
 * again.
 */
public class ForeignKeyEditorFactory extends ColumnConfig {
	/**
	 * Creates the command that adds the column, filled with the current settings.
	 */
	@Override
	public CommandResult createResult() {
		// Builds a new command on each call. The values copied here are the editor's current
		// values.
		ForeignKeyProperties properties = new ForeignKeyProperties(getTable(), name);
		writeValues(properties);
 		return properties;
	}

	/**
	 * Returns the command that removes the column from the table.
	 */
	@Override
	public CommandResult createUndoResult() {
 		// Each call builds a new command for the current table and column name.
 		return new ColumnCommand(getTable(), name);
	}
}
