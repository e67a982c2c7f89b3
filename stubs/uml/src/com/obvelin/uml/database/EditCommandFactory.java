package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

/**
 * Stand-in for the host UML modeller's factory of a diagram's elements, which is not available:
 * it makes the label of a wire, the text given or else the wire's name; the stand-in's labels are
 * plain text, whatever the style of the diagram.
 */
public class EditCommandFactory {

	/**
	 * Returns the label of the wire.
	 * 
	 * @param wire
	 *            the wire labelled
	 * @param text
	 *            the text of the label, or null for the wire's name
	 * @param style
	 *            the style of the diagram the wire is drawn on
	 */
	public String createLabel(GraphicalEditModel wire, String text, String style) {
		return text != null ? text : wire.getName();
	}
}
