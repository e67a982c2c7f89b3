package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Model command on a column of a table: the column is named by the command's name (its old name
 * on a rename), and a target position can be given for reordering. A command that adds to a
 * table is given the schema and the table's name instead, and looks the table up when it runs.
 */
public abstract class DatabaseCommand extends CommandResult {

	/**
	 * Set only by the table constructor. The schema constructor sets schema and tableName, and the
	 * other constructors leave all three null.
	 */
	private DatabaseTable table;

	private DatabaseSchema schema;

	private String tableName;

	/**
	 * A Short so that null can mean no position was given.
	 */
	private Short position;

	public DatabaseCommand(String label) {
		super(label);
	}

	public DatabaseCommand(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DatabaseCommand(DatabaseConnection connection, String label, String columnName) {
		super(connection, label, columnName);
	}

	/**
	 * The connection is taken from the table's schema, or left null when the table has no schema.
	 */
	public DatabaseCommand(DatabaseTable table, String label, String columnName) {
		// table must not be null here, because its schema is read before anything else happens.
		super(table.getSchema() != null ? table.getSchema().getConnection() : null, label, columnName);
		this.table = table;
	}

	/**
	 * The connection is taken from the schema, or left null when the schema is null.
	 */
	public DatabaseCommand(DatabaseSchema schema, String tableName, String label) {
		// A null schema is allowed and gives a null connection, but getSchema then returns null
		// when the command runs.
		super(schema != null ? schema.getConnection() : null, label);
		this.schema = schema;
		this.tableName = tableName;
	}

	public DatabaseTable getTable() {
		return table;
	}

	public DatabaseSchema getSchema() {
		return schema;
	}

	/**
	 * The name of the table the command looks up in the schema.
	 */
	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		// Returns the name CommandResult holds as the new name. getOldColumnName gives the name
		// before a rename.
		return getNewName();
	}

	public String getOldColumnName() {
		return getOldName();
	}

	/**
	 * The position the column is to be moved to; null when none was given.
	 */
	public Short getTargetPosition() {
		return position;
	}

	/**
	 * Passing null clears the target position.
	 */
	public void setPosition(Short position) {
		this.position = position;
	}
}
