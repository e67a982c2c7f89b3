/*
 * Refreshes workspace resources and objects of the database explorer from one action. run first
 * reloads any selected connections, aggregates and schemas on the UI thread with a busy cursor,
 * then schedules a background workspace refresh under a combined scheduling rule, and finally
 * refreshes all explorer views. For each resource the WorkspaceAction base class calls
 * invokeOperation, which offers to delete projects whose location is gone and then refreshes the
 * resource to full depth. An empty resource selection falls back to the workspace root, so the
 * whole workspace is refreshed.
 */
package com.obvelin.uml.database;

import static com.obvelin.database.DatabasePlugin.DATABASE_PLUGIN_ID;
import static com.obvelin.uml.database.MessageBundle.getMessage;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_dialogTitle;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_locationDeletedMessage;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_problemMessage;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_problemTitle;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_progressMessage;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_text;
import static org.eclipse.ui.internal.ide.IDEWorkbenchMessages.RefreshAction_toolTip;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.actions.WorkspaceAction;

/**
 * Refresh action for workbench resources and database objects.
 */
public class RefreshAction extends WorkspaceAction {

    /**
     * Action id built from the plugin id, so it is unique to this plugin.
     */
    public static final String REFRESH_ACTION_ID = DATABASE_PLUGIN_ID + ".RefreshAction";//$NON-NLS-1$

    /**
     * Supplies the shell for dialogs and the display for the busy indicator.
     */
    private DatabaseExplorer explorer;

