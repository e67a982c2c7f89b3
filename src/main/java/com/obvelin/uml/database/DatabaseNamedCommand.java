package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Model command on a named element of a target table: the element is named by the command's name
 * (its old name on a rename), and can be made unique.
 */
public abstract class DatabaseNamedCommand extends CommandResult {

	/**
	 * The element the last run made or changed; a run clears it before it starts.
	 */
	protected DatabaseObject object;

	/**
	 * Null unless set by the table-taking constructor or by setTable.
	 */
	private DatabaseTable target;

	/**
	 * False unless setUnique is called.
	 */
	private boolean unique;

	public DatabaseNamedCommand(String label) {
		super(label);
	}

	public DatabaseNamedCommand(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DatabaseNamedCommand(DatabaseConnection connection, String label, String newName) {
		super(connection, label, newName);
	}

	public DatabaseNamedCommand(DatabaseConnection connection, String label, String newName, String oldName) {
		super(connection, label, oldName, newName);
	}

	/**
	 * The connection is taken from the table's schema, or left null when the table has no schema.
	 */
	public DatabaseNamedCommand(DatabaseTable target, String label, String newName) {
		// target must be non-null here; setTable, unlike this constructor, accepts null.
		super(target.getSchema() != null ? target.getSchema().getConnection() : null, label, newName);
		this.target = target;
	}

	/**
	 * The table that holds the element.
	 */
	public DatabaseTable getTable() {
		return target;
	}

	/**
	 * Keeps the inherited connection in step with the table, as the table-taking constructor does.
	 */
	public void setTable(DatabaseTable target) {
		// The connection is set before the table; a null table, or a table without schema, leaves
		// the connection null.
		setConnection(target != null && target.getSchema() != null ? target.getSchema().getConnection() : null);
		this.target = target;
	}

	/**
	 * The name of the element, i.e. the command's name.
	 */
	public String getItemName() {
		return getNewName();
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	/**
	 * Checks the command and describes the change it would make, without making it.
	 */
	public abstract DatabaseCommandResult checkChange();
}
