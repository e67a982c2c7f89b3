package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndexColumn;

import java.util.Iterator;

/**
 * Moves a column of an index of a table of the diagram to the position given and gives it the
 * direction given; undo gives it back the position and direction it had.
 */
public class ModifyIndexColumnCommand extends IndexColumnBase {

	private Short oldPosition;

	private String oldDirection;

	public ModifyIndexColumnCommand() {
		setLabel(UiMessages.getMessage(281));
	}

	/**
	 * Notes the column's current position and direction for undo, then builds the command that
	 * changes them.
	 */
	@Override
	public CommandResult createResult() {
		for (Iterator i = getIndex().getColumns().iterator(); i.hasNext();) {
			DatabaseIndexColumn column = (DatabaseIndexColumn) i.next();
			// There is no break, so if names repeat, the last match is noted. When none matches,
			// the values of an earlier call remain.
			if (column.getName().equals(columnName)) {
				oldPosition = column.getPosition();
				oldDirection = column.getDirection();
			}
		}
		return createMove(position, direction);
	}

	@Override
	public CommandResult createUndoResult() {
		// Uses the values noted by createResult, so createResult must run first; before that both
		// are null.
		return createMove(oldPosition, oldDirection);
	}

	private CommandResult createMove(Short to, String toDirection) {
		IndexColumnMover command = new IndexColumnMover(getIndex(), columnName);
		command.setPosition(to);
		command.setDirection(toDirection);
		return command;
	}
}
