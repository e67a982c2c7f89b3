package com.obvelin.uml.database;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;

/**
 * End of a wire pinned to a point of the figure, given relative to the figure's top left corner.
 */
public class LocationAnchor extends ConnectionEndpoint {

	private final Point location;

	public LocationAnchor(IFigure owner, Point location) {
		super(owner);
		// The point is copied, so a later change to the caller's point does not move the anchor.
		this.location = location.getCopy();
	}

	@Override
	public Point getLocation(Point reference) {
		// Bounds are in the owner's parent coordinates. The point is made absolute, and the
		// reference point is ignored.
		Point point = getOwner().getBounds().getTopLeft().translate(location);
		getOwner().translateToAbsolute(point);
		return point;
	}

	@Override
	public Point getReferencePoint() {
		return getLocation(null);
	}
}
