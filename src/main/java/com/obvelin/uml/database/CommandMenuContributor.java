/*
 * Adds two command-backed entries to a table edit part's context menu after the superclass's own
 * entries. Subclasses supply the two commands; each action runs its command, refreshes, and is
 * enabled only while that command can execute.
 */
package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;

public abstract class CommandMenuContributor extends AbstractTableEditPart {
	@Override
	public void contributeActions(IMenuManager menu) {
		super.contributeActions(menu);

		// The command is fetched once per menu build, so the action always runs this same instance
		// even if the subclass would return another one later.
		final Command primaryCommand = getPrimaryCommand();
		Action primaryAction = new Action(MessageBundle
				.getMessage(194), null) {
			public void run() {
				executeCommand(primaryCommand);
				refreshAll();
			}

			@Override
			public boolean isEnabled() {
				return primaryCommand.canExecute();
			}
		};
		primaryAction.setToolTipText(MessageBundle
				.getMessage(195));
		menu.insertAfter("group.show", primaryAction);

		final Command secondaryCommand = getSecondaryCommand();
		Action secondaryAction = new Action(MessageBundle
				.getMessage(196), null) {
			public void run() {
				executeCommand(secondaryCommand);
				refreshAll();
			}

			@Override
			public boolean isEnabled() {
				return secondaryCommand.canExecute();
			}
		};
		secondaryAction.setToolTipText(MessageBundle
				.getMessage(197));
		// Both actions go directly after the same group marker, so this second one lands above the
		// primary action.
		menu.insertAfter("group.show", secondaryAction);
	}

	public abstract Command getPrimaryCommand();

	public abstract Command getSecondaryCommand();
}
