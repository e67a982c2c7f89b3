package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.Iterator;
import java.util.List;

/**
 * Takes a column off the primary key of the edit model's table. The removal leaves a
 * PrimaryKeyColumnCommand that puts the column back at its position, which undo runs; the table's
 * edit model is refreshed after both. A key column that a foreign key refers to is refused.
 */
public class AddPrimaryKeyColumnCommand extends AbstractColumnEditor {

	public AddPrimaryKeyColumnCommand(TableEditModel editModel, String columnName) {
		this();
		setEditModel(editModel);
		setColumnName(columnName);
	}

	/**
	 * The table's edit model and the column are given by setEditModel and setColumnName.
	 */
	public AddPrimaryKeyColumnCommand() {
		setLabel(UiMessages.getMessage(322));
	}

	/**
	 * Whether the last run made its change.
	 */
	public boolean isSuccessful() {
		// Status 0 means the change was made; a null result means the command has not run.
		return result != null && result.getStatus() == 0;
	}

	@Override
	public CommandResult createResult() {
		return new KeyColumnRemoval(getTable().getSchema(), getTable().getName(), columnName);
	}

	/**
	 * The removal leaves the command that undoes it.
	 */
	@Override
	public CommandResult createUndoResult() {
		// Always throws; the undo is the command the removal records while it runs.
		throw new UnsupportedOperationException();
	}

	/**
	 * Model command taking a column off a table's primary key and off the copies of the key that
	 * the foreign keys referring to the table hold; the key columns after it move up one position.
	 */
	private static class KeyColumnRemoval extends DatabaseCommand {

		private DatabaseTable table;

		private DatabasePrimaryIndexColumn keyColumn;

		KeyColumnRemoval(DatabaseSchema schema, String tableName, String columnName) {
			super(schema, tableName, MessageBundle.getMessage(1981) + " " + MessageBundle.getMessage(621) + " "
					+ MessageBundle.getMessage(620));
			// The column name is stored as the command's new name.
			setNewName(columnName);
		}

		/**
		 * Checks run in order and stop at the first failure, leaving the status at 1.
		 */
		private DatabaseCommandResult validateColumn() {
			// A new result starts at status 1, so each early return below reports a failure.
			result = new DatabaseCommandResult();
			if (getSchema() == null) {
				result.addMessage(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(927));
				return result;
			}
			if (getColumnName() == null || getColumnName().length() == 0) {
				result.addMessage(MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620) + " "
						+ MessageBundle.getMessage(899));
				return result;
			}
			// Kept in the field because execute removes the column from this table's key.
			table = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
			if (table == null) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + " " + MessageBundle.getMessage(904));
				return result;
			}
			if (table.getPrimaryIndex() == null) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
						+ " " + MessageBundle.getMessage(927));
				return result;
			}
			keyColumn = DatabasePrimaryIndexColumn.findColumn(table.getPrimaryIndex().getChildren(), getColumnName());
			if (keyColumn == null) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
						+ "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(904));
				return result;
			}
			// A foreign key column that refers to the key column keeps it in the key.
			List references = table.getForeignKeysReference();
			// Only the local columns of the foreign keys referring to the table are checked. The
			// first one that points at this key column by name stops the check.
			for (int i = 0; i < references.size(); i++) {
				DatabaseForeign reference = (DatabaseForeign) references.get(i);
				for (Iterator iter = reference.getLocalChildren().iterator(); iter.hasNext();) {
					DatabaseForeignColumn column = (DatabaseForeignColumn) iter.next();
					if (column.getPrimaryIndexColumn() != null
							&& getColumnName().equals(column.getPrimaryIndexColumn().getName())) {
						result.addMessage(MessageBundle.getMessage(590) + " " + reference.getLocal().getName() + "->"
								+ MessageBundle.getMessage(618) + " " + reference.getName() + "->"
								+ MessageBundle.getMessage(620) + " " + column.getName() + "->"
								+ MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
								+ "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " "
								+ MessageBundle.getMessage(625));
						return result;
					}
				}
			}
			result.setStatus(0);
			return result;
		}

		public DatabaseCommandResult execute() {
			// Cleared first so that a failed run leaves no undo.
			undoCommand = null;
			result = validateColumn();
			if (result.getStatus() == 1) {
				return result;
			}
			// Stays 1 until the removal is done, so the early return below reports a failure.
			result.setStatus(1);
			// Built before the removal, while the column still has its position.
			PrimaryKeyColumnCommand command = new PrimaryKeyColumnCommand(getSchema(), getTableName(), keyColumn);
			DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
			// A false return ends the run with status 1 and no undo command.
			if (!primaryIndex.removeChildren(keyColumn)) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
						+ "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(625));
				return result;
			}
			// The removed column keeps its own position. Example: removing position 2 of four
			// moves 3 and 4 up to 2 and 3, so the positions stay contiguous.
			short position = keyColumn.getPosition().shortValue();
			for (Iterator iter = primaryIndex.getChildren().iterator(); iter.hasNext();) {
				DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) iter.next();
				if (column.getPosition().shortValue() > position) {
					column.setPosition(new Short((short) (column.getPosition().shortValue() - 1)));
				}
			}
			primaryIndex.refresh();
			try {
				// The copies PrimaryKeyColumnCommand adds back: each referring key's and the key of
				// the same name on the referring table.
				List references = table.getForeignKeysReference();
				for (int i = 0; i < references.size(); i++) {
					DatabaseForeign reference = (DatabaseForeign) references.get(i);
					removeCopy(reference);
					List foreignKeys = reference.getLocal().getReference().getForeignKeys();
					DatabaseForeign foreignKey = DatabaseForeign.getDatabaseForeign(foreignKeys, reference.getName());
					if (foreignKey != null) {
						removeCopy(foreignKey);
					}
				}
			} catch (DatabaseException e) {
				// A failure to remove a copy is only logged. The key column stays removed, and the
				// run still reports success and records its undo.
				DatabasePlugin.log(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
						+ "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(625), e);
			}
			result.setObject(keyColumn);
			result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621)
					+ "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(626));
			// Recorded only once the key column has been removed, so undo is offered only after a
			// successful run.
			undoCommand = command;
			result.setStatus(0);
			// The whole schema is validated after the change.
			getSchema().validate();
			return result;
		}

		private void removeCopy(DatabaseForeign foreignKey) throws DatabaseException {
			DatabasePrimaryIndex copy = foreignKey.getForeign().getPrimaryIndex();
			// A copy that did not hold the column is neither changed nor refreshed.
			if (copy != null && copy.removeColumn(getColumnName())) {
				copy.refresh();
			}
		}

		/**
		 * Drops the references to the model kept from the last run.
		 */
		public void dispose() {
			table = null;
			keyColumn = null;
		}
	}
}
