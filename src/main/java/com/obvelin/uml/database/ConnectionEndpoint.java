package com.obvelin.uml.database;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.IFigure;

/**
 * End of a wire on the figure it is attached to: on the figure's outline, on the line towards the
 * other end.
 */
public class ConnectionEndpoint extends ChopboxAnchor {

	/**
	 * The wire is clipped at the owner's bounding box.
	 */
	public ConnectionEndpoint(IFigure owner) {
		super(owner);
	}
}
