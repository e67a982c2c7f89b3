package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.actions.ActionGroup;

/**
 * Base of the action groups of the database explorer. The group keeps its explorer, creates its
 * actions when it is built, and receives the key, double click and open events the explorer
 * forwards; a group that does not care about an event leaves the empty default.
 */
public abstract class ExplorerActionGroup extends ActionGroup {

	/**
	 * The explorer this group belongs to.
	 */
	protected DatabaseExplorer explorer;

	/**
	 * Keeps the explorer and then calls createActions, so subclass actions exist before any other
	 * method of the group runs. Subclass field initialisers have not run yet at that time.
	 */
	public ExplorerActionGroup(DatabaseExplorer explorer) {
		// The explorer is stored first because subclass createActions reads it, for instance for
		// the site's shell.
		this.explorer = explorer;
		// A subclass field that has an initialiser is reset by it after this call, so
		// createActions must only fill fields without one.
		createActions();
	}

	/**
	 * Creates the actions of this group.
	 */
	public abstract void createActions();

	/**
	 * Called when a key is pressed in the explorer's tree.
	 */
	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Called when a key is released in the explorer's tree.
	 */
	public void keyReleased(KeyEvent event) {
	}

	/**
	 * Called when an element of the explorer's tree is double clicked.
	 */
	public void doubleClicked(DoubleClickEvent event) {
	}

	/**
	 * Called when the explorer opens the given selection (double click or Enter).
	 */
	public void selectionChanged(IStructuredSelection selection) {
	}
}
