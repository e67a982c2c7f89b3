package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.Iterator;

/**
 * Takes a column off an index of a table drawn on a diagram. The removal leaves a
 * CreateIndexColumnCommand that puts the column back at its position and in its direction, which
 * undo runs; the table's model is refreshed after both.
 */
public class RemoveIndexColumnCommand extends AbstractColumnEditor {

	private String indexName;

	public RemoveIndexColumnCommand() {
		setLabel(UiMessages.getMessage(321));
	}

	/**
	 * Sets the name of the index the column is taken off.
	 */
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	/**
	 * Sets the model of the table holding the index.
	 */
	public void setTable(TableEditModel table) {
		setEditModel(table);
	}

	@Override
	public CommandResult createResult() {
		// The table and index name are read when the result is made, so setTable and setIndexName
		// must come first.
		return new IndexColumnRemoval(getTable(), indexName, columnName);
	}

	/**
	 * The removal leaves the command that undoes it.
	 */
	@Override
	public CommandResult createUndoResult() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Model command taking a column, by name, off an index of a table.
	 */
	private static class IndexColumnRemoval extends DatabaseIndexCommand {

		private final DatabaseTable table;

		private final String indexName;

		IndexColumnRemoval(DatabaseTable table, String indexName, String columnName) {
			// The label is made from three message strings joined by spaces.
			super(MessageBundle.getMessage(1981) + " " + MessageBundle.getMessage(741) + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(620));
			this.table = table;
			this.indexName = indexName;
			setNewName(columnName);
		}

		/**
		 * Fails, with its message, when the table has no such index or the index no such column.
		 */
		public DatabaseCommandResult execute() {
			// These are reset so that a failed run leaves no undo command from an earlier run.
			undoCommand = null;
			result = new DatabaseCommandResult();
			DatabaseIndex index = DatabaseIndex.findIndex(table.getIndexes(), indexName);
			DatabaseIndexColumn column = null;
			if (index != null) {
				// Every child is scanned; if two columns share the name, the last one wins.
				// Children that are not index columns are skipped.
				for (Iterator i = index.getChildren().iterator(); i.hasNext();) {
					Object child = i.next();
					if (child instanceof DatabaseIndexColumn
							&& ((DatabaseIndexColumn) child).getName().equals(getColumnName())) {
						column = (DatabaseIndexColumn) child;
					}
				}
			}
			// A null index always leaves column null, so index is not used here when it is null. A
			// removal that returns false fails the same way, with no undo command and no status
			// set.
			if (column == null || !index.removeChildren(column)) {
				result.addMessage(MessageBundle.getMessage(741) + " " + indexName + "->" //$NON-NLS-1$ //$NON-NLS-2$
						+ MessageBundle.getMessage(620) + " " + getColumnName() + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ MessageBundle.getMessage(625));
				return result;
			}
			CreateIndexColumnCommand command = new CreateIndexColumnCommand(index, getColumnName());
			// Position and direction are taken from the removed column, so undo puts it back where
			// it was and in the same direction.
			command.setPosition(column.getPosition());
			command.setDirection(column.getDirection());
			undoCommand = command;
			result.setObject(column);
			result.addMessage(MessageBundle.getMessage(741) + " " + indexName + "->" //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(620) + " " + getColumnName() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(626));
			// The status is set to 0 only on this success path.
			result.setStatus(0);
			return result;
		}
	}
}
