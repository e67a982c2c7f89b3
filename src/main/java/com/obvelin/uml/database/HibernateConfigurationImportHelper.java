package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseHibernateConfigurationImportAction;
import com.obvelin.database.external.DatabaseHibernateMappingImportWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the Hibernate mapping import wizard on the selected configuration file: its first page
 * reads the configuration, whose connection and mappings are imported.
 */
public class HibernateConfigurationImportHelper {
	private IWorkbenchPart activePart;
	private IStructuredSelection selection;

	/**
	 * The action is not kept.
	 */
	public HibernateConfigurationImportHelper(DatabaseHibernateConfigurationImportAction action) {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.activePart = targetPart;
	}

	public void run(IAction action) {
		// Without a non-empty structured selection, run does nothing.
		if (selection == null) {
			return;
		}
		// Passes false, where HibernateMappingImportHelper passes true. Otherwise the two are the
		// same.
		DatabaseHibernateMappingImportWizard wizard = new DatabaseHibernateMappingImportWizard(false);
		// activePart must be set before run. A null part throws NullPointerException here.
		wizard.init(activePart.getSite().getWorkbenchWindow().getWorkbench(), selection);
		wizard.configureWizard();
		WizardDialog wizardDialog = new WizardDialog(DatabasePlugin.getActiveWorkbenchShell(), wizard);
		wizardDialog.create();
		wizardDialog.open();
	}

	/**
	 * Keeps the structured selection for the wizard.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// An empty or non-structured selection clears the kept one, so a stale selection is never
		// reused.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			this.selection = (IStructuredSelection) selection;
		} else {
			this.selection = null;
		}
	}
}
