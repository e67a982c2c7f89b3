package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Removes a column from a table of the diagram; the removal leaves the command that puts the
 * column back, which undo runs.
 */
public class RemoveColumnCommand extends AbstractColumnEditor {

	public RemoveColumnCommand(TableEditModel editModel, String columnName) {
		setLabel(UiMessages.getMessage(320));
		setEditModel(editModel);
		setColumnName(columnName);
	}

	@Override
	public CommandResult createResult() {
		return new ColumnCommand(getTable(), columnName);
	}

	/**
	 * The removal leaves the command that undoes it.
	 */
	@Override
	public CommandResult createUndoResult() {
		// Undo runs the command left by createResult, so there is no separate undo result to make.
		throw new UnsupportedOperationException();
	}
}
