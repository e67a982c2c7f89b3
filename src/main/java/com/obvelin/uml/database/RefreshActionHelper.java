package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Handles the refresh action: the connections of the selected connection files, projects and
 * folders are read again and their bookmarks renewed.
 */
public class RefreshActionHelper {

	/**
	 * The selected connection files and containers, in selection order.
	 */
	private List selectedItems = new ArrayList();

	public RefreshActionHelper() {
	}

	/**
	 * A connection file that cannot be read is logged and reported, and the other selected items
	 * are still refreshed.
	 */
	public void run(IAction action) {
		List connections = new ArrayList();
		for (Iterator i = selectedItems.iterator(); i.hasNext();) {
			Object item = i.next();
			// Each selected file must hold a readable connection.
			if (item instanceof IFile) {
				IFile file = (IFile) item;
				DatabaseConnection connection = DatabaseConnectionHelper.getConnection(file);
				if (connection == null) {
					// An unreadable file is logged with its path and reported in a dialog. The
					// loop then goes on to the other items.
					DatabasePlugin.log(MessageBundle.getMessage(325) + " " + file.getFullPath()); //$NON-NLS-1$
					ErrorDialogs.showError(MessageBundle.getMessage(329), MessageBundle.getMessage(325));
					continue;
				}
				connections.add(connection);
			} else if (item instanceof IContainer) {
				List found = DatabaseConnectionHelper.findConnections((IContainer) item);
				// A null from findConnections counts as no connections.
				if (found != null) {
					connections.addAll(found);
				}
			}
		}
		// Nothing runs, and no progress dialog appears, when no connection was found.
		if (connections.size() > 0) {
			DatabaseConnectionHelper.runWithProgress(connections.toArray(), DatabasePlugin
					.getActiveWorkbenchShell());
		}
	}

	/**
	 * Keeps the connection files and the containers of the selection; Java projects and package
	 * folders count by their resource.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// The list is made new on every change, so no earlier items carry over. A selection that
		// is not structured leaves it empty.
		selectedItems = new ArrayList();
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}
		for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
			Object element = i.next();
			// Only elements that are not already a file or a container are adapted. An adapter
			// that returns null leaves the element as it is.
			if (!(element instanceof IFile) && !(element instanceof IContainer)
					&& element instanceof IAdaptable) {
				Object resource = ((IAdaptable) element).getAdapter(IResource.class);
				if (resource != null) {
					element = resource;
				}
			}
			if (element instanceof IFile) {
				String name = ((IFile) element).getFullPath().lastSegment();
				// A file is kept when its name ends in a dot and the default name, with or without
				// a further dot and the separator token. Other files are ignored.
				if (name.endsWith("." + DatabaseConnection.DEFAULT_NAME + "." //$NON-NLS-1$ //$NON-NLS-2$
						+ Database.EXTENSION_SEPARATOR_TOKEN)
						|| name.endsWith("." + DatabaseConnection.DEFAULT_NAME)) { //$NON-NLS-1$
					selectedItems.add(element);
				}
			} else if (element instanceof IContainer) {
				selectedItems.add(element);
			}
		}
	}
}
