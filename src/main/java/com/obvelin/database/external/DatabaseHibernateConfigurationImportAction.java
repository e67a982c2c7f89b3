/*
 * Passes the three Eclipse object-action callbacks to a HibernateConfigurationImportHelper that is
 * built once around this action. The workbench calls only this class, and the helper does the
 * work.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateConfigurationImportHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DatabaseHibernateConfigurationImportAction
        implements
            IObjectActionDelegate {

    private HibernateConfigurationImportHelper actionDelegate;

    public DatabaseHibernateConfigurationImportAction() {
        // The helper gets this action and is never replaced, so every callback reaches the same
        // helper.
        actionDelegate = new HibernateConfigurationImportHelper(this);
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        actionDelegate.setActivePart(action, targetPart);
    }

    public void run(IAction action) {
        // Error dialogs are initialized on each run, always before the helper's run is called.
        ErrorDialogs.initialize();
        actionDelegate.run(action);
    }

    public void selectionChanged(IAction action, ISelection selection) {
        actionDelegate.selectionChanged(action, selection);
    }
}
