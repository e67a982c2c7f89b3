package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;

/**
 * Part of a column of a key drawn in the key: a row with the column's name, selected like the
 * other rows of its table.
 */
public class DraggableNodeEditPart extends DatabaseGraphicalEditPart {

	@Override
	public IFigure createFigure() {
		return UMLPreferences.getFigureProvider().createFigure(getGraphicalModel());
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		// This replaces any primary drag policy the superclass installed, because it uses the same
		// role.
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}

	@Override
	public DragTracker getDragTracker(Request request) {
		// Dragging goes through the column container's tracker, so a key row drags like the other
		// rows of its table.
		return getDiagramPart().getColumnContainer().createDragTracker(this);
	}

	@Override
	public void refreshVisuals() {
		// The superclass updates first; the figure provider then redraws the figure from the
		// model.
		super.refreshVisuals();
		UMLPreferences.getFigureProvider().updateFigure(getFigure(), getGraphicalModel());
	}
}
