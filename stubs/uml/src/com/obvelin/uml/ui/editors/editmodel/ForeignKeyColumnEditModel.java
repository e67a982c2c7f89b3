package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's foreign key column edit model, which is not available: a
 * column of a foreign key, drawn in the key.
 */
public class ForeignKeyColumnEditModel extends AggregateEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the column is drawn on
	 * @param name
	 *            the name of the column
	 * @param foreignColumn
	 *            the foreign key column shown
	 */
	public ForeignKeyColumnEditModel(GraphicalEditModel diagramModel, String name, Object foreignColumn) {
		super(diagramModel, name, foreignColumn);
	}

	/**
	 * Same as {@link #getModelId()}: the id of the key column, the key of the key's columns.
	 */
	public String getColumnName() {
		return getModelId();
	}
}
