package com.obvelin.uml.database;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Shape of a note drawn on a diagram: a sheet with its top right corner folded.
 */
public class NoteShapeFigure extends Figure {

	/**
	 * Size of the folded corner.
	 */
	protected static final int CORNER = 10;

	public NoteShapeFigure() {
		// Not opaque, so the cut-off corner outside the polygon stays transparent.
		setOpaque(false);
		setBackgroundColor(ColorConstants.lightGray);
		setForegroundColor(ColorConstants.black);
		// Margins of 5 on top and 10 on the right keep the text clear of the folded corner.
		setBorder(new MarginBorder(CORNER / 2, 4, 4, CORNER));
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds().getCopy();
		// Shrunk by one so the right and bottom outline fall inside the bounds and are not
		// clipped.
		r.width--;
		r.height--;
		// Five points; the triangle left out at the top right is the folded corner.
		PointList sheet = new PointList();
		sheet.addPoint(r.x, r.y);
		sheet.addPoint(r.right() - CORNER, r.y);
		sheet.addPoint(r.right(), r.y + CORNER);
		sheet.addPoint(r.right(), r.bottom());
		sheet.addPoint(r.x, r.bottom());
		graphics.setBackgroundColor(getBackgroundColor());
		graphics.fillPolygon(sheet);
		graphics.drawPolygon(sheet);
		// These two lines draw the fold's crease, down from the top edge and across to the right
		// edge.
		graphics.drawLine(r.right() - CORNER, r.y, r.right() - CORNER, r.y + CORNER);
		graphics.drawLine(r.right() - CORNER, r.y + CORNER, r.right(), r.y + CORNER);
	}
}
