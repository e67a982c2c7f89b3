package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;

/**
 * Model command on a column of an index (creating, moving or updating it): the column is named by
 * the command's name (with its old name on a rename); a position and a sort direction can be
 * given.
 */
public abstract class DatabaseIndexCommand extends CommandResult {

	/**
	 * Null unless the index-taking constructor was used; no setter replaces it.
	 */
	private DatabaseIndex index;

	/**
	 * A wrapper type so that null can mean no position was given; getPosition and getNewPosition
	 * both read this one field.
	 */
	private Short newPosition;

	/**
	 * Null until setDirection is called; getDirection and getNewDirection return the same value.
	 */
	private String direction;

	public DatabaseIndexCommand(String label) {
		super(label);
	}

	public DatabaseIndexCommand(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DatabaseIndexCommand(DatabaseConnection connection, String label, String columnName) {
		super(connection, label, columnName);
	}

	/**
	 * The connection is taken from the index's schema, or left null when the index has no schema.
	 */
	public DatabaseIndexCommand(DatabaseIndex index, String label, String columnName) {
		// index must be non-null, since getSchema is called on it in the super call.
		super(index.getSchema() != null ? index.getSchema().getConnection() : null, label, columnName);
		this.index = index;
	}

	public DatabaseIndex getIndex() {
		return index;
	}

	/**
	 * The name of the index column, i.e. the command's name.
	 */
	public String getColumnName() {
		return getNewName();
	}

	/**
	 * The position the column is to be moved to; null when none was given.
	 */
	public Short getNewPosition() {
		return newPosition;
	}

	public void setPosition(Short position) {
		this.newPosition = position;
	}

	/**
	 * The position under the name the create command reads it by.
	 */
	public Short getPosition() {
		return newPosition;
	}

	/**
	 * Sets the sort direction the index column gets when the command is applied.
	 */
	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getNewDirection() {
		return direction;
	}

	/**
	 * The sort direction under the name the create command reads it by.
	 */
	public String getDirection() {
		return direction;
	}
}
