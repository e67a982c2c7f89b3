package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Controller of a table's primary key model: it stands for the table's primary index and keeps
 * the models of the key's columns in step with the index's columns, in the key model's key columns
 * and children.
 */
public class PrimaryKeyEditController extends ModelCommand2 {

	public PrimaryKeyEditController(PrimaryKeyEditModel model, String name, IProject project,
			EditContext context) {
		super(model, name, project, context);
	}

	public PrimaryKeyEditController(PrimaryKeyEditModel model, DatabasePrimaryIndex index, IProject project,
			EditContext context) {
		super(model, index, project, context);
	}

	@Override
	public void refresh() {
		super.refresh();
		syncColumns();
	}

	/**
	 * Takes off the key model the models of columns no longer in the key, and makes a model for
	 * each column of the key that has none, in the key's order. A column model taken off the key
	 * model's children but still among its key columns (a collapsed key) is not made again. While the
	 * key's state (unset: the Diagram Editor preferences) hides the primary key's columns, the key
	 * model has none.
	 */
	private void syncColumns() {
		PrimaryKeyEditModel keyModel = (PrimaryKeyEditModel) getEditModel();
		DatabasePrimaryIndex index = (DatabasePrimaryIndex) getDatabaseObject();
		// A null state means the key has no setting of its own, so the preference decides.
		boolean shown = keyModel.getState() != null ? keyModel.getState().booleanValue()
				: DatabasePreferencePage2.isShowPrimaryKeyColumns();
		// With no index, or with columns hidden, the list is empty, so the loop below takes every
		// column model off the key.
		List columns = index == null || !shown ? new ArrayList() : index.getIndexColumns();
		List ids = new ArrayList();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			ids.add(((DatabasePrimaryIndexColumn) i.next()).getId());
		}
		List shownIds = new ArrayList();
		// This loop runs over a copy because it removes from the key columns as it goes.
		for (Iterator i = new ArrayList(keyModel.getKeyColumns()).iterator(); i.hasNext();) {
			PrimaryKeyColumnEditModel columnModel = (PrimaryKeyColumnEditModel) i.next();
			// The ids of kept models are collected so that the second loop makes no duplicate
			// model for a column that already has one.
			if (ids.contains(columnModel.getModelId())) {
				shownIds.add(columnModel.getModelId());
			} else {
				keyModel.getKeyColumns().remove(columnModel);
				columnModel.removeFromParent();
			}
		}
		EditModelCatalog catalog = getEditContext().getModelCatalog();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) i.next();
			// New models are made in the index's column order. Each one gets its controller and is
			// initialized before it is added to the key.
			if (!shownIds.contains(column.getId())) {
				PrimaryKeyColumnEditModel columnModel = catalog.createPrimaryKeyColumnModel();
				columnModel.setController(new PrimaryKeyColumnNode(columnModel, column, getProject(),
						getEditContext()));
				columnModel.initialize();
				keyModel.addChild(columnModel);
			}
		}
	}
}
