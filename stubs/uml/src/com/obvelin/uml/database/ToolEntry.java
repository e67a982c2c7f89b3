package com.obvelin.uml.database;

import org.eclipse.gef.Tool;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Stand-in for the host UML modeller's entry of a diagram editor's tool bar, which is not
 * available: a tool bar button and the GEF tool it makes active.
 */
public class ToolEntry {

	private final ToolItem toolItem;

	private final Tool tool;

	public ToolEntry(ToolItem toolItem, Tool tool) {
		this.toolItem = toolItem;
		this.tool = tool;
	}

	public ToolItem getToolItem() {
		return toolItem;
	}

	public Tool getTool() {
		return tool;
	}
}
