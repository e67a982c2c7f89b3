package com.obvelin.database.external;

import com.obvelin.uml.database.DatabaseDiagramWizardController;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Wizard that creates a new database diagram resource.
 */

public class DatabaseDiagramResourceWizard extends BasicNewResourceWizard implements Listener {

	/**
	 * The name, location and content checks and the finish logic all live in this helper.
	 */
	private DatabaseDiagramWizardController helper = new DatabaseDiagramWizardController(this);

	/**
	 * Initialize the image of the wizard.
	 */
	public void initializeDefaultPageImageDescriptor() {
		helper.initializePageImage();
	}

	public boolean hasValidName() {
		return helper.hasNoConnection();
	}

	public boolean isCreateDatabase() {
		return helper.hasValidLocation();
	}

	public boolean hasValidContent() {
		return helper.hasValidContent();
	}

	/**
	 * Adding the pages to the wizard.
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
	 * Initialize the wizard from the current workbench and selection.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		// The base init stores the workbench and selection before the helper reads them.
		helper.init(workbench, selection);
	}

	/**
	 * This method is called when the user clicks finish.
	 * 
	 * @return <code>true</code> to indicate the completion was successful
	 *         <code>false</code> to indicate otherwise.
	 */
	public boolean performFinish() {
		// The return value tells the wizard dialog whether it may close.
		return helper.performFinish();
	}

	public void handleEvent(Event event) {
		helper.handleEvent(event);
	}

}
