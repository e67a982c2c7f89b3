package com.obvelin.uml.database;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Takes the workspace files dragged from a view of the workbench onto a diagram: the drop puts a
 * link to each on the diagram where it was dropped (DropFilesCommand, on the editor's command
 * stack).
 */
public class DiagramDropTargetListener extends AbstractTransferDropTargetListener {

	public DiagramDropTargetListener(EditPartViewer viewer) {
		super(viewer, LocalSelectionTransfer.getTransfer());
	}

	/**
	 * Takes any selection dragged from a view: the diagram is the target, whatever part is under
	 * the pointer.
	 */
	@Override
	public boolean isEnabled(DropTargetEvent event) {
		// The first offered type the local selection transfer supports becomes the current type.
		// With none supported, the drop is refused.
		for (int i = 0; i < event.dataTypes.length; i++) {
			if (getTransfer().isSupportedType(event.dataTypes[i])) {
				event.currentDataType = event.dataTypes[i];
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds no target request: the drop is handled as a whole in handleDrop, not by a part under
	 * the pointer.
	 */
	@Override
	protected void updateTargetRequest() {
	}

	@Override
	protected void handleDragOver() {
		// Set before super so the drag feedback shows a copy.
		getCurrentEvent().detail = DND.DROP_COPY;
		super.handleDragOver();
	}

	@Override
	protected void handleDrop() {
		DropTargetEvent event = getCurrentEvent();
		// Going through the command stack makes the drop undoable; event.x and event.y are display
		// coordinates.
		getViewer().getEditDomain().getCommandStack().execute(
				new DropFilesCommand((GraphicalEditPart) getViewer().getContents(), LocalSelectionTransfer
						.getTransfer().getSelection(), new Point(event.x, event.y)));
	}
}
