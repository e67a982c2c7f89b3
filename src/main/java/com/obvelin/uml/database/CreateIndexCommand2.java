/*
 * Adds a named, optionally unique index to a table. validateInput runs the checks. validate7
 * reports the outcome as a message without touching the model. execute adds the index and
 * revalidates the schema. All three share the inherited result field, and status 0 marks success.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Command that creates a new index on a table.
 */
public class CreateIndexCommand2 extends AbstractIndexCommand {
	/**
	 * Each constructor passes the same label, built from two bundle messages joined by a space.
	 */
	public CreateIndexCommand2() {
		super(new StringBuilder(String.valueOf(MessageBundle.getMessage(1980))).append(" ").append(MessageBundle.getMessage(741)).toString()); 
	}

	public CreateIndexCommand2(DatabaseConnection connection) {
		super(connection,new StringBuilder(String.valueOf(MessageBundle.getMessage(1980))).append(" ").append(MessageBundle.getMessage(741)).toString()); 
	}

	public CreateIndexCommand2(DatabaseConnection connection, String name) {
		super(connection, new StringBuilder(String.valueOf(MessageBundle.getMessage(1980))).append(" ").append(MessageBundle.getMessage(741)).toString(),name);
	}

	public CreateIndexCommand2(DatabaseTable table, String name) {
		super(table, new StringBuilder(String.valueOf(MessageBundle.getMessage(1980))).append(" ").append(MessageBundle.getMessage(741)).toString(),name);
	}

	/**
	 * Checks run in order and stop at the first failure, leaving the status unset so it keeps
	 * whatever new DatabaseCommandResult starts with.
	 */
	private DatabaseCommandResult validateInput() {
		result = new DatabaseCommandResult();

		if (getIndexName() == null || getIndexName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(934)); 
			return result;
		}
		if (getTable() == null) {
			result.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(741))).append(" ").append(getIndexName()).append(" ").append(MessageBundle.getMessage(900)).toString()); 
			return result;
		}

		if (getTable().getName() == null || getTable().getName().length() == 0) {
			result.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(741))).append(" ").append(getIndexName()).append("->").append(MessageBundle.getMessage(898)).append(" ").append(MessageBundle.getMessage(899)).toString()); 
			return result;
		}

		// Rejects a name already used by one of the table's indexes, so execute never adds a
		// duplicate.
		if (DatabaseIndex.findIndex(
				getTable().getIndexes(), getIndexName()) != null) {
			result
					.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(590))).append(" ").append(getTable().getName()).append("->").append(MessageBundle.getMessage(741)).append(" ").append(getIndexName()).append(" ").append(MessageBundle.getMessage(901)).toString()); 
			return result;
		}
		result.setStatus(0);
		return result;

	}

	public DatabaseCommandResult validate7() {
		result = this.validateInput();

		// The failure message below tolerates a null table, table name or index name, because
		// validation may have stopped on exactly those. For example, a null table with index name
		// "IX1" gives message 590, then "->", message 741, " IX1 " and message 893.
		if (result.getStatus() == 0) {
			result
					.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(590))).append(" ").append(getTable().getName()).append("->").append(MessageBundle.getMessage(741)).append(" ").append(getIndexName()).append(" ").append(MessageBundle.getMessage(892)).toString()); 
		} else {
			result
					.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(590))).append(
							(getTable() != null && getTable().getName() != null) ? (" "
									+ getTable().getName())
									: "").append("->").append(MessageBundle.getMessage(741)).append(
							(getIndexName() != null) ? (" " + getIndexName() + " ")
									: " ").append(MessageBundle.getMessage(893)).toString()); 
		}
		return result;
	}

	public DatabaseCommandResult execute() {
		// Cleared first so that a run which fails validation leaves no undo command.
		undoCommand = null;

		result = this.validateInput();

		// A status of 1 here means validation stopped early, and the model is left untouched.
		if (result.getStatus() == 1) {
			return result;
		}

		// Marked as failed before the model changes, so a rejected addChildren returns a failure
		// result.
		result.setStatus(1);

		DatabaseIndex index = new DatabaseIndex(getTable(), getIndexName());
		index.setUnique(isUnique());
		// When the table refuses the child, the index is dropped and only the failure message is
		// recorded.
		if (!getTable().addChildren(index)) {
			result
					.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(590))).append(" ").append(getTable().getName()).append("->").append(MessageBundle.getMessage(741)).append(" ").append(getIndexName()).append(" ").append(MessageBundle.getMessage(623)).toString()); 
			return result;
		}

		result.setObject((DatabaseObject) index);
		result
				.addMessage(new StringBuilder(String.valueOf(MessageBundle.getMessage(590))).append(" ").append(getTable().getName()).append("->").append(MessageBundle.getMessage(741)).append(" ").append(getIndexName()).append(" ").append(MessageBundle.getMessage(624)).toString()); 
		result.setStatus(0);
		// The schema is revalidated only after a successful addition.
		getTable().getSchema().validate();
		return result;
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	public void dispose() {
		

	}

}
