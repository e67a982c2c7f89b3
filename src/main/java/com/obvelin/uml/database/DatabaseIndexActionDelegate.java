/*
 * Decides which database connections to index or refresh from the current workbench selection.
 * selectionChanged clears the old state, then sorts each selected element: projects and Java
 * projects go into a list, folder-backed package roots and fragments and other containers set one
 * container, and files set one file. run takes the first branch that applies in that order. The
 * list goes through a checkbox dialog, the container is searched for connections, and a file is
 * refreshed only if its name carries the connection suffix. setActivePart must run first, because
 * every branch that does work takes the shell from that part's site.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseIndexAction;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Handles the index action for the selected projects, folders or connection files.
 */
public class DatabaseIndexActionDelegate {

	private IFile file;
	private IContainer container;
	/**
	 * Recreated empty on every selection change. When it is non-empty it takes precedence over
	 * container and file in run.
	 */
	private List selectedItems;
	private IWorkbenchPart activePart;

	/**
	 * The action argument is not kept.
	 */
	public DatabaseIndexActionDelegate(DatabaseIndexAction action) {

	}

	public void setActivePart(IAction action, IWorkbenchPart part) {
		activePart = part;
	}

	public void run(IAction proxyAction) {
		if (selectedItems != null && selectedItems.size() > 0) {
			// The dialog lists the workspace root's members and starts with the selected projects
			// checked, so the user can widen or narrow the set.
			ListSelectionDialog dialog = new ListSelectionDialog(DatabasePlugin.getActiveWorkbenchShell(), ResourcesPlugin
					.getWorkspace().getRoot(), new WorkbenchContentProvider(), new WorkbenchLabelProvider(), MessageBundle
					.getMessage(487));
			dialog.setInitialElementSelections(selectedItems);
			dialog.setTitle(MessageBundle.getMessage(486));
			if (dialog.open() == InputDialog.OK) {
				Object[] files = dialog.getResult();
				// only rebuild selected files
				if (files != null && files.length > 0) {
					try {
						// When as many elements are checked as the workspace root has members, the
						// run counts as a full rebuild and bookmarks are cleared first. For
						// example, with 4 projects in the workspace and all 4 checked, the
						// bookmarks are cleared. Any failure here is only logged, and indexing
						// still goes on.
						if (files.length == ResourcesPlugin.getWorkspace().getRoot().members().length) {
							DatabaseBookmarks.getInstance().clear();
							if (DatabasePlugin.getPlugin().isInfoEnabled()) {
								DatabasePlugin.info(MessageBundle.getMessage(1027));
							}
						}
					} catch (Throwable e) {
						DatabasePlugin.log(MessageBundle.getMessage(1028), e);
					}
					List files_ = new ArrayList();
					for (int i = 0; i < files.length; i++) {
						// Connections from every checked element go into one list, so a single
						// progress run covers them all.
						List temp = DatabaseConnectionHelper.findConnections((IContainer) files[i]);
						if (temp != null && temp.size() > 0)
							files_.addAll(temp);
					}
					if (files_.size() > 0) {
						DatabaseConnectionHelper.runWithProgress(files_.toArray(), activePart.getSite().getShell());
					}
					// Cancelling the dialog or checking nothing also ends here without work,
					// because the container and file branches are else-ifs of this one.
					return;
				}
			}
		} else if (container != null) {
			List files = DatabaseConnectionHelper.findConnections(container);
			if (files != null && files.size() > 0) {
				DatabaseConnectionHelper.runWithProgress(files.toArray(), activePart.getSite().getShell());
			}
		} else if (file != null
				&& (file.getFullPath().lastSegment().endsWith("." + DatabaseConnection.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN) || file.getFullPath().lastSegment() //$NON-NLS-1$ 
						.endsWith("." + DatabaseConnection.DEFAULT_NAME))) { //$NON-NLS-1$
			// Only reached for names ending in the connection default name, or in that name
			// followed by the separator token. A connection that cannot be loaded is logged with
			// its path and shown in an error dialog, and no refresh happens.
			DatabaseConnection connection = DatabaseConnectionHelper.getConnection(file);
			if (connection == null) {
				DatabasePlugin.log(MessageBundle.getMessage(325) + " " + file.getFullPath()); //$NON-NLS-1$
				ErrorDialogs.showError(MessageBundle.getMessage(329), MessageBundle.getMessage(325));
				return;
			}
			DatabaseConnectionHelper.refreshConnection(connection, activePart.getSite().getShell());
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// All three are reset, so state from an earlier selection cannot leak into run.
		file = null;
		container = null;
		selectedItems = new ArrayList();
		if (selection instanceof IStructuredSelection) {
			// An empty or non-structured selection leaves the list empty and both fields null, so
			// run then does nothing.
			if (((IStructuredSelection) selection).getFirstElement() != null) {
				for (Iterator iter = ((IStructuredSelection) selection).iterator(); iter.hasNext();) {
					Object firstElement = iter.next();
					if (firstElement instanceof IProject) {
						selectedItems.add((IProject) firstElement);
					} else if (firstElement instanceof IJavaProject) {
						selectedItems.add(((IJavaProject) firstElement).getProject());
					} else if (firstElement instanceof IPackageFragmentRoot) {
						// Roots that are not backed by a folder are ignored. Because container and
						// file are overwritten in the loop, only the last matching element of each
						// kind counts.
						if (((IPackageFragmentRoot) firstElement).getResource() instanceof IFolder) {
							container = (IFolder) ((IPackageFragmentRoot) firstElement).getResource();
						}
					} else if (firstElement instanceof IPackageFragment) {
						if (((IPackageFragment) firstElement).getResource() instanceof IFolder) {
							container = (IFolder) ((IPackageFragment) firstElement).getResource();
						}
					} else if (firstElement instanceof IFile) {
						file = (IFile) firstElement;
					} else if (firstElement instanceof IContainer) {
						container = (IContainer) firstElement;
					}
				}
				
			}
		}
	}
}
