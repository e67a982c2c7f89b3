package com.obvelin.uml.database;

import com.obvelin.uml.common.diagrams.layouts.ILayoutFactory;

/**
 * How the database diagram is laid out: tables in lines from left to right, one under the other.
 */
public final class LayoutSettings {

	/**
	 * This is not final, so callers may change the direction for later layouts.
	 */
	public static int direction = ILayoutFactory.HORIZONTAL;

	private LayoutSettings() {
	}
}
