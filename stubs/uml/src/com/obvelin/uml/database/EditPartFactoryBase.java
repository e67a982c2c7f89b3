package com.obvelin.uml.database;

import org.eclipse.core.resources.IProject;

import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

/**
 * Stand-in for the host UML modeller's base of a diagram plug-in's controller factory, which is
 * not available: when a diagram is opened, the modeller asks the factory for the controller of
 * each edit model, giving the name of its element as the diagram saved it. The base makes none.
 */
public class EditPartFactoryBase {

	/**
	 * The edit context of the diagram the factory makes controllers for.
	 */
	protected EditContext context;

	public EditPartFactoryBase(EditContext context) {
		this.context = context;
	}

	/**
	 * Returns the controller of the edit model, or null when the factory has none for it.
	 * 
	 * @param model
	 *            the edit model
	 * @param label
	 *            the name of its element, as the diagram saved it
	 * @param project
	 *            the project of the diagram
	 */
	public ModelEditPart create(SchemaEditModel model, String label, IProject project) {
		return null;
	}
}
