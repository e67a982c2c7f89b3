package com.obvelin.database.external;

import com.obvelin.uml.database.DdlImportWizardHelper;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Database DDL import wizard.
 * 
 */
public class DatabaseDDLImportWizard extends Wizard implements IImportWizard, Listener {

	/**
	 * Page handling, finishing and events are all delegated to this helper.
	 */
	private DdlImportWizardHelper helper = new DdlImportWizardHelper(this);

	/**
	 * Prepare the wizard.
	 */
	public void prepareWizard() {
		helper.prepareWizard();
	}

	/**
	 * Add pages to the wizard.
	 */
	@Override
	public void addPages() {
		super.addPages();
		// Error dialogs are prepared after the base pages are added and before the helper adds its
		// own pages.
		ErrorDialogs.prepare();
		helper.addPages();
	}

	/**
	 * Initializes the wizard.
	 * 
	 * @param workbench
	 * @param selection
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The base init is not called; the helper alone keeps the workbench and selection.
		helper.init(workbench, selection);
	}

	/**
	 * Finish the wizard.
	 */
	public boolean performFinish() {
		return helper.performFinish();
	}

	public void handleEvent(Event event) {
		helper.handleEvent(event);
	}

}
