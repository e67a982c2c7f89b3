package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;

/**
 * Moves a column of the primary key of a table of the diagram to the position given (1-based);
 * undo moves it back to the position it had.
 */
public class ModifyMappedColumnCommand extends AbstractColumnEditor {

	private Short oldPosition;

	public ModifyMappedColumnCommand() {
		setLabel(UiMessages.getMessage(367));
	}

	/**
	 * Notes the column's current position for undo, then builds the command that moves it.
	 */
	@Override
	public CommandResult createResult() {
		DatabasePrimaryIndexColumn keyColumn = DatabasePrimaryIndexColumn.findColumn(getTable().getPrimaryIndex()
				.getChildren(), columnName);
		// Null when the column is not in the primary key; undo then builds a move with a null
		// position.
		oldPosition = keyColumn != null ? keyColumn.getPosition() : null;
		return createMove(position);
	}

	@Override
	public CommandResult createUndoResult() {
		// Uses the position noted by createResult, so createResult must run first.
		return createMove(oldPosition);
	}

	private CommandResult createMove(Short to) {
		PrimaryIndexColumnOrderCommand command = new PrimaryIndexColumnOrderCommand(getTable(), columnName);
		command.setPosition(to);
		return command;
	}
}
