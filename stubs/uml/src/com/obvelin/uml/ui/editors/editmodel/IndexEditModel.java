package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the host UML modeller's index edit model, which is not available: an index drawn
 * in a table. It holds the models of the index's columns, the index's two flags and whether it
 * shows its columns (editable) and may be changed (modifiable); the index's columns by id and
 * their names come from its controller.
 */
public class IndexEditModel extends AggregateEditModel {

	private List columnModels = new ArrayList();

	private Boolean primaryKey;

	private Boolean defaultValue;

	private boolean editable = true;

	private boolean modifiable = true;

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
	 * Puts a model at the end of the models drawn in the index; a column model also becomes one of
	 * the index's column models, which stay so when it is taken off (a collapsed index).
	 */
	@Override
	public void addChild(GraphicalEditModel child) {
		super.addChild(child);
		if (child instanceof IndexColumnEditModel && !columnModels.contains(child)) {
			columnModels.add(child);
		}
	}

	/**
	 * Same as {@link #getParentModel()}: the table the index is drawn in.
	 */
	public GraphicalEditModel getOwner() {
		return getParentModel();
	}

	/**
	 * Returns the index's columns by id, as the controller gives them.
	 */
	public Map getIndexColumns() {
		return getController() == null ? Collections.EMPTY_MAP : getController().getColumnMap();
	}

	/**
	 * Returns the names of the index's columns, as the controller gives them; the list is a new one
	 * the caller may change.
	 */
	public List getColumnNames() {
		return getController() == null ? new ArrayList() : new ArrayList(getController().getColumnNames());
	}

	/**
	 * Tells the controller that the index's column models changed (ids null: read them again).
	 */
	public void setColumnIds(String[] ids) {
		if (getController() != null) {
			getController().clearColumnNames(ids);
		}
	}

	/**
	 * Same as {@link #getModelElement()}: the index shown.
	 */
	public Object getDatabaseAggregate() {
		return getModelElement();
	}

	/**
	 * Same as {@link #getProject()}, the name some callers use.
	 */
	public IProject getOwnerModel() {
		return getProject();
	}

	/**
	 * Tells whether the index shows its columns.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		fireChanged();
	}

	/**
	 * Tells whether the index may be changed in its dialog.
	 */
	public boolean isModifiable() {
		return modifiable;
	}

	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}

	public Boolean getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Same as {@link #getDefaultValue()}, the name some callers use.
	 */
	public Boolean getIndexFlag() {
		return getDefaultValue();
	}

	/**
	 * Same as {@link #setDefaultValue(Boolean)}, the name some callers use.
	 */
	public void setIndexFlag(Boolean indexFlag) {
		setDefaultValue(indexFlag);
	}

	public Boolean getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
}
