package com.obvelin.uml.database;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;

/**
 * Figure of an edit model drawn on a database diagram: a label with the model's name and icon,
 * which the figure provider writes and the icon provider decorates.
 */
public class GraphicalFigure extends Figure {

	/**
	 * One label lives as long as the figure, so the providers always write to the same label.
	 */
	private final Label label = new Label();

	public GraphicalFigure() {
		// Keeps the icon and name at the label's left edge.
		label.setLabelAlignment(PositionConstants.LEFT);
	}

	/**
	 * Returns the label with the model's name and icon.
	 */
	public Label getLabel() {
		return label;
	}
}
