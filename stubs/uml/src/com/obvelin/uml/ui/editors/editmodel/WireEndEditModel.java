package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's end of a wire, which is not available: the label model
 * drawn at one end of a wire, under the wire.
 */
public class WireEndEditModel extends GraphicalEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the end is drawn on
	 */
	public WireEndEditModel(GraphicalEditModel diagramModel) {
		super(diagramModel, null, null);
	}
}
