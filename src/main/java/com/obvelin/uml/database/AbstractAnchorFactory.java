package com.obvelin.uml.database;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.NodeEditPart;

/**
 * Makes the ends of the wires attached to a part of a diagram, on the part's figure.
 */
public abstract class AbstractAnchorFactory {

	private final NodeEditPart part;

	/**
	 * @param part
	 *            the part the wires are attached to
	 */
	public AbstractAnchorFactory(NodeEditPart part) {
		this.part = part;
	}

	/**
	 * Returns the figure the wires end on: the part's.
	 */
	public IFigure getOwner() {
		// Read on each call, so a figure the part replaces is picked up.
		return part.getFigure();
	}

	/**
	 * Returns a wire's end on the outline of the owner.
	 */
	public ConnectionEndpoint getEndpoint() {
		// A new anchor on every call; nothing is cached.
		return new DefaultAnchor(getOwner());
	}
}
