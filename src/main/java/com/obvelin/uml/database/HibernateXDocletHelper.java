package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseHibernateXDocletAction;
import com.obvelin.database.external.XDocletHibernateJavaWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the XDoclet Hibernate wizard on the Java elements selected in the workbench. The
 * selection comes from selectionChanged and the part from setActivePart.
 */
public class HibernateXDocletHelper {
	private IWorkbenchPart activePart;
	private IStructuredSelection selection;

	/**
	 * The action is not kept.
	 */
	public HibernateXDocletHelper(DatabaseHibernateXDocletAction action) {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.activePart = targetPart;
	}

	public void run(IAction action) {
		// Without a non-empty structured selection, nothing opens.
		if (selection == null) {
			return;
		}
		XDocletHibernateJavaWizard wizard = new XDocletHibernateJavaWizard();
		// setActivePart must have been called before run, since activePart is dereferenced here.
		wizard.init(activePart.getSite().getWorkbenchWindow().getWorkbench(), selection);
		WizardDialog wizardDialog = new WizardDialog(DatabasePlugin.getActiveWorkbenchShell(), wizard);
		wizardDialog.create();
		wizardDialog.open();
	}

	/**
	 * Keeps the structured selection for the wizard.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Any other selection, or an empty one, clears the stored selection so that a stale one is
		// not used.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			this.selection = (IStructuredSelection) selection;
		} else {
			this.selection = null;
		}
	}
}
