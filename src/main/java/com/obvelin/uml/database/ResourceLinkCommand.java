package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.gef.commands.Command;

/**
 * Shows the links to files a drop put on a diagram: each link's model tells its part to draw it
 * (the file's name) again.
 */
public class ResourceLinkCommand extends Command {

	/**
	 * Empty until setModels is called, so executing before then does nothing.
	 */
	private Object[] models = new Object[0];

	public ResourceLinkCommand() {
	}

	/**
	 * Sets the models of the links the drop made.
	 */
	public void setModels(Object[] models) {
		this.models = models;
	}

	@Override
	public void execute() {
		// Every model must be a GraphicalEditModel, otherwise the cast throws.
		for (int i = 0; i < models.length; i++) {
			((GraphicalEditModel) models[i]).refresh();
		}
	}
}
