/*
 * Passes the workbench's object-action callbacks to one HibernateMappingImportHelper made for this
 * action. On each run, the error dialogs are set up first and the action is then passed on.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateMappingImportHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DatabaseHibernateMappingImportAction
        implements
            IObjectActionDelegate {

    private HibernateMappingImportHelper actionDelegate;

    public DatabaseHibernateMappingImportAction() {
        // The helper is created once with this action as its owner and is never reassigned.
        actionDelegate = new HibernateMappingImportHelper(this);
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        actionDelegate.setActivePart(action, targetPart);
    }

    public void run(IAction action) {
        // Done on each run and before the helper runs, never after it.
        ErrorDialogs.initialize();
        actionDelegate.run(action);
    }

    public void selectionChanged(IAction action, ISelection selection) {
        actionDelegate.selectionChanged(action, selection);
    }
}
