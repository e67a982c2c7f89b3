/*
 * Base for foreign key commands that holds a key and keeps the inherited connection matching it.
 * The connection is taken from the key's schema, or is null when the key or its schema is missing.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;

public abstract class ForeignKeyBase extends CommandResult {
	private DatabaseForeign foreignKey;

	public ForeignKeyBase(String label) {
		super(label);
	}

	public ForeignKeyBase(DatabaseConnection databaseName, String label) {
		super(databaseName, label);
	}

	public ForeignKeyBase(DatabaseForeign foreign, String command, String label) {
		// A null schema gives a null connection, but foreign itself must not be null here.
		super(foreign.getSchema() != null ? foreign.getSchema().getConnection() : null,
				command, label);
		foreignKey = foreign;
	}

	public void setForeignKey(DatabaseForeign foreign) {
		if (foreign != null) {
			// The connection is updated before the key is stored.
			setConnection(foreign.getSchema() != null ? foreign.getSchema().getConnection() : null);
		} else {
			setConnection(null);
		}
		foreignKey = foreign;
	}

	public DatabaseForeign getForeignKey() {
		return foreignKey;
	}

	/**
	 * The name of the key's column the command acts on, i.e. the command's name.
	 */
	public String getColumnName() {
		// Reads the inherited new name.
		return getNewName();
	}
}
