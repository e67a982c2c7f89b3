package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Puts a column removed from a foreign key back into the key and into the key's reference on the
 * foreign table, at the positions it had. ForeignKeyRemoveCommand builds it as the undo of a
 * removal, while both columns are still in their keys: the positions and the primary key columns
 * they point at are read here, since the removal detaches them.
 */
public class DatabaseUndo extends DatabaseCommand {

	private String foreignTableName;

	private String foreignKeyName;

	private String referenceName;

	private Short localPosition;

	private String localKeyColumnName;

	private Short foreignPosition;

	private String foreignColumnName;

	private String foreignKeyColumnName;

	private DatabaseForeign foreignKey;

	private DatabaseForeign reference;

	public DatabaseUndo(DatabaseSchema schema, String localTableName, String foreignTableName,
			String foreignKeyName, String referenceName, DatabaseForeignColumn localColumn,
			DatabaseForeignColumn foreignColumn) {
		super(schema, localTableName, MessageBundle.getMessage(948));
		setNewName(localColumn.getName());
		this.foreignTableName = foreignTableName;
		this.foreignKeyName = foreignKeyName;
		this.referenceName = referenceName;
		// Only names and positions are kept, not the column objects, so the undo rebuilds fresh
		// columns from them.
		localPosition = localColumn.getPosition();
		localKeyColumnName = localColumn.getPrimaryIndexColumn().getName();
		foreignPosition = foreignColumn.getPosition();
		foreignColumnName = foreignColumn.getName();
		foreignKeyColumnName = foreignColumn.getPrimaryIndexColumn().getName();
	}

	/**
	 * Finds the key on the local table and its reference on the foreign table; checks run in order
	 * and stop at the first failure, leaving the status at 1.
	 */
	private DatabaseCommandResult validateColumn() {
		// A new result each run; the status stays at failure until every check below passes.
		result = new DatabaseCommandResult();
		if (getSchema() == null) {
			result.addMessage(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(927));
			return result;
		}
		if (getColumnName() == null || getColumnName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(908));
			return result;
		}
		// The foreign table is only looked up once the key is known to exist on the local table.
		DatabaseTable localTable = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
		if (localTable == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + " " + MessageBundle.getMessage(904));
			return result;
		}
		// Kept in a field for execute; dispose clears it.
		foreignKey = DatabaseForeign.getDatabaseForeign(localTable.getForeignKeys(), foreignKeyName);
		if (foreignKey == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(618)
					+ " " + foreignKeyName + " " + MessageBundle.getMessage(904));
			return result;
		}
		DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(getSchema().getTables(), foreignTableName);
		if (foreignTable == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + foreignTableName + " " + MessageBundle.getMessage(904));
			return result;
		}
		reference = DatabaseForeign.getDatabaseForeignReference(foreignTable.getForeignKeysReference(), referenceName);
		if (reference == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + foreignTableName + "->" + MessageBundle.getMessage(618)
					+ " " + MessageBundle.getMessage(619) + " " + referenceName + " " + MessageBundle.getMessage(904));
			return result;
		}
		// A column already back in the key, as after a second run of the undo, is refused rather
		// than added twice.
		if (DatabaseForeignColumn.findByName(foreignKey.getLocalChildren(), getColumnName()) != null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(618)
					+ " " + foreignKeyName + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " "
					+ MessageBundle.getMessage(901));
			return result;
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * The column goes back into the key first, then into the reference; both keys' columns are
	 * sorted by position again afterwards.
	 */
	public DatabaseCommandResult execute() {
		result = validateColumn();
		if (result.getStatus() == 1) {
			return result;
		}
		// Failure is set before any change, so an exception or refusal below leaves the result
		// failed.
		result.setStatus(1);
		try {
			// The || short-circuits: when the key refuses the column, the reference is never
			// tried.
			DatabaseForeignColumn column = foreignKey.addForeign(localPosition, getColumnName(), localKeyColumnName);
			if (column == null || reference.addForeign(foreignPosition, foreignColumnName, foreignKeyColumnName) == null) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(618)
						+ " " + foreignKeyName + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " "
						+ MessageBundle.getMessage(623));
				return result;
			}
			// Sorting after both adds puts each restored column back at its position, e.g.
			// position 2 between positions 1 and 3.
			foreignKey.sortLocalChildren();
			reference.sortLocalChildren();
			result.setObject(column);
			// The reference on the foreign table is reported along with the restored column.
			result.addAggregate(reference);
			result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(618)
					+ " " + foreignKeyName + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " "
					+ MessageBundle.getMessage(624));
			result.setStatus(0);
			getSchema().validate();
		} catch (DatabaseException e) {
			// Logged, not thrown; the caller learns of the failure from the result's status.
			DatabasePlugin.log(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(618)
					+ " " + foreignKeyName + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " "
					+ MessageBundle.getMessage(623), e);
		}
		return result;
	}

	/**
	 * Drops the keys found by the last run; a later execute looks them up again.
	 */
	public void dispose() {
		foreignKey = null;
		reference = null;
	}
}
