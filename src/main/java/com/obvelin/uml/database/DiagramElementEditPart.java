package com.obvelin.uml.database;

import com.obvelin.uml.common.diagrams.AnchorType;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.action.IMenuManager;

/**
 * Base of the parts of a table and of its columns: a click on the selected part edits its name in
 * place (performDirectEdit), a drag is tracked as its container says (getDragTracker), a table can
 * be collapsed to its name, and the wires of foreign keys end on the outline of the figure.
 */
public abstract class DiagramElementEditPart extends DatabaseGraphicalEditPart implements NodeEditPart {

	/**
	 * The wires of foreign keys end on the outline of the figure.
	 */
	private static final AnchorType OUTLINE = new AnchorType(0);

	/**
	 * Returns the context of the part in the diagram: the diagram's part, which holds the
	 * containers of its parts.
	 */
	public DiagramContentsEditPart getDiagramContext() {
		// Subclasses reach the diagram's containers through this.
		return getDiagramPart();
	}

	/**
	 * Returns the container of the part, which tracks the drags started on it: a row of a table.
	 */
	public IndexColumnContainer getDragTracker() {
		// The base gives the row container, whose drags only select; a part that should move
		// overrides this.
		return getDiagramContext().getColumnContainer();
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// A new tracker for each drag, in the mode of the part's container.
		return getDragTracker().createDragTracker(this);
	}

	@Override
	public void performRequest(Request request) {
		// Only direct edit is taken here; every other request goes to the base.
		if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())) {
			performDirectEdit();
		} else {
			super.performRequest(request);
		}
	}

	/**
	 * Edits the name the part shows in place; nothing here.
	 */
	public void performDirectEdit() {
	}

	/**
	 * Shows the model's name alone.
	 */
	public void collapse() {
		// Only a TableFigure collapses; for any other figure, collapse and expand do nothing.
		if (getFigure() instanceof TableFigure) {
			((TableFigure) getFigure()).setCollapsed(true);
		}
	}

	/**
	 * Shows what the model holds again.
	 */
	public void expand() {
		if (getFigure() instanceof TableFigure) {
			((TableFigure) getFigure()).setCollapsed(false);
		}
	}

	/**
	 * Adds the part's entries to the context menu of the diagram; the base adds none.
	 */
	public void fillContextMenu(IMenuManager menuManager) {
	}

	/**
	 * Source and target ends are made alike, so the direction of a wire does not change where it
	 * ends.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor((WireEditModel) connection.getModel());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return getAnchor((WireEditModel) connection.getModel());
	}

	/**
	 * While a connection is being drawn there is no wire model yet, so null is passed.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return getAnchor(null);
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return getAnchor(null);
	}

	private ConnectionAnchor getAnchor(WireEditModel wire) {
		// A new anchor on each call, always of the outline kind.
		return new WireAnchorFactory(this).getConnectionAnchor(null, OUTLINE, wire, null);
	}
}
