/*
 * Abstract command result that describes one database element. It ties the element to a schema and
 * that schema's connection, and it carries plain descriptive attributes such as table name, alias,
 * owner, prefix and flags. Constructors that take a schema derive the connection from it, and
 * setSchema keeps the two in step; all other attributes are independent values with no checks.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

public abstract class DatabaseElementModel extends CommandResult {

	/**
	 * Protected, so subclasses may assign it directly, which does not update the connection the
	 * way setSchema does.
	 */
	protected DatabaseSchema schema;

	private String tableName;

	private boolean readOnly;

	private boolean nullable;

	private String comment;

	private String alias;

	private String owner;

	private String prefix;

	private String sqlName;

	private String displayName;

	private boolean hidden;

	public DatabaseElementModel(String name) {
		super(name);
	}

	public DatabaseElementModel(DatabaseConnection connection, String type) {
		super(connection, type);
	}

	public DatabaseElementModel(DatabaseConnection connection, String name,
			String type) {
		super(connection, name, type);
	}

	/**
	 * The sqlName argument goes to the superclass only; the sqlName field of this class stays null
	 * until setSqlName is called.
	 */
	public DatabaseElementModel(DatabaseConnection connection, String name,
			String type, String sqlName) {
		super(connection, name, type, sqlName);
	}

	/**
	 * A null schema gives a null connection; as with the four-argument constructor, sqlName goes
	 * only to the superclass and does not set the sqlName field.
	 */
	public DatabaseElementModel(DatabaseSchema schema, String name,
			String sqlName) {
		super(schema != null ? schema.getConnection() : null, name, sqlName);
		this.schema = schema;
	}

	/**
	 * The connection is taken from the schema, or left null when the schema is null.
	 */
	public DatabaseElementModel(DatabaseSchema schema, String name) {
		super(schema != null ? schema.getConnection() : null, name);
		this.schema = schema;
	}

	/**
	 * The connection is replaced before the schema field, so a null schema also clears the
	 * connection.
	 */
	public void setSchema(DatabaseSchema schema) {
		if (schema != null) {
			this.setConnection(schema != null ? schema.getConnection() : null);
		} else {
			this.setConnection((DatabaseConnection) null);
		}
		this.schema = schema;
	}

	public DatabaseSchema getSchema() {
		return this.schema;
	}

	/**
	 * The name of the element, i.e. the command's name.
	 */
	public String getName() {
		// Comes from getNewName in the superclass, not from a field of this class.
		return getNewName();
	}

	public void setTableName(String str) {
		this.tableName = str;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setReadOnly(boolean v) {
		this.readOnly = v;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setNullable(boolean v) {
		this.nullable = v;
	}

	public boolean isNullable() {
		return this.nullable;
	}

	public void setComment(String str) {
		this.comment = str;
	}

	public String getComment() {
		return this.comment;
	}

	public void setAlias(String str) {
		this.alias = str;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setHidden(boolean v) {
		this.hidden = v;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public void setOwner(String str) {
		this.owner = str;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setPrefix(String str) {
		this.prefix = str;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void setSqlName(String str) {
		this.sqlName = str;
	}

	public String getSqlName() {
		return this.sqlName;
	}

	public void setDisplayName(String str) {
		this.displayName = str;
	}

	public String getDisplayName() {
		return this.displayName;
	}
}
