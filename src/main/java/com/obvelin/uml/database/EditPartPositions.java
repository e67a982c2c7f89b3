package com.obvelin.uml.database;

import java.util.Iterator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Control;

/**
 * Where models newly put on a diagram go, in the coordinates of the diagram's figure.
 */
public final class EditPartPositions {

	/**
	 * Space left around the models already drawn.
	 */
	private static final int MARGIN = 20;

	private EditPartPositions() {
	}

	/**
	 * Returns the place of new models put on the diagram at a point of the screen (the top left of
	 * the place, not above or left of the diagram's origin) with the size of the viewer's control
	 * (the width they are laid out in).
	 * 
	 * @param diagram
	 *            the part of the diagram
	 * @param location
	 *            a point of the screen
	 */
	public static Rectangle computeBounds(GraphicalEditPart diagram, Point location) {
		Control control = diagram.getViewer().getControl();
		// Screen point to control coordinates, then to the figure's relative coordinates, which
		// follow scrolling and zoom.
		org.eclipse.swt.graphics.Point point = control.toControl(location.x, location.y);
		Point at = new Point(point.x, point.y);
		diagram.getFigure().translateToRelative(at);
		org.eclipse.swt.graphics.Point size = control.getSize();
		// Negative coordinates become 0: a point at (-15, 40) gives a place at (0, 40). Width and
		// height are the control's size, not the figure's.
		return new Rectangle(Math.max(at.x, 0), Math.max(at.y, 0), size.x, size.y);
	}

	/**
	 * Returns a free place on the diagram: under every figure drawn on it.
	 * 
	 * @param diagram
	 *            the part of the diagram
	 */
	public static Point findLocation(GraphicalEditPart diagram) {
		// Starts at 0, so an empty diagram gives (20, 20); figures ending at 120 and 300 give (20,
		// 320).
		int bottom = 0;
		for (Iterator i = diagram.getChildren().iterator(); i.hasNext();) {
			IFigure figure = ((GraphicalEditPart) i.next()).getFigure();
			bottom = Math.max(bottom, figure.getBounds().bottom());
		}
		return new Point(MARGIN, bottom + MARGIN);
	}
}
