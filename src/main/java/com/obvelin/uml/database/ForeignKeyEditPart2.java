/*
 * Diagram edit part for a foreign-key model whose figure is built and restyled through the shared
 * preferences singleton. It installs container and layout policies, exposes the model's columns,
 * and drops the hide entry from its context menu.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.action.IMenuManager;

public class ForeignKeyEditPart2 extends BaseDiagramEditPart {
	public IFigure createFigure() {
		ForeignKeyEditModel model = (ForeignKeyEditModel) getModel();
		return UMLPreferences.getInstance().createFigure(model);
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new DiagramContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy());
	}

	@Override
	public IndexColumnContainer getColumnContainer() {
		return getEditModel().getColumns();
	}

	@Override
	public void contributeActions(IMenuManager menu) {
		// The superclass adds its entries first; the guard skips removal when no item with that id
		// was added.
		super.contributeActions(menu);
		// Remove the hide item.
		if (menu.find("item-hide") != null)
			menu.remove("item-hide");
	}

	@Override
	public void refreshVisuals() {
		super.refreshVisuals();
		ForeignKeyEditModel editModel = (ForeignKeyEditModel) getModel();
		// The cast needs createFigure to have produced a ForeignKeyFigure; content is refreshed
		// only after the figure is updated.
		UMLPreferences.getInstance().updateFigure((ForeignKeyFigure) getFigure(), editModel);
		refreshContent();
	}
}
