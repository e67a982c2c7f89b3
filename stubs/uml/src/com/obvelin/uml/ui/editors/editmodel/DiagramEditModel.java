package com.obvelin.uml.ui.editors.editmodel;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in for the host UML modeller's diagram edit model, which is not available: the root model
 * of a diagram. It holds the model element the diagram shows and the EMF resource the diagram is
 * stored in, the members the database plug-in reads; a diagram is its own diagram model.
 */
public class DiagramEditModel extends GraphicalEditModel {

	private Resource resource;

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
}
