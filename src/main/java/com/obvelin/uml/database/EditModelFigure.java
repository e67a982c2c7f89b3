package com.obvelin.uml.database;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * Figure of an edit model that holds other models (a table, its primary key, an index or a
 * foreign key): its label on top, then the figures of the models drawn in it, one under the other
 * in the order of their models.
 */
public class EditModelFigure extends GraphicalFigure {

	private final Figure contentsPane = new Figure();

	public EditModelFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		// Stretching the minor axis makes the label and contents as wide as the figure.
		layout.setStretchMinorAxis(true);
		setLayoutManager(layout);
		// The label is added first, so it is drawn above the contents.
		add(getLabel());
		ToolbarLayout contentsLayout = new ToolbarLayout();
		contentsLayout.setStretchMinorAxis(true);
		// The contents pane stacks its figures in the same way and also fills the width.
		contentsPane.setLayoutManager(contentsLayout);
		add(contentsPane);
	}

	/**
	 * Returns the figure the figures of the models drawn in this one are added to.
	 */
	public IFigure getContentsPane() {
		return contentsPane;
	}
}
