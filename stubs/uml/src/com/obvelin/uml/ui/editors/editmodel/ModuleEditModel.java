package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the host UML modeller's module edit model, which is not available: a model holding
 * the elements drawn on a diagram, in the project the diagram belongs to. A diagram is one.
 */
public class ModuleEditModel extends SchemaEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the module is drawn on
	 * @param name
	 *            the name of the module
	 * @param modelElement
	 *            the model element the module shows
	 */
	public ModuleEditModel(GraphicalEditModel diagramModel, String name, Object modelElement) {
		super(diagramModel, name, modelElement);
	}

	/**
	 * Returns the models drawn in the module, in drawing order, as a new list.
	 */
	public List getChildModels() {
		return new ArrayList(getChildren());
	}

	/**
	 * Returns the project holding the module.
	 */
	public IProject getContainerModel() {
		return getProject();
	}

	/**
	 * Brings the models drawn in the module in step with the element it shows, before models are
	 * put in it.
	 */
	public void prepare() {
		refresh();
	}

	/**
	 * Puts a link to a file at the end of the models drawn in the module, and returns it.
	 */
	public Object addChild(ResourceLinkEditModel link) {
		super.addChild(link);
		return link;
	}
}
