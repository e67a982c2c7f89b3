package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

/**
 * Model command on an inheritance of a column: the column is named by the command's name and is
 * looked up in the named table of the schema.
 */
public abstract class AbstractInheritanceCommand extends CommandResult {

	private DatabaseSchema schema;

	private String tableName;

	/**
	 * Takes the schema, then the table and the column in it, as the other schema commands
	 * (AddForeignColumnCommand, IndexCreateCommand) do. The connection is taken from the schema,
	 * or left null when the schema is null.
	 */
	public AbstractInheritanceCommand(DatabaseSchema schema, String tableName, String columnName, String label) {
		// The label comes last here but second in the superclass call.
		super(schema != null ? schema.getConnection() : null, label, columnName);
		this.schema = schema;
		this.tableName = tableName;
	}

	public DatabaseSchema getSchema() {
		return schema;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The name of the column, i.e. the command's name.
	 */
	public String getColumnName() {
		// The column name is the command's new name.
		return getNewName();
	}
}
