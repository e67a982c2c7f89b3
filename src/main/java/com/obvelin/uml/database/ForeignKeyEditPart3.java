/*
 * Keeps a diagram's foreign-key model in step with the database foreign key it is bound to, and
 * creates, edits or drops that key. connectTable registers this part as a listener on the key's
 * local table and disconnectTable removes it, so the two must be called in pairs. Each refresh
 * rebuilds the key's column children from the model's column map. setEditModel adds a child model
 * for each foreign child of the key. createForeignKey opens a dialog and either creates a new key
 * or runs an edit command on the bound one.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.window.Window;

/**
 * Foreign key relation edit part.
 */
public class ForeignKeyEditPart3 extends AbstractAggregateModel implements UpdateModelChangedListener {
	/**
	 * Local table this part listens to; set by connectTable and cleared by disconnectTable, so the
	 * listener is removed from the same table it was added to.
	 */
	private DatabaseTable table;

	public ForeignKeyEditPart3(ForeignKeyEditModel model, String reference, IProject project, EditContext context) {
		super(model, reference, project, context);

	}

	public ForeignKeyEditPart3(ForeignKeyEditModel model, DatabaseForeign obj, IProject project, EditContext context) {
		super(model, obj, project, context);

	}

	@Override
	public void connectTable() {
		super.connectTable();
		// The bound object must be a DatabaseForeign; a key without a local table leaves the field
		// null and registers nothing.
		table = ((DatabaseForeign) getDatabaseObject()).getLocal();
		if (table != null) {
			table.addUpdateModelChangedListener(this);
		}
	}

	@Override
	public void disconnectTable() {
		super.disconnectTable();
		if (table != null) {
			table.removeUpdateModelChangedListener(this);
		}
		table = null;
	}

	@Override
	public void refresh() {
		// The parent refresh runs first, so the column sync works on the refreshed model.
		super.refresh();
		// sync foreign key column
		syncColumns();
	}

	private void syncColumns() {
		final ForeignKeyEditModel foreignModel = (ForeignKeyEditModel) getModel();
		// The key's option, where set, takes the place of the Diagram Editor preference.
		boolean isLocalTable = foreignModel.isLocal() && (foreignModel.getBooleanValue() != null
				? foreignModel.getBooleanValue().booleanValue() : DatabasePreferencePage2.isShowForeignKeyColumns());

		List oldColumnNames = new ArrayList();

		// Walks a copy so that calling remove() on a child below does not run over the live child
		// list.
		List refChildren = new ArrayList(foreignModel.getChildren());
		Iterator iterator = refChildren.iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();
			if (!(child instanceof ForeignKeyColumnEditModel)) {
				continue;
			}
			ForeignKeyColumnEditModel columnEditModel = (ForeignKeyColumnEditModel) child;

			// When columns are hidden, every column child is dropped; when shown, the existing
			// names are collected so only missing columns get new children.
			if (isLocalTable) {
				oldColumnNames.add(columnEditModel.getColumnName());
			} else {
				columnEditModel.remove();
			}

		}

