package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateWizardDelegate;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that writes the Hibernate mapping files of XDoclet-tagged Java sources; its work is
 * done by the delegate.
 */
public class XDocletHibernateJavaWizard extends Wizard implements INewWizard {

	private HibernateWizardDelegate delegate = new HibernateWizardDelegate(this);

	/**
	 * Adds the options page.
	 */
	public void addPages() {
		super.addPages();
		// Error dialogs are set up before the delegate adds its page.
		ErrorDialogs.initialize();
		delegate.addPages();
	}

	/**
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The delegate keeps the workbench and selection. The page image is set up only after
		// that.
		delegate.initialize(workbench, selection);
		delegate.initPageImage();
	}

	/**
	 * Runs the XDoclet task.
	 */
	public boolean performFinish() {
		// The delegate's result is returned as is; false keeps the wizard open.
		return delegate.generate();
	}
}
