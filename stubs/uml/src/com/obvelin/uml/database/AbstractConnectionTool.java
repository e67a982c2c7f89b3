package com.obvelin.uml.database;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.tools.ConnectionCreationTool;

/**
 * Stand-in for the host UML modeller's base of a tool drawing a connection, which is not
 * available: a GEF connection creation tool with the part of the kind of connection it draws.
 */
public class AbstractConnectionTool extends ConnectionCreationTool {

	private ConnectionEditPart connectionPart;

	public AbstractConnectionTool() {
	}

	public void setConnectionPart(ConnectionEditPart connectionPart) {
		this.connectionPart = connectionPart;
	}
}
