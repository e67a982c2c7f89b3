package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;

/**
 * Adds a column of the local table to a foreign key and to the key's reference on the foreign
 * table, referring to the foreign table's key column named by the reference name, at that key
 * column's position. The addition leaves a ForeignKeyRemoveCommand that takes the column off
 * again.
 */
public class AttributeNode extends ForeignKeyBase {

	private String referenceName;

	public AttributeNode() {
		super(MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(618) + " " //$NON-NLS-1$ //$NON-NLS-2$
				+ MessageBundle.getMessage(620));
	}

	/**
	 * The name of the local table's column added.
	 */
	public void setColumnName(String columnName) {
		setNewName(columnName);
	}

	/**
	 * The name of the foreign table's key column the column refers to.
	 */
	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

	/**
	 * Checks stop at the first failure, leaving the status at 1.
	 */
	public DatabaseCommandResult execute() {
		undoCommand = null;
		// A new result starts at status 1, and every early return below leaves it there.
		result = new DatabaseCommandResult();
		DatabaseForeign foreignKey = getForeignKey();
		// The name is checked before the foreign key, so a blank name fails first.
		if (getColumnName() == null || getColumnName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(908));
			return result;
		}
		if (foreignKey == null) {
			result.addMessage(MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(620) + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ getColumnName() + " " + MessageBundle.getMessage(900)); //$NON-NLS-1$
			return result;
		}
		String label = MessageBundle.getMessage(590) + " " + foreignKey.getLocal().getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
				+ MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(620) //$NON-NLS-1$ //$NON-NLS-2$
				+ " " + getColumnName() + " "; //$NON-NLS-1$ //$NON-NLS-2$
		DatabaseForeign reference = DatabaseForeign.getDatabaseForeignReference(foreignKey.getForeign().getReference()
				.getChildren(), foreignKey.getName());
		DatabasePrimaryIndexColumn keyColumn = foreignKey.getForeign().getPrimaryIndex() == null ? null
				: DatabasePrimaryIndexColumn.findColumn(foreignKey.getForeign().getPrimaryIndex().getChildren(), referenceName);
		// A foreign table without a key, or with no key column of the reference name, fails the
		// same way as a missing reference.
		if (reference == null || keyColumn == null) {
			result.addMessage(label + MessageBundle.getMessage(904));
			return result;
		}
		try {
			// Both additions take the key column's position. A column that refers to key column 2
			// goes in at position 2.
			DatabaseForeignColumn column = foreignKey.addForeign(keyColumn.getPosition(), getColumnName(), referenceName);
			if (column == null
					|| reference.addForeign(keyColumn.getPosition(), getColumnName(), referenceName) == null) {
				result.addMessage(label + MessageBundle.getMessage(623));
				return result;
			}
			// Both lists are sorted only after both additions have succeeded.
			foreignKey.sortLocalChildren();
			reference.sortLocalChildren();
			result.setObject(column);
		} catch (DatabaseException e) {
			// A model exception is reported as the result's message instead of being thrown.
			result.addMessage(e.getMessage());
			return result;
		}
		// The undo is recorded only after both additions have succeeded.
		undoCommand = new ForeignKeyRemoveCommand(foreignKey, getColumnName());
		result.addMessage(label + MessageBundle.getMessage(624));
		result.setStatus(0);
		foreignKey.getSchema().validate();
		return result;
	}
}
