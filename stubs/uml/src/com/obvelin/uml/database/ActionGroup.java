package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host UML modeller's group of actions of a model's part, which is not
 * available: the subclass makes its entries (createActions) the first time they are asked for.
 */
public abstract class ActionGroup extends EditModelActionGroup {

	/**
	 * The {@link PaletteToolEntry}s of the group.
	 */
	protected List actions = new ArrayList();

	public ActionGroup() {
	}

	/**
	 * Adds the entries of the group to {@link #actions}.
	 */
	public abstract void createActions();

	@Override
	public List getEntries() {
		if (actions.isEmpty()) {
			createActions();
		}
		return actions;
	}
}
