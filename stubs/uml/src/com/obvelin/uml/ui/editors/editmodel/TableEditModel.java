package com.obvelin.uml.ui.editors.editmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host UML modeller's table edit model, which is not available: a table drawn
 * on a diagram. It holds the table's foreign keys by name, the member the database plug-in reads.
 */
public class TableEditModel extends GraphicalEditModel {

	private Map foreignKeys = new HashMap();

	/**
	 * @param diagramModel
	 *            the diagram model the table is drawn on
	 */
	public TableEditModel(GraphicalEditModel diagramModel) {
		super(diagramModel);
	}

	/**
	 * Returns the foreign keys of the table, keyed by name.
	 */
	public Map getForeignKeys() {
		return foreignKeys;
	}
}
