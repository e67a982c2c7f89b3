package com.obvelin.uml.database;

import org.eclipse.core.resources.IProject;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

/**
 * Stand-in for the host UML modeller's provider of edit models, which is not available: a diagram
 * plug-in gives the modeller the edit model that shows a model element under a parent model, with
 * its controller attached.
 */
public interface EditModelProvider {

	/**
	 * Returns the edit model showing the element under the parent model, or null when the
	 * provider shows no such element.
	 */
	SchemaEditModel createEditModel(IProject project, Object element, GraphicalEditModel parent);

	/**
	 * Same as {@link #createEditModel(IProject, Object, GraphicalEditModel)}, the name some callers
	 * use.
	 */
	default SchemaEditModel createModel(IProject project, Object element, GraphicalEditModel parent) {
		return createEditModel(project, element, parent);
	}
}
