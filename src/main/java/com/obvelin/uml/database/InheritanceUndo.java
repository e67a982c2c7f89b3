/*
 * Attaches a given column inheritance to a named column of a named table in a schema, for use as
 * an undo step. validateInheritance checks the input and looks up the table and column, storing
 * them in fields. execute then uses those stored values to add the inheritance. canExecute runs
 * the same check and adds a closing message. execute adds the inheritance to the column, records
 * it as the result object and validates the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

import java.util.List;

public class InheritanceUndo extends AbstractInheritanceCommand{
	
	/**
	 * Filled by validateInheritance; execute reads it only after that check succeeds.
	 */
	private DatabaseTable table;
	/**
	 * Also filled during validation, from the table's children by name; execute adds the
	 * inheritance to this column.
	 */
	private DatabaseColumn column;
	private DatabaseTorqueColumnInheritance inheritance;
	/**
	 * The inheritance is kept as given and is what execute adds back.
	 */
	public InheritanceUndo(DatabaseSchema schema,String tableName,String columnName,DatabaseTorqueColumnInheritance inheritance) {
		super(schema,tableName, columnName, MessageBundle
				.getMessage(1221));
		this.inheritance = inheritance;
	}
	/**
	 * Returns at the first failing check without setting status 0. Order matters: the table lookup
	 * relies on the schema check, and the column lookup relies on the table.
	 */
	private DatabaseCommandResult validateInheritance() {
		result = new DatabaseCommandResult();
		if (inheritance == null) {
			result.addMessage(MessageBundle.getMessage(1218)
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(927));
			return result;
		}
		if (getSchema() == null) {
			result.addMessage(MessageBundle.getMessage(941)
					+ " " //$NON-NLS-1$
					+ MessageBundle
							.getMessage(927));
			return result;
		}
		if (inheritance.getName() == null ||
				inheritance.getName().length() == 0) {
			result.addMessage(
					MessageBundle
							.getMessage(1218)
							+ " " //$NON-NLS-1$
							+ MessageBundle
									.getMessage(899));
			return result;
		}
		if (getColumnName() == null
				|| getColumnName().length() == 0) {
			result.addMessage(
					MessageBundle
							.getMessage(620)
							+ " " //$NON-NLS-1$
							+ MessageBundle
									.getMessage(899));
			return result;
		}
		table = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
		if (table == null) {
			result.addMessage(
					MessageBundle
							.getMessage(590)
							+ " " //$NON-NLS-1$
							+ getTableName()
							+ " " //$NON-NLS-1$
							+ MessageBundle
									.getMessage(904));
			return result;
		}
		//Obtains the found column
		column = DatabaseColumn.findByName(
				table.getChildren(), getColumnName());
		//if the column doesn't found
		if (column == null) {
			result.addMessage(
					MessageBundle
							.getMessage(590)
							+ " " //$NON-NLS-1$
							+ table.getName()
							+ "->" //$NON-NLS-1$
							+ 
									MessageBundle
											.getMessage(620)
							+ " " //$NON-NLS-1$
							+ getColumnName()
							+ " " //$NON-NLS-1$
							+ MessageBundle
									.getMessage(904));
			return result;
		}
		// Rejects the add when the column already has an inheritance with the same name. The names
		// are compared with equals, so "Key" and "key" count as different.
		List inheritances = column.getTorqueColumnInheritances();
		for (int i = 0; i < inheritances
				.size(); ++i) {
			DatabaseTorqueColumnInheritance currentInheritance =
					(DatabaseTorqueColumnInheritance) inheritances
							.get(i);
			if (currentInheritance.getName().equals(
					inheritance.getName())) {
				result.addMessage(
						MessageBundle
								.getMessage(590)
								+ " " //$NON-NLS-1$
								+ getTableName()
								+ "->" + //$NON-NLS-1$
								
								MessageBundle
										.getMessage(620)
								+ " " + getColumnName() + "->" + 
								
								MessageBundle
										.getMessage(1218)
								+ " " //$NON-NLS-1$
								+ inheritance.getName()
								+ " " + //$NON-NLS-1$
								
								MessageBundle
										.getMessage(901));
				return result;
			}
		}
		result.setStatus(0);
		return result;
	}
	public DatabaseCommandResult canExecute() {
		result = validateInheritance();
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle
					.getMessage(590)
					+ " " //$NON-NLS-1$
					+ getTableName() + "->" + //$NON-NLS-1$
					
					MessageBundle
							.getMessage(620)
					+ " " + getColumnName() + "->" + //$NON-NLS-1$ //$NON-NLS-2$
					
					MessageBundle
							.getMessage(1218)
					+ " " //$NON-NLS-1$
					+ inheritance.getName()
					+ " " + //$NON-NLS-1$
					
					MessageBundle
							.getMessage(892));
		} else {
			// Any of table name, column name or inheritance may be missing when validation fails,
			// so each is added to the text only when present.
			result.addMessage(MessageBundle
					.getMessage(590)
					+ 
					
					(getTableName() != null ? 
					" " //$NON-NLS-1$
							+ getTableName()
									: "") //$NON-NLS-1$
					+ "->" + //$NON-NLS-1$
					MessageBundle
							.getMessage(620)
					+ 
					(getColumnName() != null 
					? " " + getColumnName()
					: "") //$NON-NLS-1$ //$NON-NLS-2$
					+ 
					"->" + //$NON-NLS-1$
					MessageBundle
							.getMessage(1218)
					+ 
					(inheritance != null
							&& inheritance.getName() != null
									? 
									" " //$NON-NLS-1$
											+ inheritance
													.getName()
													+ 
													" " //$NON-NLS-1$
									: " ") //$NON-NLS-1$
					+ 
							
							MessageBundle
									.getMessage(893));
		}
		return result;
	}
	public DatabaseCommandResult execute() {
		// Validation is rerun here so the table and column fields match the current schema before
		// they are used.
		result = validateInheritance();
		if (result.getStatus() == 1) {
			return result;
		} else {
			// Marks the result failed so that a rejected add returns a failure.
			result.setStatus(1);
		}
		//adds the inheritance to the column's inheritances
		if (!column.addChildren(inheritance)) {
			result.addMessage(MessageBundle
					.getMessage(590)
					+ " " //$NON-NLS-1$
					+ table.getName()
					+ "->" + //$NON-NLS-1$
					
					MessageBundle
							.getMessage(620)
					+ " " //$NON-NLS-1$
					+ column.getName()
					+ "->" + //$NON-NLS-1$
					
					MessageBundle
							.getMessage(1218)
					+ " " //$NON-NLS-1$
					+ inheritance.getName()
					+ " " + //$NON-NLS-1$
					
					MessageBundle
							.getMessage(623));
			return result;
		}
		// The re-added inheritance becomes the result object for the caller.
		result.setObject((DatabaseObject) inheritance);
		result.addMessage(
				MessageBundle
						.getMessage(590)
						+ " " //$NON-NLS-1$
						+ table.getName()
						+ "->" //$NON-NLS-1$
						+ 
								MessageBundle
										.getMessage(620)
						+ " " //$NON-NLS-1$
						+ column.getName()
						+ "->" //$NON-NLS-1$
						+ 
								MessageBundle
										.getMessage(1218)
						+ " " //$NON-NLS-1$
						+ inheritance.getName()
						+ 
								
								" " + //$NON-NLS-1$
								
								MessageBundle
										.getMessage(624));
		// Success is recorded before the schema-wide validation runs.
		result.setStatus(0);
		//validate the schema
		getSchema().validate();
		return result;
	}
	/**
	 * No resources are held, so there is nothing to release.
	 */
	public void dispose() {
	}
}