    /**
     * Constructs a new refresh action.
     * @param explorer the database explorer
     */
    public RefreshAction(DatabaseExplorer explorer) {
        // The explorer's site shell is the parent for the base class's dialogs and progress.
        super(explorer.getSite().getShell(), RefreshAction_text);
        this.explorer = explorer;
        setToolTipText(RefreshAction_toolTip);
        // Both icons are looked up by keys from the message bundle.
        setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(getMessage(57)));
        setDisabledImageDescriptor(DatabasePlugin.getPlugin()
                .getImageDescriptor(getMessage(66)));
        setId(REFRESH_ACTION_ID);
    }

    /*
     * Offers to delete the given project from the workspace when its location
     * no longer exists.
     */
    public void refreshProject(IProject project) throws CoreException {
        // don't deal with projects that don't exist
        if (!project.exists()) {
            // Projects that are not in the workspace are skipped.
            return;
        }

        // A File is made from the project's location so its existence on disk can be tested.
        IPath projectLocation = project.getLocation();
        File file = projectLocation.toFile();

        // If the project location does not exist...
        if (!file.exists()) {
            // Create the message to display to the user
            String msg = NLS.bind(
                RefreshAction_locationDeletedMessage, project.getName(),
                file.getAbsolutePath());
            // Button 0 is Yes and is the default.
            final MessageDialog dialog = new MessageDialog(explorer.getSite()
                    .getShell(), RefreshAction_dialogTitle, null,// accept
                    // the default
                    // window
                    // icon
                    msg, MessageDialog.QUESTION, new String[] {
                            IDialogConstants.YES_LABEL,
                            IDialogConstants.NO_LABEL }, 0); // yes is the
            // default
            explorer.getSite().getShell().getDisplay().syncExec(new Runnable() {
                public void run() {
                    // The dialog is opened through syncExec because this method may run on the
                    // background refresh job rather than the UI thread, and syncExec waits, so the
                    // return code is ready on the next line.
                    dialog.open();
                }
            });
            // Window.OK is 0, the index of the Yes button, so only a Yes deletes the project; both
            // delete flags are true.
            if (dialog.getReturnCode() == Window.OK) {
                project.delete(true, true, null);
            }
        }
    }

    /* (non-Javadoc)
     * Method declared on WorkspaceAction.
     */
    public String getOperationMessage() {
        return RefreshAction_progressMessage;
    }

    /* (non-Javadoc)
     * Method declared on WorkspaceAction.
     */
    public String getProblemsMessage() {
        return RefreshAction_problemMessage;
    }

    /* (non-Javadoc)
     * Method declared on WorkspaceAction.
     */
    public String getProblemsTitle() {
        return RefreshAction_problemTitle;
    }

    /* (non-Javadoc)
     * Method declared on SelectionListenerAction.
     */
    public List getSelectedResources() {
        // With no resource selected the workspace root is used, so the refresh covers every
        // project.
        List result = super.getSelectedResources();
        if (result.isEmpty()) {
            result = new ArrayList();
            result.add(ResourcesPlugin.getWorkspace().getRoot());
        }
        return result;
    }

    /**
     * Same fallback as getSelectedResources, returned as an array for run; the array always holds
     * at least one resource.
     */
    private IResource[] getSelectedResourceArray() {
        List result = super.getSelectedResources();
        if (result.isEmpty()) {
            result = new ArrayList();
            result.add(ResourcesPlugin.getWorkspace().getRoot());
        }
        IResource[] resources = new IResource[result.size()];
        result.toArray(resources);
        return resources;
    }

    /**
     * Keeps only connections, aggregates and schemas from the selection and drops everything else,
     * keeping the selection order.
     */
    private Object[] getSelectedDatabaseObjects() {
        Iterator resources = getStructuredSelection().iterator();
        ArrayList result = new ArrayList();
        while (resources.hasNext()) {
            Object next = resources.next();
            if (next instanceof DatabaseConnection) {
                result.add(next);
            } else if (next instanceof DatabaseAggregate) {
                result.add(next);
            } else if (next instanceof DatabaseSchema) {
                result.add(next);
            }
        }
        return (Object[]) result.toArray();
    }

    /* (non-Javadoc)
     * Method declared on WorkspaceAction.
     */
    public void invokeOperation(IResource resource, IProgressMonitor monitor)
            throws CoreException {
        // A selected project or the root first goes through the deleted-location check, project by
        // project.
        if (resource.getType() == IResource.PROJECT) {
            refreshProject((IProject) resource);
        } else if (resource.getType() == IResource.ROOT) {
            IProject[] projects = ((IWorkspaceRoot) resource).getProjects();
            for (int i = 0; i < projects.length; i++) {
                refreshProject(projects[i]);
            }
        }
        // Every resource, whatever its kind, is then refreshed to infinite depth, reporting to the
        // job's monitor.
        resource.refreshLocal(IResource.DEPTH_INFINITE, monitor);
    }

    /* (non-Javadoc)
     * Method declared on BaseSelectionListenerAction.
     */

    public boolean updateSelection(IStructuredSelection selection) {
        // Enabled when the base class accepts the resources or nothing is selected (the root
        // fallback), or when at least one database object is selected.
        if (super.updateSelection(selection) || selection.isEmpty()) {
            return true;
        } else if (isDatabaseSelection(getSelectedDatabaseObjects())) {
            return true;
        }
        return false;
    }

    /*
     * Refreshes the selection when F5 is pressed without modifiers.
     */
    public void onKeyPressed(KeyEvent event) {
        if (event.keyCode == SWT.F5) {
            // Only F5 with no modifier keys triggers a refresh.
            if (event.stateMask == SWT.NONE) {
                refreshSelection();
            }
        }
    }

    public void refreshSelection() {
        // Ensure the selection is fired again after refresh so that
        // downstream listeners get notified.
        IStructuredSelection currentSelection = getStructuredSelection();
        selectionChanged(StructuredSelection.EMPTY);
        run();
        selectionChanged(currentSelection);
    }

    /* (non-Javadoc)
     * Method declared on IAction.
     */
    public void run() {
        // Both lists come from the same selection, so one run can refresh database objects and
        // workspace resources together.
        IResource[] resources = getSelectedResourceArray();
        Object[] objects = getSelectedDatabaseObjects();
        // The objects are already filtered, so this is true whenever at least one database object
        // was selected.
        if (isDatabaseSelection(objects)) {
            refreshConnections(objects);
        }
        // run operation in background
        if (resources.length > 0) {
            ISchedulingRule rule = null;
            IResourceRuleFactory factory = ResourcesPlugin.getWorkspace()
                    .getRuleFactory();
            for (int i = 0; i < resources.length; i++) {
                ISchedulingRule refreshRule = factory.refreshRule(resources[i]);
                // MultiRule.combine with a null first rule returns the second, so one rule builds
                // up that covers every selected resource.
                rule = MultiRule.combine(rule, refreshRule);
            }
            // The workspace refresh runs as a background job, so this method may return before it
            // finishes.
            runInBackground(rule);
        }
        // Explorer views are refreshed right after scheduling, without waiting for the background
        // job.
        DatabaseExplorer.refreshAllViews();
    }

    /**
     * True only for a non-empty array in which every element is a connection, aggregate or schema;
     * one other element makes it false.
     */
    public static boolean isDatabaseSelection(Object[] objects) {
        if (objects.length == 0) {
            return false;
        }
        for (int i = 0; i < objects.length; i++) {
            Object next = objects[i];
            if (next instanceof DatabaseConnection) {
                continue;
            } else if (next instanceof DatabaseAggregate) {
                continue;
            } else if (next instanceof DatabaseSchema) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /*
     * Refreshes all the connections specified in the selection.
     * 
     * @param selection
     *            the selected database objects to find all the connections to
     *            refresh; if <code>null</code> then the method returns
     *            immediately.
     */
    private void refreshConnections(final Object[] selection) {
        if (selection == null) {
            return;
        }

        // BusyIndicator.showWhile runs the loading on the display's thread and shows a busy cursor
        // until it ends.
        BusyIndicator.showWhile(explorer.getSite().getShell().getDisplay(),
                new Runnable() {

                    public void run() {
                        // Slots match selection indexes; a slot stays null when the item failed to
                        // load or is not one of the three types.
                        DatabaseConnection[] connections = new DatabaseConnection[selection.length];
                        for (int i = 0; i < selection.length; i++) {
                            Object next = selection[i];
                            if (next instanceof DatabaseConnection) {
                                // Items already loaded are reloaded with a false argument to
                                // ensureLoaded or loadIfNeeded, while items not yet loaded are
                                // loaded fully; only a true result records the connection.
                                if (((DatabaseConnection) next).isLoaded()) {
                                    if (((DatabaseConnection) next).ensureLoaded(false)) {
                                        connections[i] = (DatabaseConnection) next;
                                    }
                                } else {
                                    if (((DatabaseConnection) next)
                                            .loadChildren()) {
                                        connections[i] = (DatabaseConnection) next;
                                    }
                                }
                            } else if (next instanceof DatabaseAggregate) {
                                // An aggregate is reached through its schema, and the schema's
                                // connection is recorded.
                                if (((DatabaseAggregate) next).getSchema()
                                        .isLoaded()) {
                                    if (((DatabaseAggregate) next).getSchema()
                                            .loadIfNeeded(false)) {
                                        connections[i] = ((DatabaseAggregate) next)
                                                .getSchema().getConnection();
                                    }
                                } else {
                                    if (((DatabaseAggregate) next).getSchema()
                                            .load()) {
                                        connections[i] = ((DatabaseAggregate) next)
                                                .getSchema().getConnection();
                                    }
                                }
                            } else if (next instanceof DatabaseSchema) {
                                if (((DatabaseSchema) next).isLoaded()) {
                                    if (((DatabaseSchema) next)
                                            .loadIfNeeded(false)) {
                                        connections[i] = ((DatabaseSchema) next)
                                                .getConnection();
                                    }
                                } else {
                                    if (((DatabaseSchema) next).load()) {
                                        connections[i] = ((DatabaseSchema) next)
                                                .getConnection();
                                    }
                                }
                            }
                        }
                        if (connections == null) {
                            return;
                        }
                        // Connections are not de-duplicated, so two selected schemas of one
                        // connection pass it twice.
                        for (int i = 0; i < connections.length; i++) {
                            if (connections[i] == null) {
                                continue;
                            }
                            // Only connections whose parent is an EclipseDatabase get their
                            // editors reused or closed.
                            if (connections[i].getParent() instanceof EclipseDatabase) {
                                DatabaseUtils
                                        .reuseOrCloseConnectionEditors(connections[i]);
                            }
                        }
                    }
                });
    }
}
