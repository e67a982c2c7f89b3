package com.obvelin.database.external;

import com.obvelin.uml.database.ConnectionWizardController;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Database Connection wizard.
 */
public class DatabaseConnectionWizard extends BasicNewResourceWizard implements Listener {

	/**
	 * The controller owns the pages and the finish logic; the wizard only forwards calls and
	 * events to it.
	 */
	private ConnectionWizardController helper = new ConnectionWizardController(this);

	/**
	 * Set the wizard's default page image.
	 */
	public void initializeDefaultPageImageDescriptor() {
		helper.setPageImage();
	}

	/**
	 * Add pages to the wizard.
	 */
	@Override
	public void addPages() {
		super.addPages();
		// Error dialogs are prepared after the base pages are added and before the controller adds
		// its own pages.
		ErrorDialogs.prepare();
		helper.addPages();
	}

	/**
	 * Initializes the wizard.
	 * 
	 * @param workbench
	 * @param selection
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		// The selection is passed on only after the base wizard has stored it.
		helper.init(workbench, selection);
	}

	/**
	 * Finish the wizard.
	 */
	public boolean performFinish() {
		return helper.performFinish();
	}

	/**
	 * Handle events for changes.
	 * 
	 * @param event
	 *            The event that happened.
	 */
	public void handleEvent(Event event) {
		// Modify events from the pages go to the controller so it can refresh the page containers.
		helper.updatePageContainers(event);
	}

}
