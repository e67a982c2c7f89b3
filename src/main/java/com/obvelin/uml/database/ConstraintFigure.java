package com.obvelin.uml.database;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure of a key or an index drawn in a table: a line across the table above it, its label, and
 * its columns indented under the label.
 */
public class ConstraintFigure extends EditModelFigure {

	/**
	 * Draws the line across the top of the figure that separates it from what the table shows
	 * above it.
	 */
	private static class SeparatorBorder extends AbstractBorder {

		/**
		 * The top inset of 3 holds the separator drawn at the top edge, with 2 on each side and 1
		 * below.
		 */
		private static final Insets INSETS = new Insets(3, 2, 1, 2);

		public Insets getInsets(IFigure figure) {
			return INSETS;
		}

		public void paint(IFigure figure, Graphics graphics, Insets insets) {
			Rectangle area = getPaintRectangle(figure, insets);
			graphics.setForegroundColor(figure.getForegroundColor());
			// The line spans the full width of the paint area and uses the figure's own foreground
			// color.
			graphics.drawLine(area.x, area.y, area.right(), area.y);
		}
	}

	public ConstraintFigure() {
		setBorder(new SeparatorBorder());
		// The 12-pixel left margin is the indent of the columns.
		getContentsPane().setBorder(new MarginBorder(0, 12, 0, 0));
	}
}
