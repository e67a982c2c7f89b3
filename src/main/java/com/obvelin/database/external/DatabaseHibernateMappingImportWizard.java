package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateMappingImportWizardHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard that hands its whole lifecycle to the mapping import helper.
 */
public class DatabaseHibernateMappingImportWizard extends Wizard
        implements
            IImportWizard,
            Listener {

    private HibernateMappingImportWizardHelper wizardDelegate;

    public DatabaseHibernateMappingImportWizard() {
        this.wizardDelegate = new HibernateMappingImportWizardHelper(this);
    }

    /**
     * The flag goes to the helper unchanged; the no-argument constructor uses the helper's own
     * default.
     */
    public DatabaseHibernateMappingImportWizard(boolean isImportSDKMode) {
        this.wizardDelegate = new HibernateMappingImportWizardHelper(this,
                isImportSDKMode);
    }

    /**
     * Configures the wizard through the helper.
     */
    public void configureWizard() {
        // Configuration is left entirely to the helper; callers invoke it themselves.
        wizardDelegate.configure();
    }

    /**
     * Adds the wizard pages.
     */
    public void addPages() {
        super.addPages();
        // Error dialogs are set up before the helper creates its pages.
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
        // Unlike the resource wizards, there is no superclass init here; the helper alone keeps
        // the workbench and selection.
        wizardDelegate.init(workbench, selection);
    }

    /**
     * Finishes the wizard through the helper.
     */
    public boolean performFinish() {
        return wizardDelegate.performFinish();

    }

    public void handleEvent(final Event event) {
        // Widget events are treated as selection changes by the helper.
        wizardDelegate.onSelectionChanged(event);
    }
}
