package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's factory of edit models, which is not available: it makes
 * a new edit model, drawn on no diagram yet.
 */
public interface EditmodelFactory {

	/**
	 * The factory.
	 */
	EditmodelFactory eINSTANCE = new EditmodelFactory() {
		public GraphicalEditModel createEditModel() {
			return new GraphicalEditModel(null, null, null);
		}
	};

	/**
	 * Returns a new edit model.
	 */
	GraphicalEditModel createEditModel();
}
