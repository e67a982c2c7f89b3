/*
 * Removes an existing index, looked up by name, from a table of the schema model, and keeps a
 * command that can add the index back as its undo. validateIndex is the shared check: a non-empty
 * name, a table with a non-empty name, and an index of that name whose parent is a table.
 * checkChange runs the check and only adds a summary message, while execute runs it, removes the
 * index and revalidates the schema. Both write the shared result field, so it holds the outcome of
 * the last call.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseTable;

public class CreateIndexCommand extends DatabaseNamedCommand {

	/**
	 * The label is two bundle messages joined by a space; the constructors without a name use a
	 * different first message from the named ones below.
	 */
	public CreateIndexCommand() {
		super(MessageBundle.getMessage(1981) + " " + MessageBundle.getMessage(741)); //$NON-NLS-1$
	}
	
	public CreateIndexCommand(DatabaseConnection connection) {
		super(connection, MessageBundle.getMessage(1981) + " " + MessageBundle.getMessage(741)); //$NON-NLS-1$
	}

	public CreateIndexCommand(DatabaseConnection connection, String name) {
		super(connection, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(741), name); //$NON-NLS-1$
	}
	
	public CreateIndexCommand(DatabaseConnection connection, String name, String indexName) {
		super(connection, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(741), name, indexName); //$NON-NLS-1$
	}

	public CreateIndexCommand(DatabaseTable table, String name) {
		super(table, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(741), name); //$NON-NLS-1$
	}

	/**
	 * The checks run in order and stop at the first failure, each failure adding one message; only
	 * when all pass is the status set to 0. The found index is stored as the result object before
	 * the parent check, so a result that fails that last check still carries it.
	 */
	private DatabaseCommandResult validateIndex() {
		result = new DatabaseCommandResult();
		if (getItemName() == null || getItemName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(934));
			return result;
		}
		if (getTable() == null) {
			result.addMessage(MessageBundle.getMessage(741) + " " + getItemName() + " " + MessageBundle.getMessage(900)); //$NON-NLS-1$ //$NON-NLS-2$
			return result;
		}
		if (getTable().getName() == null || getTable().getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(741) + " " + getItemName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return result;
		}
		DatabaseIndex index = DatabaseIndex.findIndex(getTable().getIndexes(), getItemName());
		if (index == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(741) + " " + getItemName() + " " + MessageBundle.getMessage(904)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return result;
		}
		result.setObject(index);
		if (!(index.getParent() instanceof DatabaseTable)) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(741) + " " + getItemName() + " " + MessageBundle.getMessage(902) + "->" + index.getParent().getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			return result;
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * Reports whether execute would succeed without changing anything: a passing check gets one
	 * summary message and a failing one another, added after any message from validateIndex. The
	 * failure text leaves out the table name or index name when it is null.
	 */
	public DatabaseCommandResult checkChange() {
		result = validateIndex();
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(741) + " " + getItemName() + " " + MessageBundle.getMessage(894)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			result.addMessage(MessageBundle.getMessage(590) + (getTable() == null || getTable().getName() == null ? " " : (" " + getTable().getName())) + "->" + MessageBundle.getMessage(741) + (getItemName() == null ? " " : (" " + getItemName() + " ")) + MessageBundle.getMessage(895)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		return result;
	}

	/**
	 * undoCommand is cleared first so that a failed run leaves none. Status 1 is set before the
	 * removal so the result stays a failure unless removeChildren returns true. The undo command
	 * is built from the schema, the table name and the index before the removal, while the index
	 * can still be reached through the result.
	 */
	public DatabaseCommandResult execute() {
		undoCommand = null;
		result = validateIndex();
		if (result.getStatus() == 1) {
			return result;
		}
		result.setStatus(1);
		IndexCreateCommand command = new IndexCreateCommand(getTable().getSchema(), getTable().getName(), (DatabaseIndex) result.getObject());
		if (getTable().removeChildren(result.getObject())) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(741) + " " + result.getObject().getName() + " " + MessageBundle.getMessage(626)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			undoCommand = command;
			result.setStatus(0);
			// Revalidated only after a successful removal, so the schema sees the table without
			// the index.
			getTable().getSchema().validate();
		} else {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(741) + " " + result.getObject().getName() + " " + MessageBundle.getMessage(625)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return result;
	}

	public void dispose() {
	}
}
