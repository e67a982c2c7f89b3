package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

/**
 * Model command on a domain of a schema: the domain is named by the command's name, and carries
 * the SQL type, size, scale, default value and description the domain gets.
 */
public abstract class DomainCommand2 extends CommandResult {

	private DatabaseSchema schema;

	private String typeName;

	/**
	 * Size and scale are kept as text. DomainPropertySupport passes null for an empty field.
	 */
	private String size;

	private String scale;

	private String defaultValue;

	private String description;

	public DomainCommand2(String label) {
		super(label);
	}

	public DomainCommand2(DatabaseConnection connection, String label) {
		super(connection, label);
	}

	public DomainCommand2(DatabaseConnection connection, String label, String name) {
		super(connection, label, name);
	}

	/**
	 * The connection is taken from the schema, or left null when the schema is null.
	 */
	public DomainCommand2(DatabaseSchema schema, String label, String name) {
		// Only this constructor stores the schema. With the other constructors, getSchema returns
		// null.
		super(schema != null ? schema.getConnection() : null, label, name);
		this.schema = schema;
	}

	public DatabaseSchema getSchema() {
		return schema;
	}

	/**
	 * The schema under the name the update command reads it by.
	 */
	public DatabaseSchema getParentObject() {
		return getSchema();
	}

	/**
	 * The name of the domain, i.e. the command's name.
	 */
	public String getObjectName() {
		return getNewName();
	}

	/**
	 * The name of the domain's SQL type.
	 */
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
