package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Adds a column of a table of the diagram to the table's primary key, at the position given
 * (1-based; a position past the key's end puts it last), making the key when the table has none;
 * the key columns from that position on move down one. Undo takes the column off the key again.
 */
public class AddMappedColumnCommand extends AbstractColumnEditor {

	public AddMappedColumnCommand() {
		setLabel(UiMessages.getMessage(366));
	}

	@Override
	public CommandResult createResult() {
		DatabaseTable table = getTable();
		DatabasePrimaryIndex key = table.getPrimaryIndex();
		// newKey stays null when the table already has a key, so only a key made here is handed to
		// the command.
		DatabasePrimaryIndex newKey = null;
		if (key == null) {
			newKey = new DatabasePrimaryIndex(table);
			key = newKey;
		}
		int last = key.getChildren().size() + 1;
		// Positions are 1-based. With three key columns, last is 4: a null position or 7 gives 4,
		// and 2 gives 2.
		int at = position == null || position.intValue() > last ? last : position.intValue();
		DatabaseColumn column = DatabaseColumn.findColumn(table.getColumns(), columnName);
		// A name not found among the table's columns still gets a key column, made from the name
		// alone.
		DatabasePrimaryIndexColumn keyColumn = column != null ? new DatabasePrimaryIndexColumn(key, column)
				: new DatabasePrimaryIndexColumn(key, columnName);
		keyColumn.setPosition(new Short((short) at));
		PrimaryKeyColumnCommand command = new PrimaryKeyColumnCommand(table.getSchema(), table.getName(), keyColumn);
		command.setPrimaryIndex(newKey);
		return command;
	}

	/**
	 * The command that takes the column off the key, as deleting a key column from the diagram
	 * does.
	 */
	@Override
	public CommandResult createUndoResult() {
		return new AddPrimaryKeyColumnCommand(editModel, columnName).createResult();
	}
}
