/*
 * Validates and removes one named column of a database table model, reporting each step as
 * localized messages in a DatabaseCommandResult. validateColumn checks that a column name, a table
 * and a table name exist and that the column sits directly under a table. It then collects a
 * message for every primary, unique, non-unique and foreign key that involves the column, with
 * checkForeignKeys and checkReferencingKeys following key relations into other tables.
 * verifyColumn turns that outcome into one closing verdict, while execute removes the column only
 * when validation does not report failure and keeps an AddForeignColumnCommand in undoCommand for
 * reversal. All of these share the inherited result field, which each call replaces.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class ColumnCommand extends DatabaseCommand {

	/**
	 * All four constructors label the command with the same text, messages 1981 and 620 joined by
	 * a space. They differ only in whether a connection, a table or a column name is passed on to
	 * the superclass.
	 */
	public ColumnCommand() {
		super(MessageBundle.getMessage(1981) + " "
				+ MessageBundle.getMessage(620));
	}

	public ColumnCommand(DatabaseConnection database) {
		super(database, MessageBundle
				.getMessage(1981)
				+ " "
				+ MessageBundle.getMessage(620));
	}

	public ColumnCommand(DatabaseConnection database, String columnName) {
		super(database, MessageBundle
				.getMessage(1981)
				+ " "
				+ MessageBundle.getMessage(620),
				columnName);
	}

	public ColumnCommand(DatabaseTable table, String columnName) {
		super(table, MessageBundle
				.getMessage(1981)
				+ " "
				+ MessageBundle.getMessage(620),
				columnName);
	}

	/**
	 * Returns early after the first structural problem, leaving the status as the fresh
	 * DatabaseCommandResult holds it; status is set to 0 only when the full pass adds no message.
	 * Each later match both adds a message and overwrites the result object, so the object ends up
	 * as the last referencing index or key column found, not the column itself.
	 */
	private DatabaseCommandResult validateColumn() {
		result = new DatabaseCommandResult();

		if (getColumnName() == null || getColumnName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(903));
			return result;
		}

		if (getTable() == null) {
			result
					.addMessage(MessageBundle
							.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(900));
			return result;
		}
		if (getTable().getName() == null || getTable().getName().length() == 0) {
			result
					.addMessage(MessageBundle
							.getMessage(620)
							+ " "
							+ getColumnName()
							+ "->"
							+ MessageBundle
									.getMessage(898)
							+ " "
							+ MessageBundle
									.getMessage(899));
			return result;
		}

		// The lookup covers only the table's direct children and matches by name through
		// DatabaseColumn.findColumn.
		DatabaseColumn fp = DatabaseColumn.findColumn(getTable().getChildren(), getColumnName());
		if (fp == null) {
			result
					.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(904));
			return result;
		}

		result.setObject((DatabaseObject) fp);

		// A column found under some other kind of parent is reported together with that parent's
		// class name, and validation stops there.
		if (!(fp.getParent() instanceof DatabaseTable)) {
			result
					.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(902)
							+ "->" + fp.getParent().getClass().getName());
			return result;
		}

		/** verify if the primary key include this column */
		DatabasePrimaryIndex primaryKey = getTable().getPrimaryIndex();
		if (primaryKey != null) {
			List pList = primaryKey.getIndexColumns();
			// Stops at the first primary-key column with the same name, so the primary key adds at
			// most one message. Names are compared with String.equals, so the match is
			// case-sensitive.
			for (int i = 0; i < pList.size(); i++) {
				if (((DatabasePrimaryIndexColumn) pList.get(i)).getName()
						.equals(getColumnName())) {
					result.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(621)
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " " + getColumnName());
					result.setObject((DatabasePrimaryIndexColumn) pList.get(i));
					break;
				}
			}
		}
		/** verify if the unique keys include this column */
		List unices = getTable().getUnicesIndex();
		// Each unique index is scanned on its own, and the inner break ends only that index. For
		// example, a column in three unique indexes yields three messages, and the result object
		// ends on the column from the third.
		for (int i = 0; i < unices.size(); i++) {
			DatabaseIndex ui = (DatabaseIndex) unices.get(i);
			for (int j = 0; j < ui.getChildren().size(); j++) {
				if (((DatabaseIndexColumn) ui.getChildren().get(j)).getName()
						.equals(getColumnName())) {
					result.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(906)
							+ " "
							+ MessageBundle
									.getMessage(741)
							+ " "
							+ ui.getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " " + getColumnName());
					result.setObject((DatabaseIndexColumn) ui.getChildren()
							.get(j));
					break;
				}
			}
		}
		/** verify if the non-unique keys include this column */
		List nounices = getTable().getNonUnicesIndex();
		// Same rule as for unique indexes: at most one message per non-unique index, each one
		// replacing the result object.
		for (int i = 0; i < nounices.size(); i++) {
			DatabaseIndex ui = (DatabaseIndex) nounices.get(i);
			for (int j = 0; j < ui.getChildren().size(); j++) {
				if (((DatabaseIndexColumn) ui.getChildren().get(j)).getName()
						.equals(getColumnName())) {
					result.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(907)
							+ " "
							+ MessageBundle
									.getMessage(741)
							+ " "
							+ ui.getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " " + getColumnName());
					result.setObject((DatabaseIndexColumn) ui.getChildren()
							.get(j));
					break;
				}
			}
		}
		/** verify if the foreign keys include this column */
		checkForeignKeys(result, getColumnName());
		checkReferencingKeys(result, getColumnName());

		// status 0 marks a column without any references
		if (result.getMessages().length == 0) {
			result.setStatus(0);
		}
		return result;
	}

	/**
	 * For every foreign key of the table, looks for a column with this name among the key's
	 * local-table children, each cast to DatabaseForeignColumn. On a hit it reports the key. It
	 * then finds the same-named key in the foreign table's reference list, and if that key's local
	 * table also holds the column, it adds a second message naming the foreign table. The break
	 * after a hit moves on to the next key.
	 */
	private void checkForeignKeys(DatabaseCommandResult result, String columnName) {
		List fkList = getTable().getForeignKeys();
		for (int i = 0; i < fkList.size(); i++) {
			DatabaseForeign key = (DatabaseForeign) fkList.get(i);
			DatabaseTable localTable = key.getLocal();
			DatabaseTable foreignTable = key.getForeign();
			for (int j = 0; j < localTable.getChildren().size(); j++) {
				if (((DatabaseForeignColumn) localTable.getChildren().get(j))
						.getName().equals(columnName)) {
					result.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(618)
							+ " "
							+ key.getName()
							+ "->"
							+ MessageBundle
									.getMessage(590)
							+ " "
							+ localTable.getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " " + columnName);
					result
							.setObject(((DatabaseForeignColumn) localTable
									.getChildren().get(j)));
					// The mirrored key is matched by name only. The break at the end of that match
					// stops the search after the first same-named entry, whether or not it holds
					// the column.
					List references = foreignTable.getReference().getForeignKeysReference();
					for (int k = 0; k < references.size(); k++) {
						if (((DatabaseForeign) references.get(k)).getName()
								.equals(key.getName())) {
							DatabaseTable rlocal = ((DatabaseForeign) references
									.get(k)).getLocal();
							for (int l = 0; l < rlocal.getChildren().size(); l++) {
								if (((DatabaseForeignColumn) rlocal
										.getChildren().get(l)).getName()
										.equals(columnName)) {
									result
											.addMessage(MessageBundle
													.getMessage(590)
													+ " "
													+ foreignTable.getName()
													+ "->"
													+ MessageBundle
															.getMessage(618)
													+ " "
													+ MessageBundle
															.getMessage(619)
													+ " "
													+ key.getName()
													+ "->"
													+ MessageBundle
															.getMessage(590)
													+ " "
													+ localTable.getName()
													+ "->"
													+ MessageBundle
															.getMessage(620)
													+ " " + columnName);
									result
											.setObject(((DatabaseForeignColumn) rlocal
													.getChildren().get(l)));
									break;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Handles keys elsewhere that point at this table. For each one it checks whether the column
	 * belongs to the primary index of the key's foreign table and reports it. It then finds the
	 * same-named key among the local table's own foreign keys and reports again if that key's
	 * target primary index also holds the column.
	 */
	private void checkReferencingKeys(DatabaseCommandResult result, String columnName) {
		List fkList = getTable().getForeignKeysReference();
		for (int i = 0; i < fkList.size(); i++) {
			DatabaseForeign key = (DatabaseForeign) fkList.get(i);
			DatabaseTable localTable = key.getLocal();
			DatabaseTable foreignTable = key.getForeign();
			// Precondition: the key's foreign table has a primary index, since pki is read without
			// a null check.
			DatabasePrimaryIndex pki = foreignTable.getPrimaryIndex();
			for (int j = 0; j < pki.getChildren().size(); j++) {
				DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) pki
						.getChildren().get(j);
				if (column.getName().equals(columnName)) {
					result.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ foreignTable.getName()
							+ "->"
							+ MessageBundle
									.getMessage(618)
							+ " "
							+ MessageBundle
									.getMessage(619)
							+ " "
							+ key.getName()
							+ "->"
							+ MessageBundle
									.getMessage(590)
							+ " "
							+ foreignTable.getName()
							+ "->"
							+ MessageBundle
									.getMessage(621)
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " " + columnName);
					result
							.setObject(((DatabasePrimaryIndexColumn) pki
									.getChildren().get(j)));
					List fks = localTable.getReference().getForeignKeys();
					/** search the ref foreign key */
					for (int k = 0; k < fks.size(); k++) {
						if (((DatabaseForeign) fks.get(k)).getName().equals(
								key.getName())) {
							DatabasePrimaryIndex rpk = ((DatabaseForeign) fks
									.get(k)).getForeign().getPrimaryIndex();
							for (int l = 0; l < rpk.getChildren().size(); l++) {
								column = (DatabasePrimaryIndexColumn) rpk
										.getChildren().get(l);
								if (column.getName().equals(columnName)) {
									result
											.addMessage(MessageBundle
													.getMessage(590)
													+ " "
													+ localTable.getName()
													+ "->"
													+ MessageBundle
															.getMessage(618)
													+ " "
													+ key.getName()
													+ "->"
													+ MessageBundle
															.getMessage(590)
													+ " "
													+ foreignTable.getName()
													+ "->"
													+ MessageBundle
															.getMessage(621)
													+ "->"
													+ MessageBundle
															.getMessage(620)
													+ " " + columnName);
									result
											.setObject((DatabasePrimaryIndexColumn) rpk.getChildren().get(l));
									break;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Appends a verdict after validation's messages. Status 0 gets the text built from the table
	 * and column names, which are non-null there because status 0 is only set after those checks
	 * pass.
	 */
	public DatabaseCommandResult verifyColumn() {
		result = validateColumn();
		if (result.getStatus() == 0) {
			result
					.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(894));
		} else {
			// Any other status lands here. Table, table name and column name are guarded because
			// validation may have stopped on exactly those being missing.
			result
					.addMessage(MessageBundle
							.getMessage(590)
							+ ((getTable() != null && getTable().getName() != null) ? " "
									+ getTable().getName() : "")
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ ((getColumnName() != null) ? " " + getColumnName() + " " : " ")
							+ MessageBundle
									.getMessage(895));
		}
		return result;
	}

	/**
	 * undoCommand is cleared first, so a failed or refused removal never leaves a stale command
	 * from an earlier call.
	 */
	public DatabaseCommandResult execute() {
		undoCommand = null;
		result = validateColumn();
		// status 1 marks a failed command, 0 a successful one
		if (result.getStatus() == 1)
			return result;

		// Status stays 1 until removal and its message are done, so the early return on a failed
		// removal reports failure.
		result.setStatus(1);
		AddForeignColumnCommand command = null;
		// The AddForeignColumnCommand is built from the column before removal, while its schema,
		// table name and column are still reachable. It is published to undoCommand only once
		// removal succeeds.
		if (getTable() instanceof DatabaseTable) {
			command = new AddForeignColumnCommand(getTable().getSchema(), getTable()
					.getName(), (DatabaseColumn) result.getObject());
		}
		// Removal targets result.getObject(), the last object that validation stored.
		if (!getTable().removeChildren(result.getObject())) {
			// Failure text starts with message 590 for a DatabaseTable and 592 otherwise; the
			// success text below uses the same split.
			if (getTable() instanceof DatabaseTable) {
				result
						.addMessage(MessageBundle
								.getMessage(590)
								+ " "
								+ getTable().getName()
								+ "->"
								+ MessageBundle
										.getMessage(620)
								+ " "
								+ result.getObject().getName()
								+ " "
								+ MessageBundle
										.getMessage(625));
			} else
				result.addMessage(MessageBundle
						.getMessage(592)
						+ " "
						+ getTable().getName()
						+ "->"
						+ MessageBundle
								.getMessage(620)
						+ " "
						+ result.getObject().getName()
						+ " "
						+ MessageBundle
								.getMessage(625));
			return result;
		}
		if (getTable() instanceof DatabaseTable) {
			result
					.addMessage(MessageBundle
							.getMessage(590)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(626));
		} else
			result
					.addMessage(MessageBundle
							.getMessage(592)
							+ " "
							+ getTable().getName()
							+ "->"
							+ MessageBundle
									.getMessage(620)
							+ " "
							+ getColumnName()
							+ " "
							+ MessageBundle
									.getMessage(626));
		// When the table is not a DatabaseTable, command is still null here, so undoCommand stays
		// null even after a successful removal.
		this.undoCommand = command;
		result.setStatus(0);
		// Schema validation runs after the model change, so it sees the table without the column.
		getTable().getSchema().validate();
		return result;
	}

	/**
	 * Left empty; disposing does nothing.
	 */
	public void dispose() {
	}

}
