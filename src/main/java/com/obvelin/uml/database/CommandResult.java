package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;

/**
 * Root of the model commands. A command carries a label, the connection it works on and the name
 * of the element it acts on (with the element's old name on a rename). Each check or run rebuilds
 * the command's result.
 */
public abstract class CommandResult {

	/**
	 * Result of the last check or run.
	 */
	protected DatabaseCommandResult result;

	/**
	 * Command that undoes the last run; a run clears it before it starts.
	 */
	protected CommandResult undoCommand;

	/**
	 * Stays null with the label-only constructor until setConnection is called.
	 */
	private DatabaseConnection connection;

	private String label;

	private String newName;

	private String oldName;

	public CommandResult(String label) {
		this.label = label;
	}

	public CommandResult(DatabaseConnection connection, String label) {
		this.connection = connection;
		this.label = label;
	}

	public CommandResult(DatabaseConnection connection, String label, String newName) {
		// Chained, so the label and connection are set the same way in every constructor.
		this(connection, label);
		this.newName = newName;
	}

	/**
	 * For a rename: the element's current name and the name it gets.
	 */
	public CommandResult(DatabaseConnection connection, String label, String oldName, String newName) {
		// The new name is set through the chain first, then the old name.
		this(connection, label, newName);
		this.oldName = oldName;
	}

	/**
	 * Sets the connection the command works on; subclasses keep it in step with their schema,
	 * table or key.
	 */
	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * The name the element gets, or has when it is not renamed.
	 */
	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	/**
	 * The element's name before a rename; null when the command does not rename.
	 */
	public String getOldName() {
		return oldName;
	}

	/**
	 * Same as {@link #getOldName()}, the name some commands use.
	 */
	public String getPreviousName() {
		return oldName;
	}

	/**
	 * Sets the element's current name when the command renames it to the new name.
	 */
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	/**
	 * Makes the change and returns its result; on success, undoCommand holds the command that
	 * undoes it where the command leaves one. The diagram's commands run model commands through
	 * this; a command that makes its change under another name only refuses here.
	 */
	public DatabaseCommandResult execute() {
		// The base always throws UnsupportedOperationException, so calling execute on a subclass
		// that does not override it fails at run time.
		throw new UnsupportedOperationException();
	}
}
