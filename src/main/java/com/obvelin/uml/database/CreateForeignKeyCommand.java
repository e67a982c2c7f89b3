package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.Iterator;

public class CreateForeignKeyCommand extends ForeignKeyCommandBase {

	@Override
	public CommandResult createForeignKeyCommand() {
		// The referenced table is looked up by name in the source table's schema.
		CreateForeignKeyCommand2 command = new CreateForeignKeyCommand2(getTable(), DatabaseTable
				.getDatabaseTable(getTable().getSchema().getTables(), getReferencedTableName()), foreignKeyName);
		command.setSourceTableName(sourceTableName);
		command.setTargetTableName(targetTableName);
		command.setSourceColumns(sourceColumns);
		command.setTargetColumns(targetColumns);
		command.setAttributes(attributes);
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
	public CommandResult createDropCommand() {
		return new ForeignKeyDropCommand(getTable(), DatabaseTable.getDatabaseTable(getTable().getSchema().getTables(), getReferencedTableName()), foreignKeyName);
	}
}
