package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseConnection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Explorer action that rebuilds the database model of the selected projects, folders or workspace
 * connections: for projects the user first chooses the projects in a list, then every connection
 * file found in them is reloaded and its bookmarks are renewed.
 */
public class ModelSelectionAction extends DatabaseExplorerAction {

	public ModelSelectionAction(DatabaseExplorer explorer) {
		super(explorer, MessageBundle.getMessage(486));
		setToolTipText(MessageBundle.getMessage(487));
	}

	/**
	 * True for a non-empty selection made only of projects, folders and connections stored in the
	 * workspace.
	 */
	public static boolean isModelSelectable(Object[] objects) {
		// An empty selection keeps the action disabled.
		if (objects.length == 0) {
			return false;
		}
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof IContainer) {
				// The workspace root is refused, although it is a container; every other container
				// is accepted.
				if (objects[i] instanceof IWorkspaceRoot) {
					return false;
				}
			} else if (!(objects[i] instanceof DatabaseConnection)
					|| ((DatabaseConnection) objects[i]).getFile2() == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void selectionChanged(IStructuredSelection selection) {
		setEnabled(isModelSelectable(selection.toArray()));
	}

	/**
	 * Hands the selection to the index action's delegate, with each connection replaced by its
	 * connection file.
	 */
	@Override
	public void run() {
		Object[] objects = getStructuredSelection().toArray();
		List elements = new ArrayList();
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof DatabaseConnection) {
				// A connection without a file is dropped here. isModelSelectable keeps the action
				// disabled whenever the selection has one.
				IFile file = ((DatabaseConnection) objects[i]).getFile2();
				if (file != null) {
					elements.add(file);
				}
			} else {
				elements.add(objects[i]);
			}
		}
		// The delegate gets its part, then the converted selection, then run, in the order an
		// Eclipse action delegate expects.
		DatabaseIndexActionDelegate delegate = new DatabaseIndexActionDelegate(null);
		delegate.setActivePart(this, getExplorer());
		delegate.selectionChanged(this, new StructuredSelection(elements));
		delegate.run(this);
	}
}
