package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.Iterator;

/**
 * Makes a foreign key of a table of the diagram, with the name, referenced table and rules given
 * and no columns; undo drops it.
 */
public class CreateForeignKeyCommand extends ForeignKeyCommandBase {

	public CreateForeignKeyCommand() {
		setLabel(UiMessages.getMessage(518));
	}

	@Override
	public CommandResult createResult() {
		// The referenced table is looked up by name in the source table's schema. The key is made
		// without columns; the table dialog adds them one by one after it.
		CreateForeignKeyCommand2 command = new CreateForeignKeyCommand2(getTable(), DatabaseTable
				.getDatabaseTable(getTable().getSchema().getTables(), getReferencedTableName()), foreignKeyName);
		command.setOnDelete(newOnDelete);
		command.setOnUpdate(newOnUpdate);
		return command;
	}

	/**
	 * Throws IllegalStateException when no key has that name; it assumes every key has a non-null
	 * name.
	 */
	private DatabaseForeign findForeignKey(DatabaseTable table, String foreignKeyId) {
		Iterator it = table.getForeignKeys().iterator();
		while (it.hasNext()) {
			DatabaseForeign foreign = (DatabaseForeign) it.next();
			if (foreign.getName().equals(foreignKeyId)) {
				return foreign;
			}
		}
		throw new IllegalStateException();
	}

	@Override
	public CommandResult createUndoResult() {
		return new ForeignKeyDropCommand(getTable(), DatabaseTable.getDatabaseTable(getTable().getSchema().getTables(), getReferencedTableName()), foreignKeyName);
	}
}
