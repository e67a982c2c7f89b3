package com.obvelin.database.external;

import com.obvelin.uml.database.DataSqlGenerationWizardHelper;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Wizard generating a data SQL resource.
 * 
 */
public class DatabaseGenerationDataSQLResourceWizard extends BasicNewResourceWizard
        implements Listener {
    /**
     * The helper is built in the field initializer, so it exists before the superclass constructor
     * body returns and before any framework callback reaches this wizard.
     */
    private DataSqlGenerationWizardHelper wizardDelegate = new DataSqlGenerationWizardHelper(this);

    /**
     * The constructor.
     */
    public DatabaseGenerationDataSQLResourceWizard() {
        super();
    }

    /**
     * Convenience method to initialize the wizard's page image. Subclasses may
     * override.
     */
    public void initializeDefaultPageImageDescriptor() {
        // Only the helper chooses the page image; this class supplies none of its own.
        this.wizardDelegate.setPageImage();
    }

    /**
     * Adds the wizard pages.
     */
    public void addPages() {
        super.addPages();
        // Error dialogs are set up before the helper creates pages, so page creation can already
        // report errors.
        ErrorDialogs.initialize();
        this.wizardDelegate.createPages();
    }

    /**
     * We will accept the selection in the workbench to see if we can initialize
     * from it.
     * 
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        // The superclass stores the workbench and selection first; the helper initializes after
        // that from the same values.
        this.wizardDelegate.init(workbench, selection);
    }

    /**
     * Finishes the wizard through the helper.
     */
    public boolean performFinish() {
        return this.wizardDelegate.performFinish();

    }

    /**
     * Selection changes from registered widgets go straight to the helper, which decides how the
     * pages react.
     */
    public void handleEvent(final Event event) {
        this.wizardDelegate.onSelectionChanged(event);
    }
}
