/*
 * New-resource wizard for database generation that hands page creation, setup, finish handling and
 * SWT events to a DatabaseGenerationWizardHelper built with this wizard. The workbench calls init
 * before addPages, so the helper has the workbench and selection before it adds pages. The query
 * methods answer straight from the helper's state.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DatabaseGenerationWizardHelper;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class DatabaseGenerationCreationResourceWizard extends
		BasicNewResourceWizard implements Listener {
	private DatabaseGenerationWizardHelper helper;

	public DatabaseGenerationCreationResourceWizard() {
		helper = new DatabaseGenerationWizardHelper(this); 
	}

	public void initializeDefaultPageImageDescriptor() {
		helper.initPageImage();
	}

	public boolean needsProjectSelection() {
		return helper.isConnectionNull();
	}

	public boolean isCreateDatabase() {
		return helper.needsFolderSelection();
	}
	
	public boolean needsFinishCheck() {
		return helper.needsFinishCheck();
	}
	
	@Override
	public void addPages() {
		// The base pages are added first, then error dialogs are prepared, so the helper's pages
		// follow them and can report errors.
		super.addPages();
		ErrorDialogs.initialize();
		helper.addPagesToWizard();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		// The base wizard stores the workbench and selection before the helper is given the same
		// values.
		super.init(workbench, currentSelection);
		helper.init(workbench, currentSelection);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// True lets the wizard close; false keeps it open.
		return helper.performFinish();
	}

	public void handleEvent(Event event) {
		helper.handleEvent(event);
	}
	
}
