package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.core.resources.IProject;

/**
 * Wraps a DatabaseForeignColumn element in the aggregate model base, passing each constructor's
 * arguments straight through. Editing reports success without opening anything, and the position
 * can be read from the column but not set.
 */
public class ForeignKeyColumnEditPart extends AbstractAggregateModel
		implements ForeignKeyOwner {
	public ForeignKeyColumnEditPart(ForeignKeyColumnEditModel model_,
			String name, IProject project, EditContext preferences) {
		super(model_, name, project, preferences);
	}

	public ForeignKeyColumnEditPart(ForeignKeyColumnEditModel model_,
			DatabaseForeignColumn column, IProject project,
			EditContext preferences) {
		super(model_, column, project, preferences);
	}

	@Override
	public boolean edit(GraphicalEditModel parentModel_,
			boolean firstInstance) {
		return true;
	}

	public int getPosition() {
		// Unboxes the column's Integer position, so the element must be a DatabaseForeignColumn
		// with a position.
		return ((DatabaseForeignColumn) getElement()).getPosition().intValue();
	}

	public void setPosition(int position) {
		// Position is read-only here: every call throws an unchecked exception.
		throw new RuntimeException();
	}
}
