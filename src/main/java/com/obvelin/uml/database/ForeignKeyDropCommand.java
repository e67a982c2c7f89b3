package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drops a foreign key, named by the constraint name, from its local table and the key's reference
 * from the foreign table. The drop leaves a CreateForeignKeyCommand2 that makes the key again with
 * the cardinalities, rules and columns it had.
 */
public class ForeignKeyDropCommand extends CommandResult {

	private DatabaseTable localTable;

	private DatabaseTable foreignTable;

	public ForeignKeyDropCommand() {
		super(MessageBundle.getMessage(1981) + " " + MessageBundle.getMessage(618));
	}

	/**
	 * Drops the key of the constraint name from the local table and its reference from the foreign
	 * table.
	 */
	public ForeignKeyDropCommand(DatabaseTable localTable, DatabaseTable foreignTable, String constraintName) {
		this();
		setLocalReference(localTable);
		setForeignReference(foreignTable);
		setConstraintName(constraintName);
	}

	public void setConstraintName(String constraintName) {
		setNewName(constraintName);
	}

	/**
	 * Sets the table holding the key; the connection follows its schema.
	 */
	public void setLocalReference(DatabaseTable localTable) {
		// The connection is null when the table or its schema is missing.
		setConnection(localTable != null && localTable.getSchema() != null ? localTable.getSchema().getConnection() : null);
		this.localTable = localTable;
	}

	/**
	 * Sets the table the key refers to.
	 */
	public void setForeignReference(DatabaseTable foreignTable) {
		this.foreignTable = foreignTable;
	}

	/**
	 * Finds the key on the local table (the result's object) and its reference on the foreign
	 * table (its aggregate); checks stop at the first failure, leaving the status at 1.
	 */
	private DatabaseCommandResult validateForeignKey() {
		result = new DatabaseCommandResult();
		if (getNewName() == null || getNewName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(917));
			return result;
		}
		if (localTable == null) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getNewName() + " " + MessageBundle.getMessage(900));
			return result;
		}
		if (foreignTable == null) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getNewName() + " " + MessageBundle.getMessage(1506));
			return result;
		}
		// Looked up by the constraint name among the local table's keys.
		DatabaseForeign foreignKey = DatabaseForeign.getDatabaseForeign(localTable.getForeignKeys(), getNewName());
		if (foreignKey == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + localTable.getName() + "->"
					+ MessageBundle.getMessage(618) + " " + getNewName() + " " + MessageBundle.getMessage(904));
			return result;
		}
		result.setObject(foreignKey);
		// The foreign table keeps its own entry for the key, found by the same name among the keys
		// that refer to it.
		DatabaseForeign reference = DatabaseForeign.getDatabaseForeignReference(foreignTable.getForeignKeysReference(),
				getNewName());
		if (reference == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->"
					+ MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + getNewName() + " "
					+ MessageBundle.getMessage(904));
			return result;
		}
		result.addAggregate(reference);
		result.setStatus(0);
		return result;
	}

	public DatabaseCommandResult execute() {
		// Cleared first so that a failed run leaves nothing to undo.
		undoCommand = null;
		result = validateForeignKey();
		if (result.getStatus() == 1) {
			return result;
		}
		// Validation left the status at 0; setting it back to 1 makes every early return below a
		// failure.
		result.setStatus(1);
		DatabaseForeign foreignKey = (DatabaseForeign) result.getObject();
		// The one aggregate validateForeignKey added.
		DatabaseForeign reference = (DatabaseForeign) result.getAggregates()[0];
		// Built before the drop, while the key still has its columns.
		CreateForeignKeyCommand2 command = new CreateForeignKeyCommand2(localTable, foreignTable, getNewName());
		command.setLocalMinCardinality(foreignKey.getLocalMinCardinality());
		command.setLocalMaxCardinality(foreignKey.getLocalMaxCardinality());
		command.setLocalMaxCardinalityInfinite(foreignKey.isLocalMaxCardinalityInfinite());
		command.setOnUpdate(foreignKey.getOnUpdate());
		command.setOnDelete(foreignKey.getOnDelete());
		List sourceColumns = new ArrayList();
		List targetColumns = new ArrayList();
		for (Iterator iter = foreignKey.getLocalChildren().iterator(); iter.hasNext();) {
			DatabaseForeignColumn column = (DatabaseForeignColumn) iter.next();
			sourceColumns.add(column.getName());
			// The two lists stay index-matched: entry i of the targets is the primary key column
			// that local column i refers to.
			targetColumns.add(column.getPrimaryIndexColumn().getName());
		}
		command.setSourceColumns(sourceColumns);
		command.setTargetColumns(targetColumns);
		// On either failure below, undoCommand stays null.
		if (!localTable.removeChildren(foreignKey)) {
			result.addMessage(MessageBundle.getMessage(590) + " " + localTable.getName() + "->"
					+ MessageBundle.getMessage(618) + " " + getNewName() + " " + MessageBundle.getMessage(625));
			return result;
		}
		// The key is off the local table even when its reference cannot be taken off.
		if (!foreignTable.removeChildren(reference)) {
			result.addMessage(MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->"
					+ MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + getNewName() + " "
					+ MessageBundle.getMessage(625));
			return result;
		}
		// Both success messages name the reference first, then the key.
		result.addMessage(MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->"
				+ MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + getNewName() + " "
				+ MessageBundle.getMessage(626));
		result.addMessage(MessageBundle.getMessage(590) + " " + localTable.getName() + "->"
				+ MessageBundle.getMessage(618) + " " + getNewName() + " " + MessageBundle.getMessage(626));
		// The undo command is kept only after both removals succeed.
		undoCommand = command;
		result.setStatus(0);
		// The schema is validated only after a complete drop.
		localTable.getSchema().validate();
		return result;
	}

	public void dispose() {
		// After dispose, execute fails validation with the missing local table message.
		localTable = null;
		foreignTable = null;
	}
}
