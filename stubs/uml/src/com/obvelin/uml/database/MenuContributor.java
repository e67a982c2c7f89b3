package com.obvelin.uml.database;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IMenuManager;

/**
 * Stand-in for the host UML modeller's contributor to the context menu of a diagram's part, which
 * is not available: given the part the menu is shown for, it adds its entries to the menu.
 */
public interface MenuContributor {

	/**
	 * Sets the part the menu is shown for.
	 */
	void setHost(EditPart host);

	/**
	 * Adds the contributor's entries to the menu.
	 */
	void fillMenu(IMenuManager menu);
}
