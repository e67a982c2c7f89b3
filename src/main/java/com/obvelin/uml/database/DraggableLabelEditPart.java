package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Part of a label drawn at an end of a foreign key's wire: the cardinality of the key at that end,
 * next to the table.
 */
public class DraggableLabelEditPart extends DatabaseGraphicalEditPart {

	@Override
	public IFigure createFigure() {
		return UMLPreferences.getFigureProvider().createFigure(getGraphicalModel());
	}

	/**
	 * Puts the label next to its end of the wire: the end at the table the key refers to for the
	 * foreign end, else the end at the table holding the key.
	 */
	@Override
	public void refreshVisuals() {
		// The parent must be the wire's part, with a DatabaseAssociationEditModel as its model;
		// otherwise the casts fail.
		GraphicalEditPart wirePart = (GraphicalEditPart) getParent();
		DatabaseAssociationEditModel wire = (DatabaseAssociationEditModel) wirePart.getModel();
		// This is an identity check, so the model must be the very object held as the foreign end.
		boolean foreignEnd = wire.getForeignEnd() == getModel();
		// true places the label at the connection's target end, false at its source end.
		wirePart.setLayoutConstraint(this, getFigure(), new ConnectionEndpointLocator((Connection) wirePart
				.getFigure(), foreignEnd));
		UMLPreferences.getFigureProvider().updateFigure(getFigure(), getGraphicalModel());
	}
}
