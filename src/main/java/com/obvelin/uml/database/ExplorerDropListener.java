package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.views.navigator.LocalSelectionTransfer;
import org.eclipse.ui.views.navigator.NavigatorDropAdapter;

/**
 * Drop target of the database explorer: dropped resources and files are copied or moved into the
 * target project or folder as in the resource navigator. Connections dragged inside the workbench
 * are dropped through their plug-in data, so the connection drop action writes them into the
 * target.
 */
public class ExplorerDropListener extends NavigatorDropAdapter {

	public ExplorerDropListener(StructuredViewer viewer) {
		super(viewer);
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		// When the dragged selection holds a connection, the plug-in transfer type is chosen if
		// the source offers it, so the connection drop action receives the serialized connection
		// instead of a resource copy.
		if (LocalSelectionTransfer.getInstance().isSupportedType(event.currentDataType)
				&& holdsConnection(LocalSelectionTransfer.getInstance().getSelection())) {
			for (int i = 0; i < event.dataTypes.length; i++) {
				if (PluginTransfer.getInstance().isSupportedType(event.dataTypes[i])) {
					event.currentDataType = event.dataTypes[i];
					break;
				}
			}
		}
		// Runs after the type switch so the navigator adapter works with the chosen type.
		super.dragEnter(event);
	}

	/**
	 * A null or non-structured selection holds no connection.
	 */
	private static boolean holdsConnection(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
				if (i.next() instanceof DatabaseConnection) {
					return true;
				}
			}
		}
		return false;
	}
}
