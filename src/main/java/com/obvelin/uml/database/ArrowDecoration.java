package com.obvelin.uml.database;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.PolygonDecoration;

/**
 * Closed arrow head at the end of a connection.
 */
public class ArrowDecoration extends PolygonDecoration {

	/**
	 * Returns a filled arrow head, to put at the end of a connection.
	 */
	public static ArrowDecoration createArrow() {
		ArrowDecoration arrow = new ArrowDecoration();
		arrow.setTemplate(TRIANGLE_TIP);
		// The black background fills the triangle, so the head is drawn solid rather than as an
		// outline.
		arrow.setBackgroundColor(ColorConstants.black);
		return arrow;
	}
}
