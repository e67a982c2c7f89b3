/*
 * An edit command node for a primary-key column. It exposes the column's key position as an int
 * and accepts being added to any model, whether or not for paste.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;

import org.eclipse.core.resources.IProject;

public class PrimaryKeyColumnNode extends AbstractTableEditCommand
		implements KeyColumnEditable {

	public PrimaryKeyColumnNode(PrimaryKeyColumnEditModel model, String name,
			IProject project, EditContext context) {
		super(model, name, project, context);
	}

	public PrimaryKeyColumnNode(PrimaryKeyColumnEditModel model,
			DatabasePrimaryIndexColumn object, IProject project,
			EditContext context) {
		super(model, object, project, context);
	}

	@Override
	public boolean canAddTo(GraphicalEditModel model, boolean forPaste) {
		return true;
	}

	/**
	 * Casts the wrapped database object to DatabasePrimaryIndexColumn and widens its Short
	 * position, so a null position throws.
	 */
	public int getKeyPosition() {
		return ((DatabasePrimaryIndexColumn) getDatabaseObject()).getPosition()
				.intValue();
	}

	/**
	 * The int is narrowed to short, so values outside -32768 to 32767 wrap; for example, 32768 is
	 * stored as -32768.
	 */
	public void setKeyPosition(int pos) {
		((DatabasePrimaryIndexColumn) getDatabaseObject())
				.setPosition(new Short((short) pos));
	}
}
