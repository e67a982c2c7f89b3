package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's index column edit model, which is not available: a column
 * of an index, drawn in the index.
 */
public class IndexColumnEditModel extends SchemaEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the column is drawn on
	 * @param name
	 *            the name of the column
	 * @param indexColumn
	 *            the index column shown
	 */
	public IndexColumnEditModel(GraphicalEditModel diagramModel, String name, Object indexColumn) {
		super(diagramModel, name, indexColumn);
	}

	/**
	 * Same as {@link #getModelId()}: the id of the index column, the key of the index's columns.
	 */
	public String getColumnId() {
		return getModelId();
	}
}
