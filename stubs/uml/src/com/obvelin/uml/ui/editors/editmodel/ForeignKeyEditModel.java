package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host UML modeller's foreign key edit model, which is not available: a foreign
 * key drawn in a table. It holds the models of the key's columns, the label model drawn at the
 * key's target, and the key's two flags.
 */
public class ForeignKeyEditModel extends GraphicalEditModel {

	private List keyModels = new ArrayList();

	private GraphicalEditModel targetLabel;

	private Boolean booleanValue;

	private Boolean expanded;

	/**
	 * @param diagramModel
	 *            the diagram model the key is drawn on
	 * @param name
	 *            the name of the key
	 * @param foreignKey
	 *            the foreign key shown
	 * @param targetLabel
	 *            the label model drawn at the key's target
	 */
	public ForeignKeyEditModel(GraphicalEditModel diagramModel, String name, Object foreignKey,
			GraphicalEditModel targetLabel) {
		super(diagramModel, name, foreignKey);
		this.targetLabel = targetLabel;
	}

	/**
	 * Returns the models of the key's columns; the list is the model's own.
	 */
	public List getKeyModels() {
		return keyModels;
	}

	/**
	 * Returns the label model drawn at the key's target, or null.
	 */
	public GraphicalEditModel getTargetLabel() {
		return targetLabel;
	}

	/**
	 * Same as {@link #fireChanged()}, the name the key's callers use.
	 */
	public void fireModelChanged() {
		fireChanged();
	}

	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(Boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	public Boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(Boolean expanded) {
		this.expanded = expanded;
	}
}
