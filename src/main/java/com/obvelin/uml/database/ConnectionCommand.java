package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;

/**
 * Model command on an element of a column: the element is named by the command's name (its old
 * name on a rename), and gets the Torque class and extends values given.
 */
public abstract class ConnectionCommand extends CommandResult {

	/**
	 * The element the last run changed; a run clears it before it starts.
	 */
	protected DatabaseObject target;

	/**
	 * Null unless the command was built from a column.
	 */
	private DatabaseColumn column;

	/**
	 * Both Torque values start null, and nothing here checks them.
	 */
	private String torqueClass;

	private String torqueExtends;

	public ConnectionCommand(String label) {
		super(label);
	}

	public ConnectionCommand(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public ConnectionCommand(DatabaseConnection connection, String label, String newName) {
		super(connection, label, newName);
	}

	public ConnectionCommand(DatabaseConnection connection, String label, String oldName, String newName) {
		super(connection, label, oldName, newName);
	}

	/**
	 * The connection is taken from the column's schema, or left null when the column has no
	 * schema.
	 */
	public ConnectionCommand(DatabaseColumn column, String label, String newName) {
		// column must not be null, because it is read here. A column without a schema leaves the
		// connection null.
		super(column.getSchema() != null ? column.getSchema().getConnection() : null, label, newName);
		this.column = column;
	}

	/**
	 * The column that holds the element.
	 */
	public DatabaseColumn getColumn() {
		return column;
	}

	/**
	 * The name of the element, i.e. the command's name.
	 */
	public String getTargetName() {
		// On a rename this is the name the element gets; the current name is getOldName.
		return getNewName();
	}

	public String getTorqueClass() {
		return torqueClass;
	}

	public void setTorqueClass(String torqueClass) {
		this.torqueClass = torqueClass;
	}

	public String getTorqueExtends() {
		return torqueExtends;
	}

	public void setTorqueExtends(String torqueExtends) {
		this.torqueExtends = torqueExtends;
	}
}
