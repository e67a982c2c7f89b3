package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.Command;

/**
 * Controller for a table's edit model. It keeps the column, index, foreign key and primary key
 * child models in step with the database table. It also records where a deleted table sat in its
 * schema, so reAddTable can put it back.
 */
public class TableEditController extends AbstractTableEditCommand implements
		TableCommandContract {
	// Stores the Table index in order to add it
	public int tableIndex = -1;
	// The parent schema
	public DatabaseObject parentSchema;
	// The removed table
	public DatabaseObject table;

	/**
	 * Constructs a new TableEditController object
	 * 
	 * @param model
	 *            the graphical edit model associated with this edit controller.
	 * @param env
	 *            this object provides access to the environnement of this edit
	 *            controller
	 */
	public TableEditController(TableEditModel model, String message,
			IProject component, EditContext env) {
		super(model, message, component, env);
	}

	/**
	 * Constructs a new TableEditController object
	 * 
	 * @param model
	 *            the graphical edit model associated with this edit controller.
	 * @param table
	 *            an existing Table
	 * @param env
	 *            this object provides access to the environnement of this edit
	 *            controller
	 */
	public TableEditController(TableEditModel model, DatabaseTable table,
			IProject component, EditContext env) {
		super(model, table, component, env);
	}

	@Override
	public void refreshEditModels() {
		super.refreshEditModels();

		syncChildModels();
		for (Object obj : getModel().getConnections()) {
			// Only DatabaseAssociationEditModel connections are refreshed; other connection types
			// are left as they are.
			if (obj instanceof DatabaseAssociationEditModel) {
				((DatabaseAssociationEditModel) obj).refresh();
			}
		}
	}

	/**
	 * Sync child models.
	 */
	public void syncChildModels() {
		TableEditModel tableModel = (TableEditModel) getModel();
		// Each kind of child needs the table's own flag and its Diagram Editor preference; the table's
		// columns option, where set, takes the place of the preference. The three key kinds also need
		// the global keys-hidden preference to be off, which overrides the per-table flags.
		boolean usePropertyChange = tableModel.isShowColumns() && (tableModel.getShowTypes() != null
				? tableModel.getShowTypes().booleanValue() : DatabasePreferencePage2.isShowTableColumns());
		boolean showPart = !UMLPreferences.isTableKeysHidden();
		boolean showForeignKeys = tableModel.isShowForeignKeys() && showPart && DatabasePreferencePage2.isShowForeignKeys();
		boolean showIndexes = tableModel.isShowIndexes() && showPart && DatabasePreferencePage2.isShowIndexes();
		boolean showPrimaryKey = tableModel.isShowPrimaryKey() && showPart && DatabasePreferencePage2.isShowPrimaryKeys();
		PrimaryKeyEditModel pkeyModel = null;
		List columnNames = new ArrayList();
		List indexNames = new ArrayList();
		List foreignKeyNames = new ArrayList();
		// Iterates a copy because removeFromParent may change the children list during the loop.
		for (Object child : new ArrayList(tableModel.getChildren())) {
			if (child instanceof ColumnEditModel) {
				ColumnEditModel columnModel = (ColumnEditModel) child;
				if (usePropertyChange) {
					columnNames.add(columnModel.getModelId());
					columnModel.fireChanged(); // its key mark follows the table's primary key
				} else {
					columnModel.removeFromParent();
				}
			} else if (child instanceof IndexEditModel) {
				IndexEditModel indexModel = (IndexEditModel) child;
				if (showIndexes) {
					indexNames.add(indexModel.getModelId());
					indexModel.refresh();
				} else {
					indexModel.removeFromParent();
				}
			} else if (child instanceof ForeignKeyEditModel) {
				ForeignKeyEditModel fkModel = (ForeignKeyEditModel) child;
				if (showForeignKeys) {
					foreignKeyNames.add(fkModel.getModelId());
					fkModel.refresh();
				} else {
					fkModel.removeFromParent();
				}
			} else if (child instanceof PrimaryKeyEditModel) {
				// The primary key model is only recorded here; whether it stays, changes or goes
				// is decided after the other kinds are synced.
				pkeyModel = (PrimaryKeyEditModel) child;
			}
		}
		EditModelCatalog modelCatalog = getEditContext().getModelCatalog();
		// Existing children are kept as they are. A model is created only for ids in the table's
		// map that no current child reports as its model id.
		if (usePropertyChange) {
			Map columnsMap = tableModel.getColumnMap();
			for (java.util.Iterator itr = columnsMap.keySet().iterator(); itr
					.hasNext();) {
				String id = (String) itr.next();
				if (!columnNames.contains(id)) {
					ColumnEditModel childModel = modelCatalog.createColumnModel();
					childModel.attachController(new ColumnEditController(childModel,
							(DatabaseObject) columnsMap.get(id), tableModel
									.getProject(), getEditContext()), tableModel);
					childModel.initialize();
					tableModel.addChild(childModel);
				}
			}
			// Writes the model's current column order back after the new column children were
			// appended.
			tableModel.setColumnOrder(tableModel.getColumnOrder());
		}
		if (showIndexes) {
			Map indexesMap = tableModel.getIndexMap();
			for (java.util.Iterator itr = indexesMap.keySet().iterator(); itr
					.hasNext();) {
				String id = (String) itr.next();
				if (!indexNames.contains(id)) {
					IndexEditModel indexModel = modelCatalog.createIndexModel();
					indexModel.setController(new IndexEditPart(indexModel,
							(DatabaseIndex) indexesMap.get(id), tableModel
									.getProject(), getEditContext()));
					indexModel.initialize();
					tableModel.addChild(indexModel);
					// Index and foreign key models are refreshed once added, as those the table had
					// are above; new column models are only initialized.
					indexModel.refresh();
				}
			}
		}
		if (showForeignKeys) {
			Map childModel = tableModel.getForeignKeyMap();
			for (java.util.Iterator itr = childModel.keySet().iterator(); itr
					.hasNext();) {
				String id = (String) itr.next();
				if (!foreignKeyNames.contains(id)) {
					ForeignKeyEditModel fkModel = modelCatalog.createForeignKeyModel();
					fkModel.setController(new ForeignKeyEditPart3(fkModel,
							(DatabaseForeign) childModel.get(id), tableModel
									.getProject(), getEditContext()));
					fkModel.initialize();
					tableModel.addChild(fkModel);
					fkModel.refresh();
				}
			}
		}
		if (showPrimaryKey) {
			DatabasePrimaryIndex pkIndex = ((DatabaseTable) getDatabaseObject())
					.getPrimaryIndex();
			// Four cases: no model but an index creates one; a model without an index is removed;
			// a different index gets a new controller on the same model object; an equal index
			// leaves the model alone.
			if (pkeyModel == null) {
				if (pkIndex != null) {
					pkeyModel = modelCatalog.createPrimaryKeyModel();
					pkeyModel
							.setController(new PrimaryKeyEditController(pkeyModel, pkIndex, tableModel.getProject(), getEditContext()));
					pkeyModel.initialize();
					tableModel.addChild(pkeyModel);
				}
			} else if (pkIndex == null) {
				pkeyModel.removeFromParent();
			} else {
				if (!pkIndex.equals(pkeyModel.getPrimaryIndex())) {
					pkeyModel.setController(new PrimaryKeyEditController(pkeyModel, pkIndex,
							tableModel.getProject(), getEditContext()));
				}
			}
			if (pkeyModel != null) {
				pkeyModel.refresh();
			}
		} else {
			// Hidden keys remove any primary key model that was found among the children.
			if (pkeyModel != null) {
				pkeyModel.removeFromParent();
			}
		}
	}

	@Override
	public void onModelChanged(GraphicalEditModel oldModel) {
		super.onModelChanged(oldModel);
		onModelAttached(oldModel);
	}

	private void onModelAttached(GraphicalEditModel oldModel) {
	}

	/**
	 * This method is called to open the edit dialog of the edit model
	 * 
	 * @param editModel
	 *            the current model
	 * @param commandStack
	 *            whether the command is executed immediately
	 * @return true if the dialog was confirmed
	 */
	@Override
	public boolean openEditDialog(GraphicalEditModel editModel,
			boolean commandStack) {
		TableEditModel tableModel = (TableEditModel) getModel();
		DdlGenerator ddlGenerator = DdlGenerator
				.forModel(editModel == null ? getModel() : editModel);
		TableEditDialog2 dialog = new TableEditDialog2(getEditContext(), ddlGenerator,
				tableModel, commandStack);
		// A return value of 0 is taken as confirmation; any other value discards the dialog's
		// command.
		if (dialog.open() == 0) {
			Command command = dialog.getCommand();
			// With commandStack true the command runs directly. Otherwise it is labelled and
			// passed to ConnectionFactory.execute together with editModel.
			if (commandStack) {
				command.execute();
			} else {
				command.setLabel(MessageBundle
						.getMessage(286));
				ConnectionFactory.execute(editModel, command);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a map of columns keyed by the column ids. If the table is not
	 * defined or does not contain any column, the column this method will
	 * return an empty map.
	 * 
	 * @return a map of columns
	 */
	public Map getColumnMap() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_MAP;
		}
		// Kept in the table's column order; a duplicate id keeps only the last column seen.
		Map columnMap = new LinkedHashMap();
		List columns = table.getColumns();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			DatabaseColumn column = (DatabaseColumn) i.next();
			columnMap.put(column.getId(), column);
		}
		return columnMap;
	}

	/**
	 * Returns a map of indexes keyed by the index ids. If the table is not
	 * defined or does not contain any index, the index this method will return
	 * an empty map.
	 * 
	 * @return a map of indexes
	 */
	public Map getIndexMap() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_MAP;
		}
		Map indexMap = new HashMap();
		List list = table.getIndexes();
		for (Iterator i = list.iterator(); i.hasNext();) {
			DatabaseIndex index = (DatabaseIndex) i.next();
			indexMap.put(index.getId(), index);
		}
		return indexMap;
	}

	/**
	 * Returns a map of foreign keys keyed by the foreign key ids. If the table
	 * is not defined or does not contain any foreign key, this method will
	 * return an empty map.
	 * 
	 * @return a map of foreign keys
	 */
	public Map getForeignKeyMap() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_MAP;
		}
		Map foreignKeyMap = new HashMap();
		List list = table.getForeignKeys();
		for (Iterator i = list.iterator(); i.hasNext();) {
			DatabaseForeign foreignKey = (DatabaseForeign) i.next();
			foreignKeyMap.put(foreignKey.getId(), foreignKey);
		}
		return foreignKeyMap;
	}

	/**
	 * A null table makes this a no-op. A DatabaseException is printed and handed to SafeRunnable
	 * rather than rethrown, so callers see no failure.
	 */
	public void setColumnOrder(String[] ids) {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return;
		}
		try {
			table.setColumnOrder(ids);
		} catch (DatabaseException e) {
			e.printStackTrace();
			SafeRunnable.handleException(e);
		}
	}

	/**
	 * Returns a list of column names forming the primary key. If the table is
	 * not defined or does not contain any primary key, this method will return
	 * an empty list.
	 * 
	 * @return the list of the column names forming the primary key.
	 */
	public List getPrimaryKeyColumnNames() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_LIST;
		}
		DatabasePrimaryIndex index = table.getPrimaryIndex();
		if (index == null) {
			return Collections.EMPTY_LIST;
		}
		// Names follow the order of the primary index's columns.
		List primaryKeyColumns = new ArrayList();
		for (Iterator i = index.getIndexColumns().iterator(); i.hasNext();) {
			DatabasePrimaryIndexColumn indexColumn = (DatabasePrimaryIndexColumn) i
					.next();
			primaryKeyColumns.add(indexColumn.getName());
		}
		return primaryKeyColumns;
	}

	/**
	 * Returns a list of column names. If the table is not defined this method
	 * will return an empty list.
	 * 
	 * @return the list of column names.
	 */
	public List getColumnNames() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_LIST;
		}
		List columnNames = new ArrayList();
		// Reads the table's children filtered by type, unlike getColumnMap, which uses getColumns.
		List children = table.getChildren();
		for (Iterator i = children.iterator(); i.hasNext();) {
			Object child = (Object) i.next();
			if (child instanceof DatabaseColumn) {
				columnNames.add(((DatabaseColumn) child).getName());
			}
		}
		return columnNames;
	}

	/**
	 * Returns a list of foreign key names. If the table is not defined this
	 * method will return an empty list.
	 * 
	 * @return the list of foreign key names.
	 */
	public List getForeignKeyNames() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_LIST;
		}
		List names = new ArrayList();
		List list = table.getForeignKeys();
		for (Iterator i = list.iterator(); i.hasNext();) {
			DatabaseForeign foreignKey = (DatabaseForeign) i.next();
			names.add(foreignKey.getName());
		}
		return names;
	}

	/**
	 * Returns a list of index names. If the table is not defined this method
	 * will return an empty list.
	 * 
	 * @return the list of index names.
	 */
	public List getIndexNames() {
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		if (table == null) {
			return Collections.EMPTY_LIST;
		}
		List indexNames = new ArrayList();
		List children = table.getChildren();
		for (Iterator i = children.iterator(); i.hasNext();) {
			Object child = (Object) i.next();
			if (child instanceof DatabaseIndex) {
				indexNames.add(((DatabaseIndex) child).getName());
			}
		}
		return indexNames;
	}

	/**
	 * Removes the table on the database This method is designed for an undo, do
	 * not call this method!
	 */
	@Override
	public boolean prepareDelete(OperationStatus l, IProgressMonitor monitor) {
		// The table must be set and its parent must be a DatabaseSchema, or the casts and calls
		// below fail.
		TableChangeRequest removeCommand = new TableChangeRequest();
		removeCommand.setTableName(getElementName());
		DatabaseTable table = (DatabaseTable) getDatabaseObject();
		DatabaseSchema schema = (DatabaseSchema) table.getParent();
		removeCommand.setSchema(schema);
		// The position, table and schema are saved before the removal runs, so reAddTable can
		// restore them even after the schema has changed. indexOf yields -1 when the table is not
		// a child, and reAddTable then appends it.
		tableIndex = schema.getChildren().indexOf(table);
		this.table = table;
		parentSchema = schema;
		// A status of 0 from the change request means success.
		if (removeCommand.execute().getStatus() == 0)
			return true;
		return false;
	}

	@Override
	public OperationStatus getStatus(IProgressMonitor monitor) {
		return OperationStatus.DEFAULT;
	}

	/**
	 * Detach the table from the schema This method is designed for an undo, do
	 * not call this method!
	 */
	@Override
	public void detachTable(IProgressMonitor aForce) {
		// Only drops this controller's reference; the schema is not touched here.
		setDatabaseObject(null);
	}

	/**
	 * Re-Add the table from the schema This method is designed for an undo, do
	 * not call this method!
	 */
	@Override
	public void reAddTable(IProgressMonitor aForce) {
		// instanceof is false for null, so calling this without a prior prepareDelete does
		// nothing. The fields are cleared afterward, so a second call also does nothing.
		if (parentSchema instanceof DatabaseObject) {
			DatabaseObject parent = (DatabaseObject) parentSchema;
			if (tableIndex != -1) {
				parent.addChildren(tableIndex, table);
			} else {
				parent.addChildren(table);
			}
			setDatabaseObject(table);
			table = null;
			tableIndex = -1;
			parentSchema = null;
		}
	}
}
