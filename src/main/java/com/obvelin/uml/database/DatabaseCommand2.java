package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * Model command on a foreign key: the key is named by the command's name and links the local
 * table to the reference table, with the local cardinality and the update and delete rules it
 * gets.
 */
public abstract class DatabaseCommand2 extends CommandResult {

	/**
	 * Null unless the four-argument constructor is used; the same holds for referenceTable.
	 */
	private DatabaseTable table;

	private DatabaseTable referenceTable;

	/**
	 * Starts at 0, so the local end is optional until set.
	 */
	private int localMinCardinality = 0;

	/**
	 * Starts at 1, as a new key of the model does.
	 */
	private int localMaxCardinality = 1;

	/**
	 * Off unless set: callers give either a maximum or an infinite maximum.
	 */
	private boolean localMaxCardinalityInfinite = false;

	/**
	 * Null until set, as is onDelete.
	 */
	private String onUpdate;

	private String onDelete;

	public DatabaseCommand2(String label) {
		super(label);
	}

	public DatabaseCommand2(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DatabaseCommand2(DatabaseConnection connection, String label, String name) {
		super(connection, label, name);
	}

	/**
	 * The connection is taken from the local table's schema, or left null when the table has no
	 * schema.
	 */
	public DatabaseCommand2(DatabaseTable table, DatabaseTable referenceTable, String label, String name) {
		// table must not be null here, or this line throws NullPointerException before the fields
		// are set.
		super(table.getSchema() != null ? table.getSchema().getConnection() : null, label, name);
		this.table = table;
		this.referenceTable = referenceTable;
	}

	/**
	 * The name of the foreign key, i.e. the command's name.
	 */
	public String getObjectName() {
		// Same value as getName: both return the command's new name.
		return getNewName();
	}

	/**
	 * The local table, which holds the key.
	 */
	public DatabaseTable getTable() {
		return table;
	}

	public String getName() {
		return getNewName();
	}

	/**
	 * Same field as getTable; getDistantTable likewise returns referenceTable.
	 */
	public DatabaseTable getLocalTable() {
		return table;
	}

	public DatabaseTable getDistantTable() {
		return referenceTable;
	}

	/**
	 * The table the key refers to.
	 */
	public DatabaseTable getReferenceTable() {
		return referenceTable;
	}

	public int getLocalMinCardinality() {
		return localMinCardinality;
	}

	public void setLocalMinCardinality(int localMinCardinality) {
		this.localMinCardinality = localMinCardinality;
	}

	public int getLocalMaxCardinality() {
		return localMaxCardinality;
	}

	public void setLocalMaxCardinality(int localMaxCardinality) {
		this.localMaxCardinality = localMaxCardinality;
	}

	public boolean isLocalMaxCardinalityInfinite() {
		return localMaxCardinalityInfinite;
	}

	public void setLocalMaxCardinalityInfinite(boolean localMaxCardinalityInfinite) {
		this.localMaxCardinalityInfinite = localMaxCardinalityInfinite;
	}

	public String getOnUpdate() {
		return onUpdate;
	}

	public void setOnUpdate(String onUpdate) {
		this.onUpdate = onUpdate;
	}

	public String getOnDelete() {
		return onDelete;
	}

	public void setOnDelete(String onDelete) {
		this.onDelete = onDelete;
	}
}
