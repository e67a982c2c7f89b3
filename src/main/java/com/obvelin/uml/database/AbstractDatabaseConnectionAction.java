package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

/**
 * Model command on a view of a schema: the view is found under its original (owner) name and gets
 * the target name and the comment as its description.
 */
public abstract class AbstractDatabaseConnectionAction extends CommandResult {

	private DatabaseSchema parentSchema;

	private String comment;

	public AbstractDatabaseConnectionAction(String label) {
		super(label);
	}

	public AbstractDatabaseConnectionAction(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public AbstractDatabaseConnectionAction(DatabaseConnection connection, String label, String name) {
		super(connection, label, name);
	}

	/**
	 * For a rename: the view's current name and the name it gets.
	 */
	public AbstractDatabaseConnectionAction(DatabaseConnection connection, String label, String name, String newName) {
		super(connection, label, name, newName);
	}

	/**
	 * The connection is taken from the schema, or left null when the schema is null.
	 */
	public AbstractDatabaseConnectionAction(DatabaseSchema schema, String label, String name) {
		// A null schema is allowed; the command then has no connection.
		super(schema != null ? schema.getConnection() : null, label, name);
		this.parentSchema = schema;
	}

	public DatabaseSchema getParentSchema() {
		return parentSchema;
	}

	/**
	 * The name the view gets, i.e. the command's name.
	 */
	public String getTargetName() {
		// The target name is the command's new name, the one setName sets.
		return getNewName();
	}

	public void setName(String name) {
		// Sets the new name, not the current one.
		setNewName(name);
	}

	/**
	 * The view's current name; null when the command does not rename it.
	 */
	public String getOwnerName() {
		// The owner name is the command's old name, the one setOriginalName sets.
		return getOldName();
	}

	public void setOriginalName(String name) {
		setOldName(name);
	}

	/**
	 * The view's comment, which becomes its description.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDescription() {
		// Null until setComment is called.
		return comment;
	}
}
