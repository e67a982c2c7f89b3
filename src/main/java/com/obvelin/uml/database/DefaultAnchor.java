package com.obvelin.uml.database;

import org.eclipse.draw2d.IFigure;

/**
 * End of a wire where the wire itself gives no place: on the outline of the figure.
 */
public class DefaultAnchor extends ConnectionEndpoint {

	/**
	 * Adds nothing to ConnectionEndpoint; the owner's outline is where the wire ends.
	 */
	public DefaultAnchor(IFigure owner) {
		super(owner);
	}
}
