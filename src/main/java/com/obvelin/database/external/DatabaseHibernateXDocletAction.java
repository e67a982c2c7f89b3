/*
 * Passes the object-action callbacks for the XDoclet menu entry to one HibernateXDocletHelper made
 * for this action. On each run, the error dialogs are set up before the helper runs.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.HibernateXDocletHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DatabaseHibernateXDocletAction implements IObjectActionDelegate {

    private HibernateXDocletHelper actionDelegate;

    public DatabaseHibernateXDocletAction() {
        // Built once, with this action as its argument, and never reassigned.
        actionDelegate = new HibernateXDocletHelper(this);
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        actionDelegate.setActivePart(action, targetPart);
    }

    public void run(IAction action) {
        ErrorDialogs.initialize();
        actionDelegate.run(action);
    }

    public void selectionChanged(IAction action, ISelection selection) {
        actionDelegate.selectionChanged(action, selection);
    }
}
