package com.obvelin.database.external;

import com.obvelin.uml.database.DatabaseIndexActionDelegate;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Launched from popup menu on projects, folders and connection files. Rebuilds the database
 * index (bookmarks and connections) of the selection.
 */
public class DatabaseIndexAction implements IObjectActionDelegate {

	/**
	 * All three callbacks go to the delegate, which is given this action.
	 */
	private DatabaseIndexActionDelegate delegate = new DatabaseIndexActionDelegate(this);

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		delegate.setActivePart(action, targetPart);
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// initialize the error dialogs
		ErrorDialogs.initialize();
		// The error dialogs are initialized on every run, before the delegate does any work.
		delegate.run(action);
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		delegate.selectionChanged(action, selection);
	}
}
