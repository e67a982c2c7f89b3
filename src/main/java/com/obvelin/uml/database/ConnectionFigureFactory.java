/*
 * Builds a SchemaConnection polyline with an arrow at its target end and the router from
 * getRouter, and takes anchors from the endpoint provider.
 */
package com.obvelin.uml.database;

import org.eclipse.draw2d.PolylineConnection;

public class ConnectionFigureFactory extends AbstractConnectionPart {

	/**
	 * Create a connection Figure
	 */
	@Override
	public PolylineConnection createConnectionFigure() {
		PolylineConnection connection = new SchemaConnection();

		connection.setTargetDecoration(ArrowDecoration.createArrow());
		connection.setConnectionRouter(getRouter());
		return connection;
	}

	@Override
	public ConnectionEndpoint createAnchor() {
		return getEndpointProvider().getEndpoint();
	}

}
