package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ReadOnlyStateChecker;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.navigator.LocalSelectionTransfer;

/**
 * Drag source of the database explorer. Files, folders and connections can be dragged: inside
 * Eclipse as the selection, as resources and as file paths; a dragged connection also travels as
 * plug-in data (its serialized form) to the connection drop action, which writes the connection
 * into the drop location.
 */
public class ExplorerDragListener extends DragSourceAdapter {

	private ISelectionProvider selectionProvider;

	/**
	 * The transfer type of the last data handed out, to know how the drop was made.
	 */
	private TransferData lastDataType;

	public ExplorerDragListener(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
	}

	private IStructuredSelection getSelection() {
		return (IStructuredSelection) selectionProvider.getSelection();
	}

	/**
	 * Only a non-empty selection of files, folders and connections can be dragged.
	 */
	@Override
	public void dragStart(DragSourceEvent event) {
		IStructuredSelection selection = getSelection();
		// An empty selection cancels the drag.
		if (selection.isEmpty()) {
			event.doit = false;
			return;
		}
		// Connections are always accepted; any other element must be a file or folder resource,
		// and one project or non-resource cancels the whole drag.
		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object element = i.next();
			if (element instanceof DatabaseConnection) {
				continue;
			}
			// getType returns a single type bit, so the mask test holds only for a file or a
			// folder.
			if (!(element instanceof IResource)
					|| (((IResource) element).getType() & (IResource.FILE | IResource.FOLDER)) == 0) {
				event.doit = false;
				return;
			}
		}
		// The selection is published before any data is asked for, so
		// ExplorerDropListener.dragEnter can look for connections in it; dragFinished clears it.
		LocalSelectionTransfer.getInstance().setSelection(selection);
		event.doit = true;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		IStructuredSelection selection = getSelection();
		TransferData type = event.dataType;
		// Kept so dragFinished can tell whether the drop was taken as file paths.
		lastDataType = type;
		if (LocalSelectionTransfer.getInstance().isSupportedType(type)) {
			event.data = selection;
		} else if (PluginTransfer.getInstance().isSupportedType(type)) {
			// The plug-in data carries the first selected connection.
			for (Iterator i = selection.iterator(); i.hasNext();) {
				Object element = i.next();
				if (element instanceof DatabaseConnection) {
					// Only the first connection travels; if it cannot be serialized, event.data
					// stays unset and no later connection is tried.
					byte[] data = DatabaseConnectionHelper.serialize((DatabaseConnection) element);
					if (data != null) {
						event.data = new PluginTransferData(MessageBundle.getMessage(1355), data);
					}
					return;
				}
			}
		} else if (ResourceTransfer.getInstance().isSupportedType(type)) {
			// When no element maps to a resource, event.data stays unset.
			IResource[] resources = getResources(selection);
			if (resources.length > 0) {
				event.data = resources;
			}
		} else if (FileTransfer.getInstance().isSupportedType(type)) {
			List paths = new ArrayList();
			for (Iterator i = selection.iterator(); i.hasNext();) {
				Object element = i.next();
				IPath location = null;
				if (element instanceof IResource) {
					location = ((IResource) element).getLocation();
				} else if (element instanceof Database) {
					// Elements with no location are left out of the path list.
					location = ((Database) element).getLocation2();
				}
				if (location != null) {
					paths.add(location.toOSString());
				}
			}
			if (!paths.isEmpty()) {
				event.data = paths.toArray(new String[paths.size()]);
			}
		}
	}

	/**
	 * The selected resources, a workspace connection standing for its connection file.
	 */
	private static IResource[] getResources(IStructuredSelection selection) {
		List resources = new ArrayList();
		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object element = i.next();
			IResource resource = null;
			if (element instanceof IResource) {
				resource = (IResource) element;
			} else if (element instanceof IAdaptable) {
				resource = (IResource) ((IAdaptable) element).getAdapter(IResource.class);
			}
			if (resource != null) {
				resources.add(resource);
			}
		}
		return (IResource[]) resources.toArray(new IResource[resources.size()]);
	}

	/**
	 * After a move the dragged resources that still exist (the target copied them) are deleted,
	 * read-only ones only when the user agrees; a move done by the operating system only needs
	 * the workspace refreshed. Nothing is deleted after a drag out of Eclipse as files.
	 */
	@Override
	public void dragFinished(DragSourceEvent event) {
		// Cleared before the doit test, so the selection never outlives the drag, even a cancelled
		// one.
		LocalSelectionTransfer.getInstance().setSelection(null);
		// doit is false when the drop did not succeed; nothing is deleted or refreshed then.
		if (!event.doit) {
			return;
		}
		// The resources are taken from the current selection, with connections standing for their
		// files.
		IResource[] resources = getResources(getSelection());
		if (event.detail == DND.DROP_MOVE) {
			if (lastDataType != null && FileTransfer.getInstance().isSupportedType(lastDataType)) {
				return;
			}
			Shell shell = ((DragSource) event.widget).getControl().getShell();
			ReadOnlyStateChecker checker = new ReadOnlyStateChecker(shell, MessageBundle
					.getMessage(1971), MessageBundle.getMessage(1972));
			// Only the resources the checker hands back are deleted; read-only ones the user
			// declines are left out.
			resources = checker.checkReadOnlyResources(resources);
			for (int i = 0; i < resources.length; i++) {
				// The target may already have moved a resource away; only those still present are
				// deleted.
				if (resources[i].exists()) {
					try {
						// KEEP_HISTORY keeps the deleted content in local history; FORCE deletes
						// even when the workspace is out of sync with the disk.
						resources[i].delete(IResource.KEEP_HISTORY | IResource.FORCE, null);
					} catch (CoreException e) {
						// A failed delete is logged and the loop goes on with the remaining
						// resources.
						DatabasePlugin.log(e);
					}
				}
			}
		} else if (event.detail == DND.DROP_TARGET_MOVE) {
			// The operating system moved the files, so each resource is refreshed to full depth to
			// let the workspace see they are gone.
			for (int i = 0; i < resources.length; i++) {
				try {
					resources[i].refreshLocal(IResource.DEPTH_INFINITE, null);
				} catch (CoreException e) {
					DatabasePlugin.log(e);
				}
			}
		}
	}
}
