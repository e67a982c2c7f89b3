/*
 * Runs a project-open operation under the workbench's busy cursor and turns a failure into a log
 * entry and an error box.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public final class ProjectOpenListener implements Runnable {
    /**
     * Creates a new ProjectOpenListener for a given project.
     * 
     * @param p
     */
    public ProjectOpenListener(IProject p) {
        project = p;
    }

    private final IProject project;

    public void run() {
        try {
            ProjectOpenOperation op = new ProjectOpenOperation(this, project);
            // busyCursorWhile blocks until the operation ends or is cancelled.
            PlatformUI.getWorkbench().getProgressService().busyCursorWhile(op);
        } catch (InterruptedException exception) {
            // cancelled by the user.
            return;
        } catch (InvocationTargetException exception) {
            // log the failure and show its message to the user
            DatabasePlugin.log(NLS.bind(
                    IDEWorkbenchMessages.WorkspaceAction_logTitle, getClass()
                            .getName(), exception
                            .getTargetException()),
                    exception);
            // The target exception's message is shown; if it is blank, showWarning falls back to
            // the workbench internal-error text.
            ErrorDialogs.showWarning(exception.getTargetException()
                    .getMessage());
        }
    }
}
