package com.obvelin.uml.ui.editors.editmodel;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in for the host UML modeller's database diagram edit model, which is not available: the
 * diagram model of a database diagram, whose model element is the database schema shown.
 */
public class DatabaseDiagramEditModel extends DiagramEditModel {

	/**
	 * @param modelElement
	 *            the database schema the diagram shows
	 * @param resource
	 *            the resource the diagram is stored in
	 */
	public DatabaseDiagramEditModel(Object modelElement, Resource resource) {
		super(modelElement, resource);
	}
}
