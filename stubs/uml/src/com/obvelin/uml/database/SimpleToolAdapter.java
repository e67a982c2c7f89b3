package com.obvelin.uml.database;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

/**
 * Stand-in for the host UML modeller's tool adapting a creation factory, which is not available:
 * a GEF creation tool making the factory's objects where the diagram is clicked.
 */
public class SimpleToolAdapter extends CreationTool {

	public SimpleToolAdapter(CreationFactory factory) {
		super(factory);
	}
}
