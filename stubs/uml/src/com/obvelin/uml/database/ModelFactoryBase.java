package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

/**
 * Stand-in for the host UML modeller's base of a diagram plug-in's model factory, which is not
 * available: what the diagram editor asks the plug-in for besides the controllers of its models,
 * the actions offered for a model drawn on the diagram (the diagram's palette, a table's bar) and
 * the contributor of entries to the context menu of a model's part. The base gives none.
 */
public class ModelFactoryBase {

	public ModelFactoryBase() {
	}

	/**
	 * Returns the actions offered for the model, or null.
	 */
	public EditModelActionGroup createTableEditPart(GraphicalEditModel model) {
		return null;
	}

	/**
	 * Returns a new contributor of entries to the context menu of a part, or null.
	 */
	public MenuContributor createQuaternaryFactory() {
		return null;
	}
}
