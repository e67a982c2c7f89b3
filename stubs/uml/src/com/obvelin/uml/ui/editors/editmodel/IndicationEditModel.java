package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's indication edit model, which is not available.
 */
public class IndicationEditModel extends WireEditModel {

	public IndicationEditModel(GraphicalEditModel diagramModel, String name, Object modelElement,
			GraphicalEditModel source, GraphicalEditModel target) {
		super(diagramModel, name, modelElement, source, target);
	}
}
