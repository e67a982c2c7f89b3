package com.obvelin.uml.database;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;

/**
 * Figure of a table: a box with the table's name on top and, under it, its columns, primary key,
 * indexes and foreign keys; collapsed, the box shows the name alone.
 */
public class TableFigure extends EditModelFigure {

	public TableFigure() {
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
		// A one-pixel black line with two pixels of margin inside it, so the contents never touch
		// the line.
		setBorder(new CompoundBorder(new LineBorder(ColorConstants.black, 1), new MarginBorder(2)));
		getLabel().setBorder(new MarginBorder(0, 0, 2, 0));
	}

	/**
	 * Returns the label with the table's name, which direct editing edits in place.
	 */
	public Label getNameLabel() {
		return getLabel();
	}

	/**
	 * Shows the table's name alone, or again what the table holds.
	 */
	public void setCollapsed(boolean collapsed) {
		// Only the contents pane hides; the label stays visible.
		getContentsPane().setVisible(!collapsed);
	}
}
