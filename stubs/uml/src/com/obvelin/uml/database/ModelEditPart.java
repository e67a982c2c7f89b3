package com.obvelin.uml.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

/**
 * Stand-in for the host UML modeller's controller of an edit model, which is not available. A
 * diagram plug-in attaches a controller to each edit model it shows: the controller stands for the
 * model element (found by its name when a saved diagram is loaded, or given when a model is made),
 * keeps the model's children in step with it, and answers what the edit model is asked about it.
 * The edit models call the hooks below; each answers nothing here, and a plug-in's controller
 * overrides those of its kind of element.
 */
public class ModelEditPart {

	private GraphicalEditModel editModel;

	private final String label;

	private Object element;

	private final IProject project;

	private final EditContext context;

	/**
	 * A controller for a model loaded from a saved diagram, whose element it finds by its name.
	 * 
	 * @param model
	 *            the edit model controlled
	 * @param label
	 *            the name of the element, as the diagram saved it
	 * @param project
	 *            the project of the diagram
	 * @param context
	 *            the edit context of the diagram
	 */
	public ModelEditPart(GraphicalEditModel model, String label, IProject project, EditContext context) {
		this.editModel = model;
		this.label = label;
		this.project = project;
		this.context = context;
	}

	/**
	 * A controller for a model made for the given element.
	 */
	public ModelEditPart(GraphicalEditModel model, Object element, IProject project, EditContext context) {
		this(model, (String) null, project, context);
		this.element = element;
	}

	public GraphicalEditModel getEditModel() {
		return editModel;
	}

	/**
	 * Same as {@link #getEditModel()}, the name some callers use.
	 */
	public GraphicalEditModel getModel() {
		return editModel;
	}

	/**
	 * Called by the edit model the controller is attached to.
	 */
	public void setEditModel(GraphicalEditModel editModel) {
		this.editModel = editModel;
	}

	/**
	 * Returns the name of the element the controller was made with, or null.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the model element the controller stands for, or null.
	 */
	public Object getElement() {
		return element;
	}

	public void setElement(Object element) {
		this.element = element;
	}

	/**
	 * Returns the name of the element, the name the diagram saves; here the name the controller
	 * was made with.
	 */
	public String getElementName() {
		return label;
	}

	/**
	 * Returns the id of the element among its siblings; none here.
	 */
	public String getModelId() {
		return null;
	}

	public IProject getProject() {
		return project;
	}

	public EditContext getEditContext() {
		return context;
	}

	/**
	 * Same as {@link #getEditContext()}, the name some callers use.
	 */
	public EditContext getContext() {
		return context;
	}

	/**
	 * Same as {@link #getEditContext()}, the name some callers use.
	 */
	public EditContext getModelContext() {
		return context;
	}

	/**
	 * Called when the edit model is put under its parent model.
	 */
	public void attach(GraphicalEditModel parent) {
	}

	/**
	 * Called when the edit model is refreshed: the controller brings the model's children in step
	 * with the element.
	 */
	public void refresh() {
	}

	/**
	 * Called when the diagram is reset (its display preferences changed).
	 */
	public void refreshEditModels() {
	}

	/**
	 * Called when the user opens the model (or makes it, createNew) under the given model; returns
	 * whether a change was made.
	 */
	public boolean edit(GraphicalEditModel model, boolean createNew) {
		return false;
	}

	/**
	 * Tells whether the element may be deleted.
	 */
	public OperationStatus getStatus(IProgressMonitor monitor) {
		return OperationStatus.DEFAULT;
	}

	/**
	 * Deletes the element; returns whether it was deleted.
	 */
	public boolean prepareDelete(OperationStatus status, IProgressMonitor monitor) {
		return true;
	}

	/**
	 * Lets go of the deleted element.
	 */
	public void detachTable(IProgressMonitor monitor) {
	}

	/**
	 * Puts a deleted element back.
	 */
	public void reAddTable(IProgressMonitor monitor) {
	}

	/**
	 * Returns the element's children to show, keyed by id.
	 */
	public Map getColumnMap() {
		return Collections.EMPTY_MAP;
	}

	public Map getIndexMap() {
		return Collections.EMPTY_MAP;
	}

	public Map getForeignKeyMap() {
		return Collections.EMPTY_MAP;
	}

	/**
	 * Returns the ids of the element's children to show, in their order.
	 */
	public List getColumnNames() {
		return Collections.EMPTY_LIST;
	}

	public List getPrimaryKeyColumnNames() {
		return Collections.EMPTY_LIST;
	}

	public List getIndexNames() {
		return Collections.EMPTY_LIST;
	}

	public List getForeignKeyNames() {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Puts the element's columns in the order of the given names.
	 */
	public void setColumnOrder(String[] names) {
	}

	/**
	 * Returns the columns of a key in the table holding it, keyed by id.
	 */
	public Map getLocalColumnMap() {
		return Collections.EMPTY_MAP;
	}

	/**
	 * Called when the column models of a key changed (names null: read them again).
	 */
	public void setColumnNames(String[] names) {
	}

	/**
	 * Called when the column models of an index changed (ids null: read them again).
	 */
	public void clearColumnNames(String[] ids) {
	}

	/**
	 * Returns the cardinality at the end of a key's table, or null.
	 */
	public String getLocalCardinality() {
		return null;
	}

	/**
	 * Returns the cardinality at the end of the table a key refers to, or null.
	 */
	public String getForeignCardinality() {
		return null;
	}

	/**
	 * Tells whether a wire may connect the two models.
	 */
	public boolean canConnect(GraphicalEditModel source, GraphicalEditModel target) {
		return true;
	}

	/**
	 * Returns the description of the element, or null.
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * The type of a column, as its label reads.
	 */
	public String getTypeName() {
		return null;
	}

	/**
	 * The Java type of a column.
	 */
	public String getJavaType() {
		return null;
	}

	/**
	 * The size of a column.
	 */
	public String getSize2() {
		return null;
	}

	/**
	 * The scale of a column.
	 */
	public String getScale2() {
		return null;
	}

	/**
	 * The default value of a column.
	 */
	public String getDefaultValue2() {
		return null;
	}

	/**
	 * The domain of a column, by name.
	 */
	public String getDomainName() {
		return null;
	}

	/**
	 * The inheritance of a column.
	 */
	public String getInheritance() {
		return null;
	}

	public boolean isPrimaryKey() {
		return false;
	}

	public boolean isRequired2() {
		return false;
	}
}
