package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the host UML modeller's foreign key edit model, which is not available: a foreign
 * key drawn in a table. It holds the models of the key's columns, the label model drawn at the
 * key's target, and the key's two flags.
 */
public class ForeignKeyEditModel extends AggregateEditModel {

	private List keyModels = new ArrayList();

	private GraphicalEditModel targetLabel;

	private Boolean booleanValue;

	private Boolean expanded;

	private boolean local = true;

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
	 * Puts a model at the end of the models drawn in the key; a column model also becomes one of
	 * the key's column models, which stay so when it is taken off (a collapsed key).
	 */
	@Override
	public void addChild(GraphicalEditModel child) {
		super.addChild(child);
		if (child instanceof ForeignKeyColumnEditModel && !keyModels.contains(child)) {
			keyModels.add(child);
		}
	}

	/**
	 * Returns the label model drawn at the key's target, or null.
	 */
	public GraphicalEditModel getTargetLabel() {
		return targetLabel;
	}

	/**
	 * Returns the key's columns in the table holding it, by id, as the controller gives them.
	 */
	public Map getColumnMap() {
		return getController() == null ? Collections.EMPTY_MAP : getController().getLocalColumnMap();
	}

	/**
	 * Tells the controller that the key's column models changed (names null: read them again).
	 */
	public void updateColumnNames(String[] names) {
		if (getController() != null) {
			getController().setColumnNames(names);
		}
	}

	/**
	 * Same as {@link #getProject()}, the name some callers use.
	 */
	public IProject getModelProject() {
		return getProject();
	}

	/**
	 * Tells whether the key is drawn in the table holding it.
	 */
	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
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
