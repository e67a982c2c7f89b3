package com.obvelin.database.external;

import com.obvelin.uml.database.DatabaseGenerationWizard;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Thin wizard shell: page image, pages, initialization and finish all pass to the generation
 * helper.
 */
public class DatabaseGenerationOJBWizard extends BasicNewResourceWizard {

	private DatabaseGenerationWizard wizardDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseGenerationOJBWizard() {
		super();
		// The helper receives this wizard and is created in the constructor, so every later
		// callback finds it set.
		wizardDelegate = new DatabaseGenerationWizard(this);
	}

	/**
	 * Convenience method to initialize the wizard's page image. Subclasses may
	 * override.
	 */
	public void initializeDefaultPageImageDescriptor() {
		wizardDelegate.initPageImage();
	}

	/**
	 * Adds the wizard pages.
	 */
	public void addPages() {
		super.addPages();
		// Error dialogs must be ready before the helper creates its page.
		ErrorDialogs.initialize();
		wizardDelegate.createPage();
	}

	/**
	 * We will accept the selection in the workbench to see if we can initialize
	 * from it.
	 * 
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		// The superclass init runs first so the base wizard state is set before the helper uses
		// the selection.
		wizardDelegate.init(workbench, selection);
	}

	/**
	 * Finishes the wizard through the helper.
	 */
	public boolean performFinish() {
		return wizardDelegate.performFinish();
	}
}
