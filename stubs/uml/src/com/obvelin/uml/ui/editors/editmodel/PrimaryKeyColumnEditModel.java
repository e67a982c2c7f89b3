package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's primary key column edit model, which is not available: a
 * column of a table's primary key, drawn in the key.
 */
public class PrimaryKeyColumnEditModel extends SchemaEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the column is drawn on
	 * @param name
	 *            the name of the column
	 * @param keyColumn
	 *            the primary key column shown
	 */
	public PrimaryKeyColumnEditModel(GraphicalEditModel diagramModel, String name, Object keyColumn) {
		super(diagramModel, name, keyColumn);
	}
}
