package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.SqlGenerationWizardHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * Wizard generating a SQL resource.
 * 
 */
public class DatabaseGenerationSQLResourceWizard extends BasicNewResourceWizard
        implements Listener {
    /**
     * Created at field initialization so the helper is present for every framework callback that
     * follows.
     */
    private SqlGenerationWizardHelper wizardDelegate = new SqlGenerationWizardHelper(this);

    /**
     * The constructor.
     */
    public DatabaseGenerationSQLResourceWizard() {
        super();
    }

    /**
     * Convenience method to initialize the wizard's page image. Subclasses may
     * override.
     */
    public void initializeDefaultPageImageDescriptor() {
        this.wizardDelegate.setPageImage();
    }

    /**
     * The SQL option counts as enabled exactly when the helper reports no connection.
     */
    public boolean isSqlOptionEnabled() {
        return this.wizardDelegate.hasNoConnection();
    }

    /**
     * A new schema is made from the database exactly when the helper reports no SQL file.
     */
    public boolean isCreateDatabase() {
        return this.wizardDelegate.hasNoSqlFile();
    }

    /**
     * Validity here is the helper's "no SQL source" answer, unchanged.
     */
    public boolean isSqlSourceValid() {
        return this.wizardDelegate.hasNoSqlSource();
    }

    /**
     * Adds the wizard pages.
     */
    public void addPages() {
        super.addPages();
        // Error dialogs are prepared before the helper builds the pages that may show them.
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
        // Superclass init runs first, then the helper takes the same workbench and selection.
        this.wizardDelegate.init(workbench, selection);
    }

    /**
     * Finishes the wizard through the helper.
     */
    public boolean performFinish() {
        return this.wizardDelegate.performFinish();

    }

    public void handleEvent(final Event event) {
        // Widget events go to the helper as selection changes, whatever the event type.
        this.wizardDelegate.onSelectionChanged(event);
    }
}
