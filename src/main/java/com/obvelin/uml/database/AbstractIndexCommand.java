package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Model command on an index of a table: the index is named by the command's name, and can be
 * made unique.
 */
public abstract class AbstractIndexCommand extends CommandResult {

	private DatabaseTable table;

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
		super(table.getSchema() != null ? table.getSchema().getConnection() : null, label, indexName);
		this.table = table;
	}

	public DatabaseTable getTable() {
		return table;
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
