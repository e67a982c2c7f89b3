package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.List;

/**
 * Puts the columns of a table of the diagram in the order of the names given (every column once);
 * undo puts them back in the order they had.
 */
public class ColumnOrderCommand extends AbstractColumnEditor {

	private String[] columnNames;

	public ColumnOrderCommand() {
		setLabel(UiMessages.getMessage(286));
	}

	/**
	 * Sets the model of the table whose columns are ordered.
	 */
	public void setTable(TableEditModel table) {
		setEditModel(table);
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	@Override
	public CommandResult createResult() {
		// The ordering acts on the table of the edit model set through setTable.
		return new ColumnOrdering(getTable(), columnNames);
	}

	/**
	 * The ordering leaves the command that undoes it.
	 */
	@Override
	public CommandResult createUndoResult() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Model command putting the columns of a table in a given order; it leaves the command that
	 * puts back the order they had.
	 */
	private static class ColumnOrdering extends CommandResult {

		private final DatabaseTable table;

		private final String[] order;

		ColumnOrdering(DatabaseTable table, String[] order) {
			super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(590)); //$NON-NLS-1$
			this.table = table;
			this.order = order;
		}

		public DatabaseCommandResult execute() {
			// Cleared first, so a failed ordering leaves no undo command behind.
			undoCommand = null;
			result = new DatabaseCommandResult();
			List columns = table.getColumns();
			// The old order is recorded before setColumnOrder changes it; undo puts the columns
			// back by these names.
			String[] previous = new String[columns.size()];
			for (int i = 0; i < previous.length; i++) {
				previous[i] = ((DatabaseColumn) columns.get(i)).getName();
			}
			try {
				table.setColumnOrder(order);
			} catch (DatabaseException e) {
				// On failure the result carries the exception's message and no object, and its
				// status is not set to 0.
				result.addMessage(e.getMessage());
				return result;
			}
			undoCommand = new ColumnOrdering(table, previous);
			result.setObject(table);
			result.setStatus(0);
			return result;
		}
	}
}
