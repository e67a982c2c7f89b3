/*
 * Adds a column of a table to one of that table's indexes, at a given position and direction.
 * buildValidationStatus checks the request and, as a side effect, stores the matching table column
 * in foundColumn. canExecute and execute both run that check first. execute relies on foundColumn
 * from that run, then moves existing index columns at or after the new position up by one. It then
 * adds the new index column, re-sorts the index and validates the schema. Status 0 in the returned
 * result means success.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class CreateIndexColumnCommand extends DatabaseIndexCommand {
	/**
	 * The table column matching the column name
	 */
	private DatabaseColumn foundColumn;

	/**
	 * Every constructor builds the same three-part command label; they differ only in whether a
	 * connection, an index or a column name is passed on.
	 */
	public CreateIndexColumnCommand() {
		super(MessageBundle.getMessage(1980) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(741) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(620));
	}

	public CreateIndexColumnCommand(DatabaseConnection conn) {
		super(conn, MessageBundle.getMessage(1980) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(741) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(620));
	}

	public CreateIndexColumnCommand(DatabaseConnection conn, String name) {
		super(conn, MessageBundle.getMessage(1980) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(741) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(620), name);
	}

	public CreateIndexColumnCommand(DatabaseIndex index, String name) {
		super(index, MessageBundle.getMessage(1980) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(741) + " " //$NON-NLS-1$
				+ MessageBundle.getMessage(620), name);
	}

	/**
	 * Stops at the first failed check and returns without setting status 0. The checks run in this
	 * order: non-empty column name, an index, an index name, the column not already in the index,
	 * a matching table column, and a position of at least zero.
	 */
	private DatabaseCommandResult buildValidationStatus() {
		result = new DatabaseCommandResult();
		if (getColumnName() == null || getColumnName().length() == 0) {
			result.addMessage(MessageBundle
					.getMessage(920));
			return result;
		}
		if (getIndex() == null) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ "->" //$NON-NLS-1$
					+ MessageBundle
							.getMessage(620)
					+ " " //$NON-NLS-1$
					+ getColumnName()
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(900));
			return result;
		}
		if (getIndex().getName() == null
				|| getIndex().getName().length() == 0) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ "->" //$NON-NLS-1$
					+ MessageBundle
							.getMessage(620)
					+ " " //$NON-NLS-1$
					+ getColumnName()
					+ 
					"->" //$NON-NLS-1$
					+ MessageBundle.getMessage(898)
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(899));
			return result;
		}
		// An index already holding a column of this name is rejected, so the same table column
		// cannot appear twice in one index.
		if (DatabaseIndexColumn.findByName(getIndex().getChildren(),
				getColumnName()) != null) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ " " //$NON-NLS-1$
					+ getIndex().getName()
					+ "->" //$NON-NLS-1$
					+ MessageBundle
							.getMessage(620)
					+ " " //$NON-NLS-1$
					+ getColumnName()
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(901));
			return result;
		}
		// The index's parent is cast to a table, and its children are searched by name. The result
		// stays in the field for execute to use.
		foundColumn =
			DatabaseColumn.findByName(
					((DatabaseTable) getIndex()
							.getParent()).getChildren(), getColumnName());
		if (foundColumn == null) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ " " //$NON-NLS-1$
					+ getIndex().getName()
					+ "->" //$NON-NLS-1$
					+ 
							MessageBundle
									.getMessage(620)
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(619)
					+ " " //$NON-NLS-1$
					+ getColumnName()
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(904));
			return result;
		}
		// Zero is accepted, so a column can be placed first; only negative positions fail.
		if (getPosition()
				.shortValue() < 0) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ " " //$NON-NLS-1$
					+ getIndex().getName() + "->" //$NON-NLS-1$
					+ 
					
					MessageBundle.getMessage(620)
					+ " " //$NON-NLS-1$
					+ getColumnName() + "->" //$NON-NLS-1$
					+ MessageBundle
							.getMessage(742)
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(927));
			return result;
		}
		// Reports the index columns whose position is at or after the new one
		boolean messageAdded = true;
		List children = getIndex().getChildren();
		for (int i = 0; i < children
				.size(); ++i) {
			DatabaseIndexColumn column =
				(DatabaseIndexColumn) children
						.get(i);
			// Nothing is changed here; each index column that execute would shift is only
			// reported.
			if (column.getPosition()
					.shortValue() >= getPosition()
					.shortValue()) {
				// If it is the first index column that is affected, create a message
				if (messageAdded) {
					result.addMessage(
							MessageBundle
									.getMessage(741)
									+ " " //$NON-NLS-1$
									+ getIndex()
											.getName()
									+ "->" //$NON-NLS-1$
									+ 
									
									MessageBundle
											.getMessage(620)
									+ " " //$NON-NLS-1$
									+ getColumnName()
									+ "->" //$NON-NLS-1$
									+ 
									
									MessageBundle
											.getMessage(742)
									+ " " //$NON-NLS-1$
									+ 
									
									MessageBundle
											.getMessage(926));
					messageAdded = false;
				}
				result.addMessage(MessageBundle
						.getMessage(741)
						+ " " //$NON-NLS-1$
						+ getIndex().getName()
						+ "->" //$NON-NLS-1$
						+ 
					
						MessageBundle
								.getMessage(620)
						+ " " + column.getName() + 
						"->" //$NON-NLS-1$
						+ MessageBundle
								.getMessage(742) + 
								
						" " //$NON-NLS-1$
						+ MessageBundle
								.getMessage(924));
				// Overwritten on every match, so the result ends up holding the last affected
				// column in list order, or no object if none was affected.
				result.setObject(column);
			}
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * Wraps the validation result with a closing success or failure message.
	 */
	public DatabaseCommandResult canExecute() {
		result = buildValidationStatus();
		if (result.getStatus() == 0) {
			result.addMessage(
					MessageBundle.getMessage(741)
					+ " " + //$NON-NLS-1$
					getIndex()
							.getName()
					+ 
							"->" + //$NON-NLS-1$
					MessageBundle.getMessage(620)
					+ " " + getColumnName() + " " + //$NON-NLS-1$ //$NON-NLS-2$
					
					MessageBundle.getMessage(892));
		} else {
			// Validation may have stopped before the index or name was known, so each part of the
			// failure text is added only when present.
			result.addMessage(
					MessageBundle.getMessage(741)
					+ 
					(getIndex() != null
							&& getIndex().getName() != null
									? " " //$NON-NLS-1$
											+ getIndex().getName()
									: 
									"") //$NON-NLS-1$
					+ 
							"->" //$NON-NLS-1$
					+ MessageBundle.getMessage(620)
					+ 
					(getColumnName() != null 
					? " " //$NON-NLS-1$
							+ getColumnName()
									+ " " //$NON-NLS-1$
					: " ") //$NON-NLS-1$
					+ MessageBundle.getMessage(893));
		}
		return result;
	}

	public DatabaseCommandResult execute() {
		// Each run starts with no undo command; this method does not set one.
		undoCommand = null;
		// Must run before foundColumn is used below, since that check is what fills it.
		result = buildValidationStatus();
		if (result.getStatus() == 1) {
			return result;
		} else {
			// From here on, any early return reports failure until the final setStatus(0).
			result.setStatus(1);
		}
		DatabaseIndexColumn indexColumn = new DatabaseIndexColumn(getIndex(),
				foundColumn);
		indexColumn.setPosition(getPosition());
		indexColumn.setDirection(getDirection());

		boolean messageAdded = true;
		// Shifted columns get consecutive positions counting up from the new one, in list order.
		// For example, with a new position of 1 and existing positions 1 and 4, those columns
		// become 2 and 3.
		short lastTag = getPosition().shortValue();
		List children = getIndex().getChildren();
		for (int i = 0; i < children
				.size(); ++i) {
			DatabaseIndexColumn column =
				(DatabaseIndexColumn) children
						.get(i);
			if (column.getPosition().shortValue() >= getPosition()
					.shortValue()) {
				if (messageAdded) {
					result.addMessage(
							MessageBundle
									.getMessage(741)
									+ " " //$NON-NLS-1$
									+ getIndex()
											.getName()
									+ "->" //$NON-NLS-1$
									+ 
									
									MessageBundle
											.getMessage(620)
									+ " " //$NON-NLS-1$
									+ getColumnName()
									+ "->" //$NON-NLS-1$
									+ 
									
									MessageBundle
											.getMessage(742)
									+ " " //$NON-NLS-1$
									+ 
											MessageBundle
													.getMessage(925));
					messageAdded = false;
				}
				lastTag += 1;
				column.setPosition(new Short(
						lastTag));
				result.addMessage(MessageBundle
						.getMessage(741)
						+ " " + //$NON-NLS-1$
						getIndex().getName()
						+ "->" //$NON-NLS-1$
						+ 
						
						MessageBundle
								.getMessage(620)
						+ " " + column.getName() + 
						"->" //$NON-NLS-1$
						+ MessageBundle
								.getMessage(742)
						+ " " //$NON-NLS-1$
						+ MessageBundle
								.getMessage(923));
			}
		}
		// Positions are shifted before the add, and the failure path below returns without setting
		// status 0.
		if (!getIndex().addChildren(indexColumn)) {
			result.addMessage(MessageBundle
					.getMessage(741)
					+ " " //$NON-NLS-1$
					+ getIndex().getName()
					+ "->" //$NON-NLS-1$
					+ 
							MessageBundle
									.getMessage(620)
					+ " " + getColumnName() + " " + //$NON-NLS-1$ //$NON-NLS-2$
					
					MessageBundle.getMessage(623));
			return result;
		}
		// After the shift and the add, the sort puts the index's children back in position order.
		getIndex().sortColumns();
		result.addMessage(
				MessageBundle.getMessage(741)
				+ " " //$NON-NLS-1$
				+ getIndex().getName()
				+ " " //$NON-NLS-1$
				
				+ MessageBundle.getMessage(922));
		result.setObject((DatabaseObject) indexColumn);
		result.addMessage(MessageBundle
				.getMessage(741)
				+ " " + getIndex().getName() //$NON-NLS-1$
				+ "->" + //$NON-NLS-1$
				
				MessageBundle
						.getMessage(620)
				+ " " + getColumnName() + " " + //$NON-NLS-1$ //$NON-NLS-2$
				
				MessageBundle.getMessage(624));
		result.setStatus(0);
		// The schema is validated only on the success path, after the status is already set.
		getIndex().getSchema().validate();
		return result;
	}

	/**
	 * Holds nothing that needs releasing.
	 */
	public void dispose() {
	}
}
