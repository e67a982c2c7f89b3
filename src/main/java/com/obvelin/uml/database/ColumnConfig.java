package com.obvelin.uml.database;

/**
 * Diagram command on a column of a table, made from a column dialog: it holds the column's name
 * (and its current name when it is renamed) and the values the column gets, and hands them to the
 * column model command it builds.
 */
public abstract class ColumnConfig extends AbstractColumnEditor {

	public String name;

	/**
	 * The column's name before the edit; null for a new column.
	 */
	public String originalName;

	/**
	 * The column's SQL type, by name.
	 */
	public String type;

	/**
	 * Size and scale are held as text, as entered; they go to the model command as strings.
	 */
	public String size;

	public String scale;

	public String defaultValue;

	public String description;

	public boolean autoIncrement;

	public boolean required;

	/**
	 * Torque's protected flag.
	 */
	public boolean protectedColumn;

	public String javaName;

	/**
	 * Torque's Java type.
	 */
	public String javaType;

	public String javaNamingMethod;

	public String inputValidator;

	public String inheritance;

	/**
	 * The schema domain the column uses, by name; none when empty.
	 */
	public String domain;

	/**
	 * The edit context of the diagram the table is drawn on.
	 */
	public EditContext context;

	/**
	 * The name the column gets; also the column the command acts on.
	 */
	public void setName(String name) {
		this.name = name;
		setColumnName(name);
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setProtected(boolean protectedColumn) {
		this.protectedColumn = protectedColumn;
	}

	public void setJavaName(String javaName) {
		this.javaName = javaName;
	}

	public void setJavaType(String javaType) {
		this.javaType = javaType;
	}

	public void setJavaNamingMethod(String javaNamingMethod) {
		this.javaNamingMethod = javaNamingMethod;
	}

	public void setInputValidator(String inputValidator) {
		this.inputValidator = inputValidator;
	}

	public void setInheritance(String inheritance) {
		this.inheritance = inheritance;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setContext(EditContext context) {
		this.context = context;
	}

	/**
	 * Gives a column model command the values the column gets.
	 */
	protected void writeValues(ColumnValidator command) {
		command.setTypeName(type);
		command.setSize(size);
		command.setScale(scale);
		command.setDefaultValue(defaultValue);
		command.setDescription(description);
		command.setAutoIncrement(autoIncrement);
		command.setRequired(required);
		command.setTorqueProtected(protectedColumn);
		command.setJavaName(javaName);
		command.setTorqueJavaType(javaType);
		command.setMappingJavaNamingMethod(javaNamingMethod);
		command.setTorqueInputValidator(inputValidator);
		command.setTorqueInheritance(inheritance);
		command.setDomain(domain);
	}

	/**
	 * After the change and after its undo the table is drawn again (see AbstractColumnEditor), and
	 * the diagram is marked modified.
	 */
	@Override
	public void onSave() {
		// The superclass draws the table again first; the diagram is marked modified after that.
		super.onSave();
		markModified();
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		markModified();
	}

	/**
	 * With no context, or a context with no owner, the change is still made but nothing is marked
	 * modified.
	 */
	private void markModified() {
		if (context != null && context.getOwner() != null) {
			context.getOwner().setModified(true);
		}
	}
}
