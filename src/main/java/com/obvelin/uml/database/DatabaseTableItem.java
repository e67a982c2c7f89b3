package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * This is an item in the table.
 */
public abstract class DatabaseTableItem extends CommandResult {

	/**
	 * The item's value (a Torque id-method parameter's value): set by setItemValue, read by
	 * getLabel; the constructors pass their label to the superclass and leave this field null.
	 */
	private String label;

	private DatabaseTable table;

	/**
	 * Constructor DatabaseTableItem.
	 * 
	 * @param connection
	 *            the Database connection
	 * @param label
	 *            the name
	 */
	public DatabaseTableItem(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DatabaseTableItem(String label) {
		super(label);
	}

	/**
	 * Create the database table item.
	 * 
	 * @param connection
	 *            the Database connection
	 * @param schemaName
	 *            the schema name
	 * @param label
	 *            the database table name
	 */
	public DatabaseTableItem(DatabaseConnection connection, String schemaName, String label) {
		super(connection, schemaName, label);
	}

	/**
	 * Create the database table item.
	 * 
	 * @param connection
	 *            the Database connection
	 * @param schemaName
	 *            The schema name
	 * @param parentName
	 *            The parentName name
	 * @param label
	 *            the database table name
	 */
	public DatabaseTableItem(DatabaseConnection connection, String schemaName, String parentName, String label) {
		super(connection, schemaName, parentName, label);
	}

	/**
	 * Create the database table
	 * 
	 * @param table
	 *            the table
	 * @param parentName
	 *            The parentName name
	 * @param label
	 *            the table name
	 */
	public DatabaseTableItem(DatabaseTable table, String parentName, String label) {
		// The connection is taken from the table's schema, and is null when the table has none; a
		// null table fails here.
		super(table.getSchema() != null ? table.getSchema().getConnection() : null, parentName, label);
		this.table = table;
	}

	/**
	 * Sets the table and takes the connection from its schema.
	 */
	public void setTable(DatabaseTable t) {
		// Keeps the connection in step with the table: a null table or a table without a schema
		// clears it.
		if (t != null) {
			setConnection(t.getSchema() != null ? t.getSchema().getConnection() : null);
		} else {
			setConnection((DatabaseConnection) null);
		}
		this.table = t;
	}

	public DatabaseTable getTable() {
		return table;
	}

	/**
	 * The name of the item, i.e. the command's name.
	 */
	public String getItemName() {
		return getNewName();
	}

	/**
	 * Gets the item's value.
	 * 
	 * @return the value
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the item's value.
	 * 
	 * @param label
	 *            the value
	 */
	public void setItemValue(String label) {
		this.label = label;
	}
}
