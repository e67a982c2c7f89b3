/*
 * New-resource wizard for generating data that passes page creation, setup, finish handling and
 * SWT events to a DataWizardHelper built with this wizard. It matches the generation wizard beside
 * it, except that setup goes through the helper's initFrom and project selection is asked of the
 * helper under the same name.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DataWizardHelper;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class DatabaseGenerationDataResourceWizard extends
		BasicNewResourceWizard implements Listener {
	private DataWizardHelper helper;

	public DatabaseGenerationDataResourceWizard() {
		helper = new DataWizardHelper(this); 		
	}

	public void initializeDefaultPageImageDescriptor() {
		helper.initPageImage();
	}

	public boolean needsProjectSelection() {
		return helper.needsProjectSelection();
	}

	public boolean isCreateDatabase() {
		return helper.needsFolderSelection();
	}
	
	public boolean needsFinishCheck() {
		return helper.needsFinishCheck();
	}

	@Override
	public void addPages() {
		// Order matters: base pages, then error dialog setup, then the helper's own pages, so
		// those come last.
		super.addPages();
		ErrorDialogs.initialize();
		helper.addPagesToWizard();
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		// The helper is set up from the same workbench and selection only after the base wizard
		// has recorded them.
		helper.initFrom(workbench, currentSelection);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		// The helper's result decides whether the wizard closes.
		return helper.performFinish();
	}

	public void handleEvent(Event event) {
		helper.handleEvent(event);
	}
}
