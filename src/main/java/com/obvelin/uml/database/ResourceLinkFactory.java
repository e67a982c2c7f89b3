package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ModuleEditModel;
import com.obvelin.uml.ui.editors.editmodel.ResourceLinkEditModel;

/**
 * What the resource link tool of a diagram's tool bar makes: a link from the diagram to a file of
 * the workspace. {@link #DEFAULT} is the one the diagram makes links with.
 */
public class ResourceLinkFactory {

	/**
	 * The factory of the diagram's links.
	 */
	public static final ResourceLinkFactory DEFAULT = new ResourceLinkFactory();

	/**
	 * Tells whether links can be put in the module: only on a diagram.
	 */
	public boolean canCreate(ModuleEditModel module) {
		// Any other module gives false, and so does null.
		return module instanceof DiagramEditModel;
	}

	/**
	 * Returns a new link to be drawn on the module's diagram.
	 */
	public ResourceLinkEditModel create(ModuleEditModel module) {
		// Call only where canCreate returned true. The link gets the module's diagram model, not
		// the module itself.
		return new ResourceLinkEditModel(module.getDiagramModel());
	}
}
