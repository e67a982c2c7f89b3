package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.core.resources.IProject;

/**
 * Base of the controllers of a table and of a primary key column: opening the edit model opens
 * the controller's edit dialog, the controller says whether its object may be added to another
 * model, and it hears when it is put on another edit model.
 */
public abstract class AbstractTableEditCommand extends ModelCommand2 {

	/**
	 * A controller for a model the diagram saved, whose object it finds by its name.
	 */
	public AbstractTableEditCommand(GraphicalEditModel model, String label, IProject project, EditContext context) {
		super(model, label, project, context);
	}

	/**
	 * A controller for a model made for the database object.
	 */
	public AbstractTableEditCommand(GraphicalEditModel model, DatabaseObject object, IProject project,
			EditContext context) {
		super(model, object, project, context);
	}

	/**
	 * Opens the edit dialog of the edit model, made under the model when createNew.
	 */
	@Override
	public boolean edit(GraphicalEditModel model, boolean createNew) {
		// createNew is passed as commandStack: a model being made runs the dialog's command at
		// once.
		return openEditDialog(model, createNew);
	}

	/**
	 * Opens the edit dialog of the edit model; commandStack tells whether the dialog's command runs
	 * at once (a model being made) rather than on the diagram's command stack. Returns whether the
	 * dialog was confirmed; the base has no dialog.
	 */
	public boolean openEditDialog(GraphicalEditModel editModel, boolean commandStack) {
		return false;
	}

	/**
	 * Tells whether the object may be added to the model (forPaste: as a pasted copy); the base
	 * lets none be.
	 */
	public boolean canAddTo(GraphicalEditModel model, boolean forPaste) {
		return false;
	}

	/**
	 * Puts the controller on the edit model, and tells it when that is another model than the one
	 * it had.
	 */
	@Override
	public void setEditModel(GraphicalEditModel editModel) {
		// The old model is read before the superclass replaces it.
		GraphicalEditModel oldModel = getEditModel();
		super.setEditModel(editModel);
		// The models are compared by identity, so setting the same model again does not call
		// onModelChanged. On the first set, the old model may be null.
		if (oldModel != editModel) {
			onModelChanged(oldModel);
		}
	}

	/**
	 * Called when the controller was put on another edit model than the old one; the base keeps
	 * nothing of the old model.
	 */
	public void onModelChanged(GraphicalEditModel oldModel) {
	}
}
