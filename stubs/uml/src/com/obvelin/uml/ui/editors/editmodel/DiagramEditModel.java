package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;

import com.obvelin.uml.database.EditContext;

/**
 * Stand-in for the host UML modeller's diagram edit model, which is not available: the root model
 * of a diagram. It holds the model element the diagram shows and the EMF resource the diagram is
 * stored in, the members the database plug-in reads; a diagram is its own diagram model. It holds
 * the edit context its controllers work with, and tells the adapters of its resource of every
 * change of a model drawn on it, which makes the diagram modified until it is saved.
 */
public class DiagramEditModel extends ModuleEditModel {

	private Resource resource;

	private EditContext editContext;

	private boolean modified;

	private int changes;

	private String diagramType;

	private boolean loaded;

	/**
	 * @param modelElement
	 *            the model element the diagram shows
	 * @param resource
	 *            the resource the diagram is stored in
	 */
	public DiagramEditModel(Object modelElement, Resource resource) {
		super(null, null, modelElement);
		this.resource = resource;
	}

	/**
	 * A diagram is drawn on itself.
	 */
	@Override
	public GraphicalEditModel getDiagramModel() {
		return this;
	}

	/**
	 * Returns the EMF resource the diagram is stored in.
	 */
	public Resource eResource() {
		return resource;
	}

	/**
	 * Returns the type of the diagram, as the editors of the modeller name it.
	 */
	public String getDiagramType() {
		return diagramType;
	}

	public void setDiagramType(String diagramType) {
		this.diagramType = diagramType;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	/**
	 * Returns the edit context the controllers of the diagram's models work with, or null.
	 */
	@Override
	public EditContext getEditContext() {
		return editContext;
	}

	public void setEditContext(EditContext editContext) {
		this.editContext = editContext;
	}

	/**
	 * Called by a model drawn on the diagram when it changed: the diagram is modified, and the
	 * adapters of its resource are told.
	 */
	public void modelChanged(final GraphicalEditModel model) {
		modified = true;
		changes++;
		if (resource != null && resource.eDeliver() && !resource.eAdapters().isEmpty()) {
			resource.eNotify(new NotificationImpl(Notification.SET, null, model) {
				public Object getNotifier() {
					return resource;
				}
			});
		}
	}

	/**
	 * Tells whether the diagram was loaded from a file that held a saved diagram.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * Returns the model of the project the diagram shows: the model element it shows.
	 */
	public Object getProjectModel() {
		return getModelElement();
	}

	/**
	 * Same as {@link #getProjectModel()}, the name some callers use.
	 */
	public Object getModelRoot() {
		return getProjectModel();
	}

	/**
	 * Same as {@link #getModelElement()}: the model element the diagram shows.
	 */
	public Object getModel() {
		return getModelElement();
	}

	/**
	 * Same as {@link #getProject()}: the project of the element the diagram shows.
	 */
	public IProject getDiagramElement() {
		return getProject();
	}

	/**
	 * Same as {@link #getEditContext()}, the name some callers use.
	 */
	public EditContext getDiagramContext() {
		return getEditContext();
	}

	/**
	 * Returns what the diagram's outline shows: the diagram itself.
	 */
	public Object getOutlineInput() {
		return this;
	}

	/**
	 * Resets the diagram after its display preferences changed: the controller of each model drawn
	 * on it refreshes the model, what it shows and its children. What is drawn changes, the
	 * diagram is not modified by it.
	 */
	public void reset() {
		boolean wasModified = modified;
		int wasChanges = changes;
		reset(this);
		fireChanged();
		modified = wasModified;
		changes = wasChanges;
	}

	private static void reset(GraphicalEditModel model) {
		if (model instanceof SchemaEditModel && ((SchemaEditModel) model).getController() != null) {
			((SchemaEditModel) model).getController().refresh();
		}
		for (Iterator i = new ArrayList(model.getChildren()).iterator(); i.hasNext();) {
			reset((GraphicalEditModel) i.next());
		}
	}

	/**
	 * Tells whether a model drawn on the diagram changed since the diagram was loaded or saved.
	 */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Returns how many changes of the models drawn on the diagram it was told of, its resets
	 * aside.
	 */
	public int getChangeCount() {
		return changes;
	}
}
