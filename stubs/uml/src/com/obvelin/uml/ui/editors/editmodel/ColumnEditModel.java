package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's column edit model, which is not available: a column drawn
 * in a table. What its label and its dialog show of the column comes from its controller; the
 * values the controller does not give (generated and schema names, SQL type, inheritance flag,
 * unique and key marks) are held by the model.
 */
public class ColumnEditModel extends AggregateEditModel {

	private String generatedName;

	private String schemaName;

	private String sqlType;

	private boolean previousInheritance;

	private boolean unique;

	private boolean keyColumn;

	/**
	 * @param diagramModel
	 *            the diagram model the column is drawn on
	 * @param name
	 *            the name of the column
	 * @param column
	 *            the column shown
	 */
	public ColumnEditModel(GraphicalEditModel diagramModel, String name, Object column) {
		super(diagramModel, name, column);
	}

	public String getTypeName() {
		return getController() == null ? null : getController().getTypeName();
	}

	public String getJavaType() {
		return getController() == null ? null : getController().getJavaType();
	}

	public String getColumnSize() {
		return getController() == null ? null : getController().getSize2();
	}

	public String getScale() {
		return getController() == null ? null : getController().getScale2();
	}

	public String getDefaultValue() {
		return getController() == null ? null : getController().getDefaultValue2();
	}

	public String getComment() {
		return getController() == null ? null : getController().getDescription();
	}

	public String getDomain() {
		return getController() == null ? null : getController().getDomainName();
	}

	public String getInheritanceName() {
		return getController() == null ? null : getController().getInheritance();
	}

	public boolean isPrimaryKey() {
		return getController() != null && getController().isPrimaryKey();
	}

	public boolean isRequired() {
		return getController() != null && getController().isRequired2();
	}

	public String getGeneratedName() {
		return generatedName;
	}

	public void setGeneratedName(String generatedName) {
		this.generatedName = generatedName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSqlType() {
		return sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public boolean getPreviousInheritance() {
		return previousInheritance;
	}

	public void setPreviousInheritance(boolean previousInheritance) {
		this.previousInheritance = previousInheritance;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	/**
	 * Tells whether the column is marked as a key column of its table: a primary key column, or
	 * one marked so.
	 */
	public boolean isKeyColumn() {
		return keyColumn || isPrimaryKey();
	}

	public void setKeyColumn(boolean keyColumn) {
		this.keyColumn = keyColumn;
		fireChanged();
	}
}
