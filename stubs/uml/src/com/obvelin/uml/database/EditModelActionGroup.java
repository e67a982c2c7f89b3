package com.obvelin.uml.database;

import java.util.List;

/**
 * Stand-in for the host UML modeller's group of the actions offered for a model drawn on a
 * diagram, which is not available: the diagram's palette, the bar of a table. The editor shows
 * its entries in the context menu of the model's part.
 */
public abstract class EditModelActionGroup {

	/**
	 * Returns the {@link PaletteToolEntry}s of the group, in the order they are shown.
	 */
	public abstract List getEntries();
}
