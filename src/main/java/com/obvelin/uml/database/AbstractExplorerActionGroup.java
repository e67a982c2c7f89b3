package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

/**
 * Base of the explorer's main action group, which builds its actions in makeActions and reaches
 * its explorer through getExplorer.
 */
public abstract class AbstractExplorerActionGroup extends ExplorerActionGroup {

	public AbstractExplorerActionGroup(DatabaseExplorer explorer) {
		super(explorer);
	}

	/**
	 * The actions of the main group are made by makeActions.
	 */
	@Override
	public void createActions() {
		// The main group's actions all come from makeActions.
		makeActions();
	}

	/**
	 * Makes the actions of this group; runs while the group is being constructed.
	 */
	public abstract void makeActions();

	public DatabaseExplorer getExplorer() {
		// The explorer passed to the constructor.
		return explorer;
	}
}
