/*
 * Controls a note node in the diagram. createFigure asks the figure factory from UMLPreferences
 * for a figure built from the NotepadEditModel, refreshVisuals pushes model changes back through
 * updateNotepadFigure, and syncModel asks the model to synchronize. A NOTE direct-edit policy is
 * added after the inherited policies, and openDirectEditor shows a NoteDirectEditManager placed
 * over the figure. The factory's figure must be both a NoteTextFigure and a NoteShapeFigure, since
 * these two methods cast it to each.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.NotepadEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;

public class NotepadEditPart extends UMLNodeEditPart {

	public IFigure createFigure() {
		NotepadEditModel model = (NotepadEditModel) getModel();
		return UMLPreferences.getFigureFactory().createNotepadFigure(model);
	}

	public void syncModel() {
		((NotepadEditModel) getModel()).synchronize();
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new TextDirectEditPolicy(
				DirectEditType.NOTE));
	}

	public void openDirectEditor() {
		NoteTextFigure notepadFigure = (NoteTextFigure) getFigure();
		NoteDirectEditManager manager = new NoteDirectEditManager(this, ((Object) CellEditorPrototypes.NOTE)
				.getClass(), new NoteCellEditorLocator(notepadFigure), notepadFigure);
		manager.show();
	}

	@Override
	public void refreshVisuals() {
		super.refreshVisuals();
		NotepadEditModel notepadModel = (NotepadEditModel) getModel();
		NoteShapeFigure figure = (NoteShapeFigure) getFigure();
		UMLPreferences.getFigureFactory().updateNotepadFigure(figure, notepadModel);
	}
}
