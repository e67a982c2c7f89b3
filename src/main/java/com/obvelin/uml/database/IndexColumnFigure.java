package com.obvelin.uml.database;

import org.eclipse.draw2d.ToolbarLayout;

/**
 * Figure of a column of an index, a primary key or a foreign key: its label, with the column's name
 * and icon.
 */
public class IndexColumnFigure extends GraphicalFigure {

	public IndexColumnFigure() {
		// ToolbarLayout stacks the children, and the label is the only child.
		setLayoutManager(new ToolbarLayout());
		add(getLabel());
	}
}
