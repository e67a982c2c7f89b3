package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host UML modeller's index edit model, which is not available: an index drawn
 * in a table. It holds the models of the index's columns and the index's two flags.
 */
public class IndexEditModel extends GraphicalEditModel {

	private List columnModels = new ArrayList();

	private Boolean indexFlag;

	private Boolean primaryKey;

	/**
	 * @param diagramModel
	 *            the diagram model the index is drawn on
	 * @param name
	 *            the name of the index
	 * @param index
	 *            the index shown
	 */
	public IndexEditModel(GraphicalEditModel diagramModel, String name, Object index) {
		super(diagramModel, name, index);
	}

	/**
	 * Returns the models of the index's columns; the list is the model's own.
	 */
	public List getColumnModels() {
		return columnModels;
	}

	/**
	 * Same as {@link #getParentModel()}: the table the index is drawn in.
	 */
	public GraphicalEditModel getOwner() {
		return getParentModel();
	}

	public Boolean getIndexFlag() {
		return indexFlag;
	}

	public void setIndexFlag(Boolean indexFlag) {
		this.indexFlag = indexFlag;
	}

	public Boolean getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
}
