package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's graphical edit model, which is not available: an element
 * drawn on a diagram. It holds the diagram model the element is drawn on, the one member the
 * database plug-in reads.
 */
public class GraphicalEditModel {

	private GraphicalEditModel diagramModel;

	/**
	 * @param diagramModel
	 *            the diagram model the element is drawn on
	 */
	public GraphicalEditModel(GraphicalEditModel diagramModel) {
		this.diagramModel = diagramModel;
	}

	/**
	 * Returns the diagram model this element is drawn on.
	 */
	public GraphicalEditModel getDiagramModel() {
		return diagramModel;
	}
}
