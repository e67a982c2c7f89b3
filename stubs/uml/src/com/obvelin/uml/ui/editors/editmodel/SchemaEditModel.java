package com.obvelin.uml.ui.editors.editmodel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

import com.obvelin.uml.database.ModelEditPart;
import com.obvelin.uml.database.OperationStatus;

/**
 * Stand-in for the host UML modeller's edit model of a database diagram element, which is not
 * available: a graphical edit model with the controller a diagram plug-in attached to it. The
 * controller stands for the element shown (it gives its name, id and project), keeps the model's
 * children in step with it on a refresh and deletes it (validateDelete, delete, disconnect, and
 * reconnect on undo); without a controller the model shows the element it was made with.
 */
public class SchemaEditModel extends GraphicalEditModel {

	private ModelEditPart controller;

	/**
	 * @param diagramModel
	 *            the diagram model the element is drawn on
	 * @param name
	 *            the name of the element shown
	 * @param modelElement
	 *            the model element shown
	 */
	public SchemaEditModel(GraphicalEditModel diagramModel, String name, Object modelElement) {
		super(diagramModel, name, modelElement);
	}

	/**
	 * Returns the controller attached to the model, or null.
	 */
	public ModelEditPart getController() {
		return controller;
	}

	/**
	 * Attaches a controller to the model.
	 */
	public void setController(ModelEditPart controller) {
		this.controller = controller;
		if (controller != null) {
			controller.setEditModel(this);
		}
	}

	/**
	 * Same as {@link #setController(ModelEditPart)}, the name some callers use.
	 */
	public void setEditPart(ModelEditPart controller) {
		setController(controller);
	}

	/**
	 * Same as {@link #setController(ModelEditPart)}, the name some callers use.
	 */
	public void setCommand(ModelEditPart controller) {
		setController(controller);
	}

	/**
	 * Attaches a controller to the model made under the given parent model, and tells the
	 * controller; the model is put in the parent by the caller.
	 */
	public void attach(ModelEditPart controller, GraphicalEditModel parent) {
		setController(controller);
		controller.attach(parent);
	}

	/**
	 * Same as {@link #attach(ModelEditPart, GraphicalEditModel)}, the name some callers use.
	 */
	public void attachController(ModelEditPart controller, GraphicalEditModel parent) {
		attach(controller, parent);
	}

	/**
	 * Takes the name of the element from the controller.
	 */
	public void initialize() {
		if (controller != null && controller.getElementName() != null) {
			setName(controller.getElementName());
		}
	}

	/**
	 * Same as {@link #initialize()}, the name some callers use.
	 */
	public void activate() {
		initialize();
	}

	/**
	 * Returns the element shown: the controller's, else the one the model was made with.
	 */
	@Override
	public Object getModelElement() {
		if (controller != null && controller.getElement() != null) {
			return controller.getElement();
		}
		return super.getModelElement();
	}

	/**
	 * Same as {@link #getModelElement()}: the database object shown.
	 */
	public Object getDatabaseObject() {
		return getModelElement();
	}

	/**
	 * Returns the name of the element shown: the controller's, else the model's.
	 */
	@Override
	public String getName() {
		if (controller != null && controller.getElementName() != null) {
			return controller.getElementName();
		}
		return super.getName();
	}

	/**
	 * Returns the id of the element shown among its siblings, as the controller gives it.
	 */
	public String getModelId() {
		return controller == null ? null : controller.getModelId();
	}

	/**
	 * Returns the project of the element shown, as the controller gives it.
	 */
	public IProject getProject() {
		return controller == null ? null : controller.getProject();
	}

	/**
	 * Lets the controller bring the model's children in step with the element, then tells the
	 * adapters.
	 */
	@Override
	public Object refresh() {
		if (controller != null) {
			controller.refresh();
		}
		return super.refresh();
	}

	/**
	 * Takes the model off the model it is drawn in.
	 */
	public void delete() {
		removeFromParent();
	}

	/**
	 * Tells whether the element may be deleted, as the controller says.
	 */
	public OperationStatus validateDelete(IProgressMonitor monitor) {
		return controller == null ? OperationStatus.DEFAULT : controller.getStatus(monitor);
	}

	/**
	 * Has the controller delete the element; returns whether it was deleted.
	 */
	public boolean delete(OperationStatus status, IProgressMonitor monitor) {
		return controller == null || controller.prepareDelete(status, monitor);
	}

	/**
	 * Has the controller let go of the deleted element.
	 */
	public void disconnect(IProgressMonitor monitor) {
		if (controller != null) {
			controller.detachTable(monitor);
		}
	}

	/**
	 * Has the controller put the deleted element back.
	 */
	public void reconnect(IProgressMonitor monitor) {
		if (controller != null) {
			controller.reAddTable(monitor);
		}
	}
}