		Map columnMap = null;
		EditModelCatalog editModelCatalog = getContext().getModelCatalog();
		if (isLocalTable) {
			columnMap = foreignModel.getColumnMap();
			Iterator names = columnMap.keySet().iterator();
			while (names.hasNext()) {
				String name = (String) names.next();
				// Only map keys not already shown get a child: with children A and B and map keys
				// B and C, only C is added, and A stays.
				if (!oldColumnNames.contains(name)) {
					ForeignKeyColumnEditModel columnEditModel = editModelCatalog.createForeignKeyColumnModel();
					columnEditModel.setEditPart(new ForeignKeyColumnEditPart(columnEditModel,
							(DatabaseForeignColumn) columnMap.get(name), foreignModel.getModelProject(), getContext()));
					columnEditModel.activate();
					foreignModel.addChild(columnEditModel);
				}
			}
			foreignModel.updateColumnNames((String[]) null);
		}
	}

	public List getLocalColumnNames() {
		DatabaseForeign target = (DatabaseForeign) getDatabaseObject();
		// Without a bound key an immutable empty list is returned, so callers must not add to it.
		if (target == null) {
			return Collections.EMPTY_LIST;
		}
		List names = new ArrayList();
		Iterator iterator = target.getLocalChildren().iterator();
		while (iterator.hasNext()) {
			DatabaseForeignColumn column = (DatabaseForeignColumn) iterator.next();
			names.add(column.getName());
		}
		return names;
	}

	public void setColumnNames(String[] names) {
	}

	public Map getLocalColumnMap() {
		DatabaseForeign target = (DatabaseForeign) getDatabaseObject();
		if (target == null) {
			return Collections.EMPTY_MAP;
		}
		Map names = new HashMap();
		Iterator iterator = target.getLocalChildren().iterator();
		while (iterator.hasNext()) {
			DatabaseForeignColumn column = (DatabaseForeignColumn) iterator.next();
			// Keyed by column id; a later column with the same id replaces the earlier one.
			names.put(column.getId(), column);
		}
		return names;
	}

	@Override
	public void setEditModel(GraphicalEditModel editModel) {
		// The parent call must run first, and a database object must already be bound, since the
		// foreign children are read from it.
		super.setEditModel(editModel);
		// add foreign children.
		addForeignChildren(editModel);
	}

	private void addForeignChildren(GraphicalEditModel editModel) {
		EditModelProvider modelProvider = getContext().getModelProvider();
		Iterator iterator = ((DatabaseForeign) getDatabaseObject()).getForeignChildren().iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();

			SchemaEditModel tableEditModel = modelProvider.createEditModel(getProject(), child, editModel);
			// Objects the provider makes no model for are skipped; each model is initialized
			// before it is added.
			if (tableEditModel == null) {
				continue;
			}
			tableEditModel.initialize();
			getModel().addChild(tableEditModel);
		}
	}

	@Override
	public boolean createForeignKey(GraphicalEditModel targetModel, boolean differentParent) {
		TableEditModel localModel = null;
		String fkName = new String();
		String tableName = new String();
		// A new key on another table gets the name localTable_fk_thisModel_N, where N is the local
		// table's current key count plus one; for table orders, this model customer and two
		// existing keys it gives orders_fk_customer_3.
		if (differentParent) {
			localModel = (TableEditModel) targetModel;
			tableName = getModel().getName();
			fkName = localModel.getName()
					+ "_fk_"
					+ tableName
					+ "_"
					+ Integer.toString(((DatabaseTable) localModel.getElement()).getForeignKeys().size()
							+ 1);
		} else {
			// Editing the bound key: the parent model is taken as the local table and both names
			// come from the key itself.
			DatabaseForeign target = (DatabaseForeign) getDatabaseObject();
			localModel = (TableEditModel) getModel().getParent();
			fkName = target.getName();
			tableName = target.getForeign().getName();
		}
		ConnectionDialog connectionDialog = new ConnectionDialog(localModel, fkName, tableName, differentParent);
		if (connectionDialog.open() == Window.OK) {
			Command command = connectionDialog.getCommand();
			if (differentParent) {
				command.execute();
				// The new key is looked up by the generated name and bound to this part.
				setDatabaseObject(DdlGenerator.findForeign(localModel, fkName));
			} else {
				ConnectionFactory.execute(targetModel, command);
			}
			// True only when the dialog closes with OK; the command has run by then.
			return true;
		}
		return false;
	}

	@Override
	public boolean prepareDelete(OperationStatus reference, IProgressMonitor monitor) {
		ForeignKeyDropCommand injectableDropCommand = new ForeignKeyDropCommand();

		injectableDropCommand.setConstraintName(getElementName());
		DatabaseForeign foreignKey = (DatabaseForeign) getDatabaseObject();

		// Both ends of the key must be present, since their references are read without a null
		// check.
		injectableDropCommand.setLocalReference(foreignKey.getLocal().getReference());
		injectableDropCommand.setForeignReference(foreignKey.getForeign().getReference());

		// Status 0 from the drop command counts as success; any other value gives false.
		if (injectableDropCommand.execute().getStatus() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public OperationStatus getStatus(IProgressMonitor monitor) {
		// Always the default status.
		return OperationStatus.DEFAULT;
	}

	@Override
	public void detachTable(IProgressMonitor monitor) {
		setDatabaseObject((DatabaseObject) null);
	}
}
