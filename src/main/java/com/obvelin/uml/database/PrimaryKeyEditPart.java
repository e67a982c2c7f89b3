/*
 * Shows a table's primary key compartment: the figure comes from the configured figure provider,
 * and children lay out under the table's column container. refreshVisuals updates the figure from
 * its model before refreshing the children.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.action.IMenuManager;

public class PrimaryKeyEditPart extends TableElementEditPart {

	public IFigure createFigure() {
		PrimaryKeyEditModel model = (PrimaryKeyEditModel) getModel();
		return UMLPreferences.getFigureProvider().createFigure(model);
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		// Installed after super, so these replace any container or layout policy the base class
		// set for the same roles.
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new KeyContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE,
				new DiagramLayoutEditPolicy());
	}

	@Override
	public IndexColumnContainer getVisualModel() {
		return getTableModel().getColumnContainer();
	}

	@Override
	public void contributeMenuItems(IMenuManager manager) {
		super.contributeMenuItems(manager);
		// The hide entry is removed only when present, so the compartment cannot be hidden from
		// the menu.
		if (manager.find("item-hide")!=null){
			manager.remove("item-hide");
		}		
	}

	@Override
	public void refreshVisuals() {
		super.refreshVisuals();
		PrimaryKeyEditModel model = (PrimaryKeyEditModel) getModel();
		UMLPreferences.getFigureProvider().updateFigure((EditModelFigure) getFigure(), model);
		refreshContents();
	}

}
