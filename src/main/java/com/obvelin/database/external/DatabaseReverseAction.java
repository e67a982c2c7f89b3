/*
 * Forwards the popup action's part, selection and run calls to a CreateSchemaAction that is made
 * once per delegate. The error dialogs are initialized before every run.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.CreateSchemaAction;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Launched from popup menu. Create schema.
 * 
 */
public class DatabaseReverseAction implements IObjectActionDelegate {

	private CreateSchemaAction actionDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseReverseAction() {
		// The delegate gets no reference to this wrapper.
		actionDelegate = new CreateSchemaAction();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// Each call is forwarded with no changes.
		actionDelegate.setActivePart(action, targetPart);
	}

	public void run(IAction action) {
		// initialize the error dialogs
		ErrorDialogs.initialize();

		// Runs after the error dialogs have been initialized.
		actionDelegate.run(action);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// The selection is forwarded as it is.
		actionDelegate.selectionChanged(action, selection);
	}
}
