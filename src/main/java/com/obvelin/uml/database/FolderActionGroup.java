package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseExplorer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.CopyFilesAndFoldersOperation;
import org.eclipse.ui.actions.CopyProjectOperation;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.MoveResourceAction;
import org.eclipse.ui.actions.RenameResourceAction;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Resource editing actions of the database explorer: copy, paste, delete, move and rename of the
 * selected projects, folders and files (a connection stands for its connection file). Delete and
 * F2 run delete and rename from the keyboard.
 */
public class FolderActionGroup extends ExplorerActionGroup {

	private Clipboard clipboard;

	private CopyAction copyAction;

	private PasteAction pasteAction;

	private DeleteResourceAction deleteAction;

	private MoveResourceAction moveAction;

	private RenameResourceAction renameAction;

	public FolderActionGroup(DatabaseExplorer explorer) {
		super(explorer);
	}

	@Override
	public void createActions() {
		Shell shell = explorer.getSite().getShell();
		// Created with the shell's display; dispose releases it.
		clipboard = new Clipboard(shell.getDisplay());
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();

		pasteAction = new PasteAction(shell);
		pasteAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
		pasteAction.setDisabledImageDescriptor(images
				.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));

		copyAction = new CopyAction();
		copyAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		copyAction.setDisabledImageDescriptor(images
				.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));

		deleteAction = new DeleteResourceAction(explorer.getSite());
		deleteAction.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
		deleteAction.setDisabledImageDescriptor(images
				.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));

		moveAction = new MoveResourceAction(explorer.getSite());
		// The rename action is given the tree so it can rename in place.
		renameAction = new RenameResourceAction(explorer.getSite(), explorer.getViewer().getTree());
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The context must be set and hold a structured selection before the menu is filled.
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		copyAction.selectionChanged(selection);
		menu.add(copyAction);
		pasteAction.selectionChanged(selection);
		menu.add(pasteAction);
		// Delete, move and rename are offered only for a selection made of resources.
		if (!selection.isEmpty() && copyAction.getSelectedNonResources().isEmpty()) {
			deleteAction.selectionChanged(selection);
			menu.add(deleteAction);
			moveAction.selectionChanged(selection);
			menu.add(moveAction);
			renameAction.selectionChanged(selection);
			menu.add(renameAction);
		}
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		// The handlers are set once; updateActionBars only refreshes their enablement.
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		actionBars.setGlobalActionHandler(ActionFactory.MOVE.getId(), moveAction);
		actionBars.setGlobalActionHandler(ActionFactory.RENAME.getId(), renameAction);
	}

	@Override
	public void updateActionBars() {
		IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		copyAction.selectionChanged(selection);
		pasteAction.selectionChanged(selection);
		deleteAction.selectionChanged(selection);
		moveAction.selectionChanged(selection);
		renameAction.selectionChanged(selection);
	}

	/**
	 * Delete deletes and F2 renames the selection; the key is consumed even when the action is
	 * disabled.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		// Delete is matched by character, F2 by key code; a non-zero stateMask, such as
		// Shift+Delete, is left alone.
		if (event.character == SWT.DEL && event.stateMask == 0) {
			if (deleteAction.isEnabled()) {
				deleteAction.run();
			}
			event.doit = false;
		} else if (event.keyCode == SWT.F2 && event.stateMask == 0) {
			if (renameAction.isEnabled()) {
				renameAction.run();
			}
			event.doit = false;
		}
	}

	@Override
	public void dispose() {
		if (clipboard != null) {
			// Set to null so a second dispose does not dispose it twice.
			clipboard.dispose();
			clipboard = null;
		}
		super.dispose();
	}

	/**
	 * Puts the selected resources on the clipboard, with their file system paths and names for
	 * other applications.
	 */
	private class CopyAction extends SelectionListenerAction {

		CopyAction() {
			super(MessageBundle.getMessage(1953));
			setToolTipText(MessageBundle.getMessage(1954));
			setId(ActionFactory.COPY.getId());
		}

		@Override
		public List getSelectedNonResources() {
			// Made public so fillContextMenu can read it.
			return super.getSelectedNonResources();
		}

		@Override
		public void run() {
			// updateSelection only enables this action for resources with a file system location,
			// so getLocation is not null here.
			List selected = getSelectedResources();
			IResource[] resources = (IResource[]) selected.toArray(new IResource[selected.size()]);
			String[] fileNames = new String[resources.length];
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < resources.length; i++) {
				fileNames[i] = resources[i].getLocation().toOSString();
				if (i > 0) {
					// The plain text has one name per line.
					names.append('\n');
				}
				names.append(resources[i].getName());
			}
			setClipboard(resources, fileNames, names.toString());
			// The paste action may have become possible.
			pasteAction.selectionChanged(pasteAction.getStructuredSelection());
		}

		/**
		 * When another application holds the clipboard, the user may try again.
		 */
		private void setClipboard(IResource[] resources, String[] fileNames, String names) {
			try {
				// The three arrays go in one call, so every format describes the same resources.
				clipboard.setContents(new Object[] { resources, fileNames, names },
						new Transfer[] { ResourceTransfer.getInstance(),
								FileTransfer.getInstance(), TextTransfer.getInstance() });
			} catch (SWTError e) {
				// Only a busy clipboard is handled; any other SWT error is thrown on.
				if (e.code != DND.ERROR_CANNOT_SET_CLIPBOARD) {
					throw e;
				}
				if (MessageDialog.openQuestion(explorer.getSite().getShell(), MessageBundle
						.getMessage(1955), MessageBundle.getMessage(1956))) {
					// Tries again as often as the user agrees.
					setClipboard(resources, fileNames, names);
				}
			}
		}

		/**
		 * Enabled for files and folders, or for projects, that share one parent and exist on
		 * disk.
		 */
		@Override
		protected boolean updateSelection(IStructuredSelection selection) {
			// super must run first so getSelectedResources and getSelectedNonResources reflect
			// this selection.
			if (!super.updateSelection(selection) || !getSelectedNonResources().isEmpty()) {
				return false;
			}
			List selected = getSelectedResources();
			if (selected.isEmpty()) {
				return false;
			}
			// Projects cannot be mixed with files or folders.
			boolean projects = selectionIsOfType(IResource.PROJECT);
			if (!projects && !selectionIsOfType(IResource.FILE | IResource.FOLDER)) {
				return false;
			}
			IContainer parent = ((IResource) selected.get(0)).getParent();
			for (Iterator i = selected.iterator(); i.hasNext();) {
				IResource resource = (IResource) i.next();
				// A resource without a location has no file system path to put on the clipboard.
				if (!resource.getParent().equals(parent) || resource.getLocation() == null) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Copies the resources or files on the clipboard into the selected container, or into the
	 * parent of the selected file; copied projects are created beside the originals.
	 */
	private class PasteAction extends SelectionListenerAction {

		private Shell shell;

		PasteAction(Shell shell) {
			super(MessageBundle.getMessage(1987));
			setToolTipText(MessageBundle.getMessage(1988));
			setId(ActionFactory.PASTE.getId());
			this.shell = shell;
		}

		/**
		 * The first selected resource that is an open container or a file's parent; null when
		 * there is none.
		 */
		private IContainer getContainer() {
			// Only the first selected resource is looked at; every path of the loop body returns.
			for (Iterator i = getSelectedResources().iterator(); i.hasNext();) {
				IResource resource = (IResource) i.next();
				if (resource instanceof IProject && !((IProject) resource).isOpen()) {
					return null;
				}
				if (resource.getType() == IResource.FILE) {
					return resource.getParent();
				}
				// Here the resource is a folder or an open project.
				return (IContainer) resource;
			}
			return null;
		}

		@Override
		public void run() {
			IResource[] resources = (IResource[]) clipboard.getContents(ResourceTransfer.getInstance());
			if (resources != null && resources.length > 0) {
				// The first resource's type decides for all; resources of one kind are assumed.
				if (resources[0].getType() == IResource.PROJECT) {
					for (int i = 0; i < resources.length; i++) {
						// One copy operation per project, each creating a new project.
						new CopyProjectOperation(shell).copyProject((IProject) resources[i]);
					}
				} else {
					new CopyFilesAndFoldersOperation(shell).copyResources(resources, getContainer());
				}
				// Resources take precedence; file paths are pasted only when the clipboard holds
				// no resources.
				return;
			}
			String[] fileNames = (String[]) clipboard.getContents(FileTransfer.getInstance());
			if (fileNames != null) {
				new CopyFilesAndFoldersOperation(shell).copyFiles(fileNames, getContainer());
			}
		}

		/**
		 * Enabled when the clipboard holds resources or files and a target container is selected.
		 */
		@Override
		protected boolean updateSelection(IStructuredSelection selection) {
			if (!super.updateSelection(selection) || getContainer() == null) {
				return false;
			}
			// Only the available types are checked; the contents are read when the action runs.
			TransferData[] types = clipboard.getAvailableTypes();
			for (int i = 0; i < types.length; i++) {
				if (ResourceTransfer.getInstance().isSupportedType(types[i])
						|| FileTransfer.getInstance().isSupportedType(types[i])) {
					return true;
				}
			}
			return false;
		}
	}
}
