package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.gef.EditPolicy;

/**
 * Part of an index drawn in its table: the index's name with its columns under it.
 */
public class ConstrainedNodeEditPart extends ConstrainedEditPart {

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		// This layout role lets the index's children be placed within this part.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy());
	}

	@Override
	public void refreshVisuals() {
		super.refreshVisuals();
		GraphicalEditModel model = getGraphicalModel();
		// The figure provider runs after the base refresh, so its figure settings win.
		UMLPreferences.getFigureProvider().updateFigure(getFigure(), model);
	}
}
