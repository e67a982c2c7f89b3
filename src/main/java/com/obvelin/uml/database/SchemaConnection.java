package com.obvelin.uml.database;

import org.eclipse.draw2d.PolylineConnection;

/**
 * Line of a foreign key, drawn from the table holding the key to the table it refers to.
 */
public class SchemaConnection extends PolylineConnection {

	public SchemaConnection() {
		// Always one pixel wide, whatever the figure's default is.
		setLineWidth(1);
	}
}
