package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.TorqueImportWizardController;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This wizard is to import one or more torque mapping xml files.
 */

public class DatabaseTorqueMappingImportWizard extends Wizard implements IImportWizard,Listener {

	private TorqueImportWizardController delegate;

	public DatabaseTorqueMappingImportWizard() {
		this.delegate = new TorqueImportWizardController(this);
	}
	public void setDefaultImage() {
		this.delegate.setDefaultImage();
	}
	/**
	 * Create this wizard using a list of torque mapping xml description file
	 */
	public DatabaseTorqueMappingImportWizard(List torqueDefinitionFiles) {
		this.delegate = new TorqueImportWizardController(this, torqueDefinitionFiles);
	}

	/**
	 * @see IWizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		// Error dialogs are set up before the controller adds its pages, so page construction can
		// already report errors.
		ErrorDialogs.initialize();
		delegate.addPages();
	}

	/**
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		delegate.init(workbench, selection);
	}

	/**
	 * @see IWizard#performFinish()
	 */
	public boolean performFinish() {
		return delegate.performFinish();
	}

	/**
	 * Update the pages
	 */
	public void handleEvent(Event event) {
		delegate.updatePages(event);
	}
}
