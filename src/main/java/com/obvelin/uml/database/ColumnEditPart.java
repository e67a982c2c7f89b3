/*
 * Diagram edit part for a column model. The figure is built and updated through the figure
 * provider taken from the preferences, and direct editing opens a text cell editor on the column
 * figure's name label. The context menu drops the inherited hide entry, and dragging goes to the
 * column container of the diagram context.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TextCellEditor;

public class ColumnEditPart extends DiagramElementEditPart {

	/**
	 * Creates the figure for this edit part.
	 */
	public IFigure createFigure() {
		// The model must be a ColumnEditModel, since the figure provider is given the column model
		// type.
		ColumnEditModel model = (ColumnEditModel) getModel();
		return UMLPreferences.getFigureProvider().createFigure(model);
	}

	/**
	 * Creates edit policies and associates these with roles.
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());//$NON-NLS-1$
		installEditPolicy("DirectEditPolicy", new LabelDirectEditPolicy(
				10));
	}

	public void performDirectEdit() {
		ColumnEditModel model = (ColumnEditModel) getModel();
		
		// getFigure must return a ColumnFigure, or this cast throws; the name label it returns is
		// both the editor's anchor and the label being edited.
		Label nameLabel = ((ColumnFigure) getFigure()).getNameLabel();
		
		// The editor starts from the model's label text, not from the figure's text.
		new LabelDirectEditManager(this, 
				TextCellEditor.class, new LabelCellEditorLocator(nameLabel), nameLabel, model.getLabelText()).show();
	}

	@Override
	public void fillContextMenu(IMenuManager menuManager) {
		super.fillContextMenu(menuManager);
		// The hide entry is removed only when the inherited menu added one.
		if (menuManager.find("item-hide") != null) {
			menuManager.remove("item-hide");
		}
	}

	@Override
	public IndexColumnContainer getDragTracker() {
		// Drags go to the diagram context's column container instead of the usual edit part
		// tracker.
		return getDiagramContext()
				.getColumnContainer();
	}

	public void refreshVisuals() {
		super.refreshVisuals();
		ColumnEditModel model = (ColumnEditModel) getModel();
		// The figure is updated only after the inherited refresh has run.
		UMLPreferences.getFigureProvider().updateFigure(
				(ColumnFigure) getFigure(), model);
	}

}
