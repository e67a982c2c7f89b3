package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host UML modeller's primary key edit model, which is not available: a table's
 * primary key drawn in the table. It holds the models of the key's columns and the key's state
 * flag.
 */
public class PrimaryKeyEditModel extends SchemaEditModel {

	private List keyColumns = new ArrayList();

	private Boolean state;

	/**
	 * @param diagramModel
	 *            the diagram model the key is drawn on
	 * @param name
	 *            the name of the key
	 * @param primaryKey
	 *            the primary key shown
	 */
	public PrimaryKeyEditModel(GraphicalEditModel diagramModel, String name, Object primaryKey) {
		super(diagramModel, name, primaryKey);
	}

	/**
	 * Returns the models of the key's columns; the list is the model's own.
	 */
	public List getKeyColumns() {
		return keyColumns;
	}

	/**
	 * Puts a model at the end of the models drawn in the key; a column model also becomes one of
	 * the key's column models, which stay so when it is taken off (a collapsed key).
	 */
	@Override
	public void addChild(GraphicalEditModel child) {
		super.addChild(child);
		if (child instanceof PrimaryKeyColumnEditModel && !keyColumns.contains(child)) {
			keyColumns.add(child);
		}
	}

	/**
	 * Same as {@link #getModelElement()}: the primary key shown.
	 */
	public Object getPrimaryIndex() {
		return getModelElement();
	}

	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}
}
