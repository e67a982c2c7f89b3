package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

/**
 * Command that adds a column of a table to the table's primary key at a position, creating the
 * primary key when the table has none. createScript only checks and reports; createCommand
 * changes the model.
 */
public class SqlScriptBuilder {

	private DatabaseTable table;

	private String columnName;

	private Short position;

	public SqlScriptBuilder(DatabaseTable table, String columnName) {
		this.table = table;
		this.columnName = columnName;
	}

	/**
	 * The position of the column in the primary key, from 1. Columns at this position and after
	 * it move one place down.
	 */
	public void setSize(Short position) {
		this.position = position;
	}

	private String getLabel() {
		return MessageBundle.getMessage(590) + " " + table.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
				+ MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " //$NON-NLS-1$ //$NON-NLS-2$
				+ columnName;
	}

	/**
	 * Status 0 when the column exists in the table and is not yet part of its primary key.
	 */
	private DatabaseCommandResult check() {
		DatabaseCommandResult result = new DatabaseCommandResult();
		// The checks run in this order. The first one that fails adds its message and returns
		// without status 0.
		if (columnName == null || columnName.length() == 0) {
			result.addMessage(MessageBundle.getMessage(620) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$
			return result;
		}
		if (table == null) {
			result.addMessage(MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(900));
			return result;
		}
		if (DatabaseColumn.findColumn(table.getChildren(), columnName) == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + table.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(904));
			return result;
		}
		DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
		// A table without a primary key passes this check.
		if (primaryIndex != null
				&& DatabasePrimaryIndexColumn.findColumn(primaryIndex.getChildren(), columnName) != null) {
			result.addMessage(getLabel() + " " + MessageBundle.getMessage(901)); //$NON-NLS-1$
			return result;
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * Checks the change without making it; the messages say whether the column could be added.
	 */
	public DatabaseCommandResult createScript() {
		DatabaseCommandResult result = check();
		if (result.getStatus() == 0) {
			result.addMessage(getLabel() + " " + MessageBundle.getMessage(892)); //$NON-NLS-1$
		} else {
			result.addMessage(getLabel() + " " + MessageBundle.getMessage(893)); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Adds the column to the primary key: status 0 with the table as object, or status 1 with the
	 * reason. The schema is validated after the change.
	 */
	public DatabaseCommandResult createCommand() {
		DatabaseCommandResult result = check();
		if (result.getStatus() == 1) {
			return result;
		}
		// The status stays 1 until the column is added, so each early return below reports
		// failure.
		result.setStatus(1);
		DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
		if (primaryIndex == null) {
			primaryIndex = new DatabasePrimaryIndex(table);
			// A new primary key is used only when the table accepts it as a child.
			if (!table.addChildren(primaryIndex)) {
				result.addMessage(getLabel() + " " + MessageBundle.getMessage(623)); //$NON-NLS-1$
				return result;
			}
		}
		List members = primaryIndex.getChildren();
		// A null, zero or negative position appends the column. With 2 members this gives 3. A
		// position past the end is kept as given.
		short newPosition = position != null && position.shortValue() > 0 ? position.shortValue()
				: (short) (members.size() + 1);
		// Members at the new position and after it move one place down.
		for (int i = 0; i < members.size(); i++) {
			DatabasePrimaryIndexColumn member = (DatabasePrimaryIndexColumn) members.get(i);
			// Members without a position are not shifted. With members at 1, 2 and 3 and new
			// position 2, they become 1, 3 and 4.
			if (member.getPosition() != null && member.getPosition().shortValue() >= newPosition) {
				member.setPosition(new Short((short) (member.getPosition().shortValue() + 1)));
			}
		}
		DatabasePrimaryIndexColumn column = new DatabasePrimaryIndexColumn(primaryIndex,
				DatabaseColumn.findColumn(table.getChildren(), columnName));
		column.setPosition(new Short(newPosition));
		if (!primaryIndex.addChildren(column)) {
			result.addMessage(getLabel() + " " + MessageBundle.getMessage(623)); //$NON-NLS-1$
			return result;
		}
		// The columns are sorted only once all positions are final.
		primaryIndex.sortColumns();
		result.setObject(table);
		result.addMessage(getLabel() + " " + MessageBundle.getMessage(624)); //$NON-NLS-1$
		result.setStatus(0);
		// The schema is validated only after a successful change.
		table.getSchema().validate();
		return result;
	}
}
