package com.obvelin.uml.std.external.profile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;

/**
 * Stand-in for the host UML modeller's profile base class, which is not available: keeps the
 * actions a profile registers for the menus of its elements.
 */
public abstract class AbstractProfile {

	/** The registered actions, in menu order (the host builds its menus from them). */
	private final List actions = new ArrayList();

	/**
	 * Registers an action of the profile at the given position of its menu.
	 */
	public void registerAction(IAction action, int position) {
		actions.add(Math.min(position, actions.size()), action);
	}
}
