package com.obvelin.uml.database;

/**
 * Adds a column of a table of the diagram to one of its indexes, at the position and in the
 * direction given; the index columns from that position on move down one. Undo takes the column
 * off the index again.
 */
public class AddIndexColumnCommand extends IndexColumnBase {

	public AddIndexColumnCommand() {
		setLabel(UiMessages.getMessage(282));
	}

	@Override
	public CommandResult createResult() {
		// A new model command is built on each call, so it carries the position and direction set
		// at that time.
		CreateIndexColumnCommand command = new CreateIndexColumnCommand(getIndex(), columnName);
		command.setPosition(position);
		command.setDirection(direction);
		return command;
	}

	/**
	 * The command taking the column off the index, as deleting an index column from the diagram
	 * does.
	 */
	@Override
	public CommandResult createUndoResult() {
		// Undo goes through the same command as a diagram delete, so both leave the index alike.
		RemoveIndexColumnCommand removal = new RemoveIndexColumnCommand();
		removal.setTable(editModel);
		removal.setIndexName(indexName);
		removal.setColumnName(columnName);
		return removal.createResult();
	}
}
