/*
 * Object contribution action that forwards part activation and selection changes to an import
 * delegate built with this action. Running the action first initializes the error dialog support
 * and then asks the delegate to start the import wizard with the triggering action.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.TorqueMappingImportDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * @see IObjectActionDelegate
 */
public class DatabaseTorqueMappingImportAction implements IObjectActionDelegate {

	private TorqueMappingImportDelegate delegate = new TorqueMappingImportDelegate(this);

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.delegate.setActivePart(action, targetPart);
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Initialized on each run, before the wizard starts, so the wizard begins with error
		// dialogs already set up.
		ErrorDialogs.initialize();
		this.delegate.runImportWizard(action);
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Each selection change is passed on unchanged, together with the action.
		this.delegate.selectionChanged(action, selection);
	}

}
