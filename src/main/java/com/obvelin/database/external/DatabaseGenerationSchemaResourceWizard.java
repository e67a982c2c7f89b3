package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.GenerationWizardHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Wizard generating a schema resource.
 * 
 */
public class DatabaseGenerationSchemaResourceWizard extends BasicNewResourceWizard
        implements Listener {

    /**
     * Set in the constructor and never replaced, so callbacks always use the same helper.
     */
    private GenerationWizardHelper wizardDelegate;

    /**
     * The constructor.
     */
    public DatabaseGenerationSchemaResourceWizard() {
        super();
        wizardDelegate = new GenerationWizardHelper(this);
    }

    /**
     * Convenience method to initialize the wizard's page image. Subclasses may
     * override.
     */
    public void initializeDefaultPageImageDescriptor() {
        wizardDelegate.setPageImage();
    }

    /**
     * @return true if schema option is enabled
     */
    public boolean isSchemaOptionEnabled() {
        // The schema option counts as enabled exactly when the helper reports no connection.
        return wizardDelegate.hasNoConnection();
    }

    /**
     * @return true if the schema is to be made from the database, false to update it
     */
    public boolean isCreateDatabase() {
        // A new schema is made from the database exactly when the helper reports no schema.
        return wizardDelegate.hasNoSchema();
    }

    /**
     * @return true if schema source is valid
     */
    public boolean isSchemaSourceValid() {
        // Validity of the schema source is the helper's "no DTD" answer, unchanged.
        return wizardDelegate.hasNoDtd();
    }

    /**
     * Adds the wizard pages.
     */
    public void addPages() {
        super.addPages();
        // Error dialogs must be ready before page creation.
        ErrorDialogs.initialize();
        wizardDelegate.createPages();
    }

    /**
     * We will accept the selection in the workbench to see if we can initialize
     * from it.
     * 
     * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        // The superclass stores the selection first; the helper then initializes from it.
        wizardDelegate.init(workbench, selection);
    }

    /**
     * Finishes the wizard through the helper.
     */
    public boolean performFinish() {
        return wizardDelegate.performFinish();

    }

    public void handleEvent(final Event event) {
        wizardDelegate.onSelectionChanged(event);
    }
}
