package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;

import org.eclipse.core.resources.IProject;

/**
 * Controller of an index column's edit model: it stands for the column of the index, whose name
 * the model shows and whose id is the model's key among the index's columns.
 */
public class IndexColumnCommand extends ModelCommand2 {

	/**
	 * Takes the column by name; the other constructor takes the column object, and both hand it to
	 * the same base class.
	 */
	public IndexColumnCommand(IndexColumnEditModel model, String name, IProject project, EditContext context) {
		super(model, name, project, context);
	}

	public IndexColumnCommand(IndexColumnEditModel model, DatabaseIndexColumn column, IProject project,
			EditContext context) {
		super(model, column, project, context);
	}
}
