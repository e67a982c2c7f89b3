package com.obvelin.uml.database;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * Helpers for the figures of a diagram.
 */
public final class FigureUtil {

	private FigureUtil() {
	}

	/**
	 * Sets the point to where the figure's origin is in the viewer's control (negative when the
	 * diagram is scrolled past it).
	 */
	public static void computeOffset(IFigure figure, Point offset) {
		// translateToAbsolute changes its argument in place, so a fresh point is used and only the
		// result is copied into offset.
		Point origin = new Point(0, 0);
		figure.translateToAbsolute(origin);
		offset.setLocation(origin);
	}
}
