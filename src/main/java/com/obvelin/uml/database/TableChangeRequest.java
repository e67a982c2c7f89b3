/*
 * Handles a request to remove a table from its schema, checking first whether removal is allowed.
 * checkTable validates the table name, the schema and the table lookup. It then adds a message for
 * each foreign key from or to the table, so a table in any such relation fails the check.
 * getExecuteStatus reports that outcome without changing the model. execute repeats the check,
 * removes the table and keeps a command that can recreate it for undo.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class TableChangeRequest extends DatabaseElementModel {

	public TableChangeRequest() {
		super(MessageBundle.getString(1981) + " " + MessageBundle.getString(590));
	}

	public TableChangeRequest(DatabaseConnection connection) {
		super(connection, MessageBundle.getString(1981) + " " + MessageBundle.getString(590));
	}

	public TableChangeRequest(DatabaseConnection connection, String name) {
		super(connection, MessageBundle.getString(1981) + " " + MessageBundle.getString(590), name);
	}

	public TableChangeRequest(DatabaseConnection connection, String name, String help) {
		super(connection, MessageBundle.getString(1981) + " " + MessageBundle.getString(590), name, help);
	}

	/**
	 * Only this constructor also sets the table name, from the name argument.
	 */
	public TableChangeRequest(DatabaseSchema schema, String name) {
		super(schema, MessageBundle.getString(1981) + " " + MessageBundle.getString(590), name);
		setTableName(name);
	}

	/**
	 * Status becomes 0 only when no message was added; each early return leaves the new result's
	 * initial status. The found table is stored as the result object before its parent is checked,
	 * so it is set even when that check fails.
	 */
	private DatabaseCommandResult checkTable() {
		result = new DatabaseCommandResult();
		if (getTableName() == null || getTableName().length() == 0) {
			result.addMessage(MessageBundle.getString(939));
			return result;
		}
		if (getSchema() == null) {
			result.addMessage(MessageBundle.getString(590) + " " + getTableName() + " " + MessageBundle.getString(900));
			return result;
		}
		if (getSchema().getName() == null || getSchema().getName().length() == 0) {
			result.addMessage(MessageBundle.getString(590) + " " + getTableName() + "->" + MessageBundle.getString(898) + " " + MessageBundle.getString(899));
			return result;
		}

		DatabaseTable db = DatabaseTable.getDatabaseTable(getSchema().getChildren(), getTableName());
		if (db == null) {
			result.addMessage(MessageBundle.getString(590) + " " + getTableName() + " " + MessageBundle.getString(904));
			return result;
		}
		result.setObject(db);
		if (!(db.getParent() instanceof DatabaseSchema)) {
			result.addMessage(MessageBundle.getString(590) + " " + getTableName() + " " + MessageBundle.getString(942) + "->" + db.getParent().getClass().getName());
			return result;
		}
		collectForeignKeys(result, db, getTableName());
		collectReferencingKeys(result, db, getTableName());

		if (result.getMessages().length == 0) {
			result.setStatus(0);
		}
		return result;
	}

	/**
	 * For each key whose local side is this table, a message names the target table and the local
	 * table is aggregated. The target's reference is then searched for a referencing key of the
	 * same name, which is reported and aggregated too. Example: ORDERS holding fk_cust to CUSTOMER
	 * gives one message, plus a second if CUSTOMER's reference lists fk_cust; either way the check
	 * fails.
	 */
	private void collectForeignKeys(DatabaseCommandResult result, DatabaseTable table, String tableName) {
		List keys = table.getForeignKeys();
		for (int i = 0; i < keys.size(); i++) {
			DatabaseForeign foreign = (DatabaseForeign) keys.get(i);
			DatabaseTable local = foreign.getLocal();
			DatabaseTable f = foreign.getForeign();

			if (local.getName().equals(tableName)) {
				result.addMessage(MessageBundle.getString(590) + " " + tableName + "->" + MessageBundle.getString(618) + " " + foreign.getName() + "->"
						+ MessageBundle.getString(590) + " " + f.getName());
				result.addAggregate(local);
				List referNameKeys = f.getReference().getForeignKeysReference();
				for (int k = 0; k < referNameKeys.size(); k++) {
					DatabaseForeign cf = (DatabaseForeign) referNameKeys.get(k);
					if (cf.getName().equals(foreign.getName())) {
						result.addMessage(MessageBundle.getString(590) + " " + f.getName() + "->" + MessageBundle.getString(618) + " " + MessageBundle.getString(619) + " "
								+ foreign.getName() + "->" + MessageBundle.getString(590) + " " + local.getName());
						result.addAggregate((DatabaseForeign) referNameKeys.get(k));
					}
				}
			}
		}
	}

	/**
	 * Mirror of collectForeignKeys for keys that point at this table, matching on the local
	 * table's outgoing keys by name. Keys whose local and foreign tables share a name are skipped.
	 */
	private void collectReferencingKeys(DatabaseCommandResult result, DatabaseTable table, String tableName) {
		List keys = table.getForeignKeysReference();
		for (int i = 0; i < keys.size(); i++) {
			DatabaseForeign foreign = (DatabaseForeign) keys.get(i);
			DatabaseTable local = foreign.getLocal();
			DatabaseTable f = foreign.getForeign();

			if (f.getName().equals(tableName)) {
				if (!local.getName().equals(f.getName())) {
					result.addMessage(MessageBundle.getString(590) + " " + f.getName() + "->" + MessageBundle.getString(618) + " " + MessageBundle.getString(619) + " "
							+ foreign.getName() + "->" + MessageBundle.getString(590) + " " + local.getName());
					result.addAggregate(f);
					List referNameKeys = local.getReference().getForeignKeys();
					for (int k = 0; k < referNameKeys.size(); k++) {
						DatabaseForeign cf = (DatabaseForeign) referNameKeys.get(k);
						if (cf.getName().equals(foreign.getName())) {
							result.addMessage(MessageBundle.getString(590) + " " + local.getName() + "->" + MessageBundle.getString(618) + " " + foreign.getName() + "->"
									+ MessageBundle.getString(590) + " " + f.getName());
							result.addAggregate((DatabaseForeign) referNameKeys.get(k));
						}
					}
				}
			}
		}
	}

	public DatabaseCommandResult getExecuteStatus() {
		result = checkTable();
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getString(590) + " " + getTableName() + " " + MessageBundle.getString(894));
		} else {
			// The conditional keeps the text null out of the message when no table name is set.
			result.addMessage(MessageBundle.getString(590) + (getTableName() != null ? (" " + getTableName() + " ") : " ") + MessageBundle.getString(895));
		}
		return result;
	}

	public DatabaseCommandResult execute() {
		// Cleared first, so a failed run leaves no undo command from an earlier run.
		undoCommand = null;
		result = checkTable();
		if (result.getStatus() == 1) {
			return result;
		}
		// Set to 1 before removal so that a refused removal returns as failure; it goes back to 0
		// only after the table is removed.
		result.setStatus(1);

		DatabaseTable db = (DatabaseTable) result.getObject();
		// The recreate command is built while the table is still in the schema, but it becomes the
		// undo command only after removal succeeds.
		TableCreateCommand create = new TableCreateCommand(getSchema(), db);
		boolean ok = (getSchema().removeChildren(result.getObject()));
		if (!ok) {
			result.addMessage(MessageBundle.getString(590) + " " + result.getObject().getName() + " " + MessageBundle.getString(625));
			return result;
		}

		result.addMessage(MessageBundle.getString(590) + " " + getTableName() + " " + "->" + MessageBundle.getString(626));
		undoCommand = create;
		result.setStatus(0);
		getSchema().validate();
		return result;
	}

	public void dispose() {
	}
}
