/*
 * An object action whose run and selection changes go to a RefreshActionHelper. The active part is
 * ignored, and the error dialogs are initialized before each run.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.RefreshActionHelper;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * RefreshAction.
 * 
 */
public class DatabaseRefreshAction implements IObjectActionDelegate {

    private RefreshActionHelper actionDelegate;

    /**
     * The constructor.
     */
    public DatabaseRefreshAction() {
        // Unlike the other action delegates here, the helper is built without a reference to this
        // action.
        actionDelegate = new RefreshActionHelper();
    }

    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        // initialize the error dialogs
        ErrorDialogs.initialize();
        // Comes after the error dialogs have been initialized above.
        actionDelegate.run(action);
    }

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        // Only selection changes reach the helper, because setActivePart does nothing.
        actionDelegate.selectionChanged(action, selection);
    }
}
