/*
 * Edit part for a table model on the diagram. The figure is built and updated through the figure
 * provider taken from the preferences, and policies are added for containment, layout, direct name
 * editing, a popup bar and connections. refreshVisuals also collapses or expands the figure to
 * match the model's collapsed flag, and drags go to the table container of the diagram context.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * The object that owns the primary edit policies for TableEditModel.
 */
public class TableEditPart extends DiagramElementEditPart {

	/**
	 * Creates the figure for this edit part.
	 */
	public IFigure createFigure() {
		TableEditModel model = (TableEditModel) getModel();
		return UMLPreferences.getFigureProvider().createFigure(model);
	}

	/**
	 * Creates edit policies and associates these with roles.
	 */
	public void createEditPolicies() {
		// Inherited policies are installed first, so any with the same role names here replace
		// them.
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy",
				new TableContainerEditPolicy());
		installEditPolicy("LayoutEditPolicy",
				new DiagramLayoutEditPolicy());
		installEditPolicy("DirectEditPolicy", new LabelDirectEditPolicy(
				1));
		installEditPolicy(
                "PopupBarEditPolicy",
                new TablePopupBarEditPolicy());
		installEditPolicy("ConnectionEditPolicy",
				new TableConnectionEditPolicy());
    }

	public void performDirectEdit() {
		TableEditModel model = (TableEditModel) getModel();

		// getFigure must return a TableFigure, or this cast throws.
		Label nameLabel = ((TableFigure) getFigure())
				.getNameLabel();

		// The editor starts from the model's label text, not from the figure's text.
		new LabelDirectEditManager(this,
				TextCellEditor.class, new LabelCellEditorLocator(nameLabel), nameLabel, model
						.getLabelText())
				.show();
	}

	@Override
	public IndexColumnContainer getDragTracker() {
		// Drags go to the diagram context's table container instead of the usual edit part
		// tracker.
		return getDiagramContext()
				.getTableContainer();
	}

	public void refreshVisuals() {
		super.refreshVisuals();
		TableEditModel model = (TableEditModel) getModel();
		UMLPreferences.getFigureProvider().updateFigure(
				(TableFigure) getFigure(), model);
		// The collapsed state is applied on every refresh, after the figure has been updated from
		// the model.
		if (model.isCollapsed()) {
			collapse();
		} else {
			expand();
		}
	}
}
