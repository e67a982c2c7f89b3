/*
 * Opens a forward SQL wizard for the file in the current selection. selectionChanged keeps the raw
 * selection and treats its first element as the file. run loads the SQL model from that file and
 * reports a failure if loading fails; otherwise it initializes the wizard with the workbench and
 * the selection and opens it in a dialog. setActivePart must be called before run, because the
 * workbench is reached through the part's site.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseForwardAction;
import com.obvelin.database.external.model.DatabaseSQL;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;

public class SqlWizardAction {
	private IFile file;
	private ISelection selection;
	private IWorkbenchPart activePart;
	
	public SqlWizardAction(DatabaseForwardAction action){}

	public void setActivePart(IAction action, IWorkbenchPart part) {
		activePart = part;
	}

	/**
	 * Opens the forward SQL wizard for the selected file.
	 */
	public void run(IAction proxyAction) {
		// With no file, for example after an empty or non-structured selection, there is nothing
		// to open.
		if (file == null)
			return;
		
		DatabaseSQL sql = SqlLoader.loadSql(file);
		if (sql == null) {
			DatabasePlugin.log(MessageBundle.getMessage(297) + " " + file.getFullPath()); //$NON-NLS-1$
			ErrorDialogs.showError(MessageBundle.getMessage(298), MessageBundle.getMessage(297));
			return;
		}
		
		// Initialize the wizard
		ForwardSQLWizard importWizard = new ForwardSQLWizard(sql);
		// This cast holds, because file is non-null only when the stored selection was an
		// IStructuredSelection.
		importWizard.init(activePart.getSite().getWorkbenchWindow().getWorkbench(), (IStructuredSelection) selection);
		WizardDialog wizard = new WizardDialog(DatabasePlugin.getActiveWorkbenchShell(), importWizard);
		// create builds the dialog shell and the wizard contents before open shows them.
		wizard.create();
		wizard.open();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if (selection instanceof IStructuredSelection) {
			if (((IStructuredSelection) selection).getFirstElement() != null) {
				file = (IFile) ((IStructuredSelection) selection).getFirstElement();
			} else {
				file = null;
			}
		} else
			file = null;
	}

}
