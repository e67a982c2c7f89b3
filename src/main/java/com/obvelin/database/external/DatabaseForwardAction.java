/*
 * Object contribution action that passes the active part, selection changes and runs to a
 * SqlWizardAction built with this delegate, so that action holds all of the behaviour.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.SqlWizardAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DatabaseForwardAction implements IObjectActionDelegate {
	private SqlWizardAction delegate;

	public DatabaseForwardAction() {
		delegate = new SqlWizardAction(this);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		delegate.setActivePart(action, targetPart);
	}

	public void run(IAction action) {
		delegate.run(action);
	}

	/**
	 * Selection updates reach the delegate unchanged, so any enabling of the action is decided
	 * there.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		delegate.selectionChanged(action, selection);
	}
}
