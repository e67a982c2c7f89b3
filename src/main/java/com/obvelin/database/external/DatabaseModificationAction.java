/*
 * An object-action delegate that forwards each workbench callback to a DatabaseFileOpenAction
 * built for it. Before the forwarded run, the error dialogs are initialized, so that step always
 * comes before the open action works.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DatabaseFileOpenAction;
import com.obvelin.uml.database.ErrorDialogs;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * DatabaseModificationAction.
 * 
 */
public class DatabaseModificationAction implements IObjectActionDelegate {

    private DatabaseFileOpenAction actionDelegate;

    /**
     * The constructor.
     */
    public DatabaseModificationAction() {
        // The open action gets this delegate and stays the same for the life of the instance, so
        // the part, selection and run calls all share its state.
        actionDelegate = new DatabaseFileOpenAction(this);
    }

    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // The target part is forwarded unchanged, with nothing cached here.
        actionDelegate.setActivePart(action, targetPart);
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        // initialize the error dialogs
        ErrorDialogs.initialize();
        // Runs only after the error dialogs have been initialized in the line above.
        actionDelegate.run(action);
    }

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        // Each selection change goes to the open action, which decides what to do with it.
        actionDelegate.selectionChanged(action, selection);
    }
}
