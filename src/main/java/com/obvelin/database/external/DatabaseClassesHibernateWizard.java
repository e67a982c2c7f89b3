/*
 * New-resource wizard for database classes whose page image, pages, set-up and finish are each
 * handed to one helper bound to this wizard.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateWizardHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class DatabaseClassesHibernateWizard extends BasicNewResourceWizard {
	private HibernateWizardHelper helper = new HibernateWizardHelper(this);

    /**
     * The base init calls this hook after it stores the workbench and selection, so the page image
     * is set before helper.initialize runs.
     */
    public void initializeDefaultPageImageDescriptor() {
    	helper.configurePageImage();
    }
	
	/**
	 * Adding the pages to the wizard.
	 */
	@Override
	public void addPages() {	
		super.addPages();
		ErrorDialogs.prepare();
		// Base pages come first, then error dialogs are prepared, and only then does the helper
		// add its pages.
		helper.updatePage();
	}
	
	
	/**
	 * Initialize the wizard from the current workbench and selection.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		helper.initialize(workbench, selection);
	}

	public boolean performFinish() {
		// Returning false keeps the wizard open.
		return helper.performFinish(); 
	}
}
