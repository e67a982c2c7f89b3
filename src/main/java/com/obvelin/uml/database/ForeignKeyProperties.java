package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;

/**
 * Command that adds a new column to a table (or view), with the attributes given through the
 * setters it shares with ColumnValidator. execute returns status 0 with the new column as the
 * result object, or status 1 with the reason.
 */
public class ForeignKeyProperties extends ColumnValidator {

	public ForeignKeyProperties(DatabaseAggregate parent, String columnName) {
		super(MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(620), parent, columnName); //$NON-NLS-1$
	}

	/**
	 * Creates the column and appends it to the parent's children. Fails when the name is missing,
	 * there is no parent, or the parent already has a column of that name (compared ignoring
	 * case).
	 */
	public DatabaseCommandResult execute() {
		DatabaseCommandResult result = new DatabaseCommandResult();
		if (!checkNameAndParent(result)) {
			return result;
		}
		// Checked before the column is built, so a duplicate name leaves the parent unchanged.
		if (DatabaseColumn.findColumn(parent.getChildren(), columnName) != null) {
			result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ MessageBundle.getMessage(901));
			return result;
		}
		DatabaseColumn column = new DatabaseColumn(parent, columnName);
		// The attributes are applied before the column is added, so the parent never holds it
		// without them.
		apply(column);
		if (!parent.addChildren(column)) {
			result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ MessageBundle.getMessage(623));
			return result;
		}
		// The result object is set only when the column was added.
		result.setObject(column);
		result.addMessage(getParentLabel() + "->" + MessageBundle.getMessage(620) + " " + columnName + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ MessageBundle.getMessage(624));
		result.setStatus(0);
		return result;
	}
}
