/*
 * Wraps a DatabaseIndex element and keeps the index edit model's column child models in step with
 * it. Attaching builds one child per index column through the model provider, and each refresh
 * reconciles children against the edit model's column map, adding missing ones or removing all
 * when columns are hidden. getColumnNames and getColumnMap derive their results from the element's
 * column list. Editing opens an IndexEditDialog and links its command to the parent model only
 * when the dialog closes with OK.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;

public class IndexEditPart extends AbstractAggregateModel implements
		IndexOwner {
	public IndexEditPart(IndexEditModel model_, String name, IProject project,
			EditContext preferences) {
		super(model_, name, project, preferences);
	}

	public IndexEditPart(IndexEditModel model_, DatabaseIndex index,
			IProject project, EditContext preferences) {
		super(model_, index, project, preferences);
	}

	public boolean isUnique() {
		return ((DatabaseIndex) getElement()).isUnique();
	}

	public void setUnique(boolean unique) {
		((DatabaseIndex) getElement()).setUnique(unique);
	}

	@Override
	public void refresh() {
		super.refresh();

		// Column children are reconciled after the base refresh on every refresh.
		syncColumns();
	}

	/**
	 * Synchronizes the Index's column references.
	 */
	private void syncColumns() {
		IndexEditModel index = (IndexEditModel) getEditModel();
		// On a non-editable index, or while the index's option (else the Diagram Editor preferences)
		// hides index columns, every column child model is removed, and no new ones are created below.
		boolean editable = index.isEditable() && (index.getDefaultValue() != null
				? index.getDefaultValue().booleanValue() : DatabasePreferencePage2.isShowIndexColumns());
		// Holds the column ids that already have a model, used below to skip creating duplicates.
		List validColumns = new ArrayList();

		// Collect the column ids of the existing column models
		List children = new ArrayList(index.getChildren());
		for (Object child : children) {
			if (child instanceof IndexColumnEditModel) {
				IndexColumnEditModel indexColumn = (IndexColumnEditModel) child;

				// Check if the index is editable
				if (editable) {
					validColumns.add(indexColumn.getColumnId());
				} else {
					indexColumn.remove();
				}
			}
		}

		EditModelCatalog catalog = getModelContext().getCatalog();

		// Create models for the columns that have none yet
		if (editable) {
			Map columnMap = index.getIndexColumns();
			Set columnKeySet = columnMap.keySet();
			Iterator columnKeys = columnKeySet.iterator();

			// Check each column map
			while (columnKeys.hasNext()) {
				String columnID = (String) columnKeys.next();

				// Example: map ids A, B, C with existing models for A and C creates only a model
				// for B.
				if (!validColumns.contains(columnID)) {
					// The column doesn't exist so we need to create it
					IndexColumnEditModel indexColumn = catalog.createIndexColumnModel();
					DatabaseIndexColumn column = (DatabaseIndexColumn) columnMap
							.get(columnID);
					// The new model gets its command and is activated before it is added as a
					// child.
					indexColumn.setCommand(new IndexColumnCommand(indexColumn, column,
							index.getOwnerModel(), getModelContext()));
					indexColumn.activate();
					index.addChild(indexColumn);
				}
			}

			// Clear the column cache
			index.setColumnIds((String[]) null);
		}
	}

	public List getColumnNames() {
		DatabaseIndex index = (DatabaseIndex) getElement();
		if (index == null) {
			// A missing element yields the shared immutable empty list, so callers must not add to
			// it.
			return Collections.EMPTY_LIST;
		}

		List result = new ArrayList();
		List columns = index.getColumns();
		for (Iterator columnIter = columns.iterator(); columnIter.hasNext();) {
			DatabaseIndexColumn column = (DatabaseIndexColumn) columnIter
					.next();
			result.add(column.getName());
		}

		return result;
	}

	public void clearColumnNames(String[] columnNames_) {
	}

	public Map getColumnMap() {
		DatabaseIndex index = (DatabaseIndex) getElement();

		if (index == null) {
			return Collections.EMPTY_MAP;
		}

		// Kept in the index's column order; two columns with the same id leave only the later one.
		Map result = new LinkedHashMap();
		List columns = index.getColumns();
		for (Iterator columnIter = columns.iterator(); columnIter.hasNext();) {
			DatabaseIndexColumn column = (DatabaseIndexColumn) columnIter
					.next();

			result.put(column.getId(), column);
		}

		return result;
	}

	@Override
	public void attach(GraphicalEditModel parent_) {
		super.attach(parent_);

		// Runs after the base attach, then adds a child model for each of the element's columns.
		createColumnChildren(parent_);
	}

	/**
	 * Creates the index's column models.
	 * 
	 * @param parent_
	 */
	private void createColumnChildren(GraphicalEditModel parent_) {
		EditModelProvider modelProvider = getModelContext().getModelProvider();

		for (Iterator columns = ((DatabaseIndex) getElement()).getColumns().iterator(); columns
				.hasNext();) {
			Object column = columns.next();
			SchemaEditModel indexColumn = modelProvider.createModel(getProject(), column,
					parent_);

			// Columns for which the provider returns null get no child model.
			if (indexColumn != null) {
				// Each child is initialized before it is added to the edit model.
				indexColumn.initialize();
				getEditModel().addChild(indexColumn);
			}
		}
	}

	@Override
	public boolean edit(GraphicalEditModel parentModel_,
			boolean firstInstance) {
		IndexEditModel model = (IndexEditModel) getEditModel();
		TableEditModel table = null;
		boolean editable = false;

		// On first creation the parent is the table and the dialog stays non-editable; otherwise
		// editability comes from isModifiable and the table is the model's current parent.
		if (firstInstance) {
			table = (TableEditModel) parentModel_;
		} else {
			editable = model.isModifiable();
			table = (TableEditModel) getEditModel().getParentModel();
		}

		IndexEditDialog dialog = new IndexEditDialog(table, model, table.getDatabaseTable(),
				firstInstance);

		dialog.setColumnNames(getColumnNames());
		dialog.setEditable(editable);

		if (dialog.open() == Window.OK) {
			// The command is linked to parentModel_ as passed in, in both cases.
			ConnectionFactory.link(parentModel_, dialog.getCommand());

			return true;
		}

		// Any result other than OK leaves the model unchanged and returns false.
		return false;
	}
}
