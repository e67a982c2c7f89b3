package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Open actions of the database explorer: "Open" and the "Open With" submenu for files and for the
 * database files of the model (connection, schema, SQL, diagram, DTD, ...), and the default open
 * of the explorer (double click or Enter).
 */
public class ProjectActionGroup2 extends ExplorerActionGroup {

	private OpenAction openAction;

	public ProjectActionGroup2(DatabaseExplorer explorer) {
		super(explorer);
	}

	@Override
	public void createActions() {
		openAction = new OpenAction();
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		// Every selected element must be openable. One element that is not hides both Open and
		// Open With.
		if (!selection.isEmpty() && isOpenable(selection)) {
			openAction.selectionChanged(selection);
			menu.add(openAction);
			// Open With is offered for a single element only.
			if (selection.size() == 1) {
				MenuManager submenu = new MenuManager(MessageBundle.getMessage(386));
				Object element = selection.getFirstElement();
				if (element instanceof Database) {
					submenu.add(new OpenWithMenu(explorer.getSite().getPage(), (Database) element));
				} else {
					// Any element that passed isOpenable and is not a Database is an IFile.
					submenu.add(new OpenWithMenu(explorer.getSite().getPage(), (IFile) element));
				}
				menu.add(submenu);
			}
		}
	}

	@Override
	public void updateActionBars() {
		// This keeps the action's enabled state in step with the current selection.
		openAction.selectionChanged((IStructuredSelection) getContext().getSelection());
	}

	/**
	 * Opens the selection when its first element can be opened (default action of the explorer).
	 */
	@Override
	public void selectionChanged(IStructuredSelection selection) {
		// Only the first element is checked here. Any other element that cannot be opened is
		// skipped by run without an error.
		if (isOpenable(selection.getFirstElement())) {
			openAction.selectionChanged(selection);
			openAction.run();
		}
	}

	private static boolean isOpenable(IStructuredSelection selection) {
		for (Iterator i = selection.iterator(); i.hasNext();) {
			if (!isOpenable(i.next())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Workspace files and the database files of the model can be opened; the root of the plug-in's
	 * own connections is a folder, not a file.
	 */
	private static boolean isOpenable(Object element) {
		// Only workspace files and non-Eclipse databases pass.
		return element instanceof IFile
				|| (element instanceof Database && !(element instanceof EclipseDatabase));
	}

	/**
	 * Opens each selected file, or the file of each selected database, in its default editor.
	 * Databases kept outside the workspace are opened from their location.
	 */
	private class OpenAction extends SelectionListenerAction {

		OpenAction() {
			super(MessageBundle.getMessage(308));
			setToolTipText(MessageBundle.getMessage(309));
		}

		@Override
		protected boolean updateSelection(IStructuredSelection selection) {
			// The action is enabled only for a non-empty selection whose elements are all
			// openable.
			return !selection.isEmpty() && isOpenable(selection);
		}

		@Override
		public void run() {
			for (Iterator i = getStructuredSelection().iterator(); i.hasNext();) {
				Object element = i.next();
				// This starts true, so an element of neither kind is passed over without an error
				// dialog.
				boolean opened = true;
				String name = null;
				if (element instanceof IFile) {
					name = ((IFile) element).getName();
					opened = MessageBundle.openFileEditor((IFile) element);
				} else if (isOpenable(element)) {
					Database database = (Database) element;
					name = database.getFullName();
					IFile file = database.getFile2();
					// A database without a workspace file is mapped from its location. This gives
					// null when the location lies outside the workspace.
					if (file == null && database.getLocation2() != null) {
						file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
								database.getLocation2());
					}
					if (file != null) {
						opened = MessageBundle.openFileEditor(file);
					} else {
						// Without a workspace file, the editor is opened on an input built from
						// the database itself.
						opened = MessageBundle.openStorageEditor(new DatabaseEditorInput(database));
					}
				}
				// Each element that fails gets its own dialog, and the loop goes on to the next
				// element.
				if (!opened) {
					MessageDialog.openError(explorer.getSite().getShell(), MessageBundle
							.getMessage(311), MessageBundle.formatMessage(310, name));
				}
			}
		}
	}
}
