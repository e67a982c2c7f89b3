package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Model command on an index of a table: the index is named by the command's name, and can be
 * made unique. A command given the schema and the table's name looks the table up when it runs.
 */
public abstract class AbstractIndexCommand extends CommandResult {

	private DatabaseTable table;

	private DatabaseSchema schema;

	private String tableName;

	/**
	 * False until setUnique is called.
	 */
	private boolean unique;

	public AbstractIndexCommand(String label) {
		super(label);
	}

	public AbstractIndexCommand(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public AbstractIndexCommand(DatabaseConnection connection, String label, String indexName) {
		super(connection, label, indexName);
	}

	/**
	 * The connection is taken from the table's schema, or left null when the table has no schema.
	 */
	public AbstractIndexCommand(DatabaseTable table, String label, String indexName) {
		// The table may not be null, because its schema is read before anything else is done.
		super(table.getSchema() != null ? table.getSchema().getConnection() : null, label, indexName);
		this.table = table;
	}

	/**
	 * Takes the schema, then the table and the index in it, as AbstractInheritanceCommand does. The
	 * connection is taken from the schema, or left null when the schema is null.
	 */
	public AbstractIndexCommand(DatabaseSchema schema, String tableName, String indexName, String label) {
		// A null schema is allowed; the command then has no connection.
		super(schema != null ? schema.getConnection() : null, label, indexName);
		this.schema = schema;
		this.tableName = tableName;
	}

	public DatabaseTable getTable() {
		// Null unless the command was built from a table.
		return table;
	}

	public DatabaseSchema getSchema() {
		// Null unless the command was built from a schema and a table name.
		return schema;
	}

	/**
	 * The name of the table the command looks up in the schema.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * The name of the index, i.e. the command's name.
	 */
	public String getIndexName() {
		return getNewName();
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
}
