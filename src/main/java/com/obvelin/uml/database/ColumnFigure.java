package com.obvelin.uml.database;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Figure of a column drawn in its table: a mark when the column is a key column, its name with its
 * icon, then its type.
 */
public class ColumnFigure extends GraphicalFigure {

	private final Ellipse keyMark = new Ellipse();

	private final Label typeLabel = new Label();

	public ColumnFigure() {
		// Horizontal: mark, name and type sit side by side, 4 pixels apart, centred on one
		// another.
		ToolbarLayout layout = new ToolbarLayout(true);
		layout.setSpacing(4);
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		setLayoutManager(layout);
		keyMark.setBackgroundColor(ColorConstants.darkGreen);
		keyMark.setPreferredSize(new Dimension(7, 7));
		// The mark is always a child and only hidden, so the children stay in the order mark,
		// name, type.
		keyMark.setVisible(false);
		add(keyMark);
		// The name label comes from the superclass.
		add(getLabel());
		typeLabel.setLabelAlignment(PositionConstants.LEFT);
		typeLabel.setForegroundColor(ColorConstants.darkGray);
		add(typeLabel);
	}

	/**
	 * Returns the label with the column's name, which direct editing edits in place.
	 */
	public Label getNameLabel() {
		return getLabel();
	}

	/**
	 * Returns the label with the column's type.
	 */
	public Label getTypeLabel() {
		return typeLabel;
	}

	/**
	 * Shows or hides the mark of a key column.
	 */
	public void setKeyIconVisible(boolean visible) {
		keyMark.setVisible(visible);
	}
}
