package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * The table dialog's foreign keys page: the working copy's foreign keys (rows by name, "ftn" the
 * table the key refers to, "sds" and "ldds" its update and delete rules) and, for the key
 * selected, the rows of its columns (the local column by name, "ms" the key column of the table
 * referred to). Keys are added, by name and table referred to, and removed, and given their rules;
 * columns are added and removed. A key without columns is warned of.
 */
public class ForeignKeysPage extends TableEditPage {

	/**
	 * The rule property names are also the keys under which each key row stores its rules.
	 */
	private static final String ON_UPDATE = "sds"; //$NON-NLS-1$

	private static final String ON_DELETE = "ldds"; //$NON-NLS-1$

	/**
	 * A rule's index in this array is its combo index; rows store the rule's string, not the
	 * index.
	 */
	private static final String[] RULES = DatabaseForeign.getTorqueDefaultMethod();

	private final TableEditModel model;

	private final ColumnInfo tableData;

	private final Map foreignKeys;

	private final Map foreignColumns;

	/**
	 * The viewer's input, filled again from foreignKeys on each load.
	 */
	private final List keys = new ArrayList();

	private TableViewer keyViewer;

	private TableViewer columnViewer;

	private ForeignKeysPage(ColumnMappingListener listener, TabFolder folder, TableEditModel model,
			ColumnInfo tableData, Map foreignKeys, Map foreignColumns) {
		super(listener, folder, UiMessages.getMessage(531));
		this.model = model;
		this.tableData = tableData;
		this.foreignKeys = foreignKeys;
		this.foreignColumns = foreignColumns;

		keyViewer = createViewer(control, new String[] { UiMessages.getMessage(532), UiMessages.getMessage(547),
				UiMessages.getMessage(527), UiMessages.getMessage(528) });
		keyViewer.setInput(keys);
		// "a" and "b" get no cell editor, so only the two rule columns can be edited.
		keyViewer.setColumnProperties(new String[] { "a", "b", ON_UPDATE, ON_DELETE }); //$NON-NLS-1$ //$NON-NLS-2$
		// One combo editor serves both rule columns.
		CellEditor rules = new ComboBoxCellEditor(keyViewer.getTable(), RULES, SWT.READ_ONLY);
		keyViewer.setCellEditors(new CellEditor[] { null, null, rules, rules });
		keyViewer.setCellModifier(new RuleModifier());
		Composite bar = createButtonBar(control);
		createButton(bar, MessageBundle.getMessage(343), new Runnable() {
			public void run() {
				addKey();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				ColumnInfo key = getSelected(keyViewer);
				if (key != null) {
					// The key and its column list are both removed under the key's name; the key
					// rows are built again on the next load.
					ForeignKeysPage.this.foreignKeys.remove(key.getName());
					ForeignKeysPage.this.foreignColumns.remove(key.getName());
					ForeignKeysPage.this.listener.onModelChanged();
				}
			}
		});

		columnViewer = createViewer(control, new String[] { UiMessages.getMessage(529), UiMessages.getMessage(530) });
		bar = createButtonBar(control);
		createButton(bar, MessageBundle.getMessage(343), new Runnable() {
			public void run() {
				addColumn();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				// The row is removed from the list held in foreignColumns itself, so the map sees
				// the change.
				List columns = getColumns();
				ColumnInfo column = getSelected(columnViewer);
				if (columns != null && column != null) {
					columns.remove(column);
					ForeignKeysPage.this.listener.onModelChanged();
				}
			}
		});
	}

	public static ForeignKeysPage create(ColumnMappingListener listener, TabFolder folder, TableEditModel model,
			ColumnInfo tableData, Map foreignKeys, Map foreignColumns) {
		return new ForeignKeysPage(listener, folder, model, tableData, foreignKeys, foreignColumns);
	}

	@Override
	public void addListeners() {
		keyViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				showSelected();
			}
		});
	}

	@Override
	public void load() {
		keys.clear();
		keys.addAll(foreignKeys.values());
		keyViewer.refresh();
		showSelected();
	}

	@Override
	public ModelStatus getStatus() {
		// A warning when some key has no columns; otherwise the page's usual status.
		return anyEmpty(foreignColumns) ? warning(UiMessages.getMessage(548)) : super.getStatus();
	}

	@Override
	protected String getColumnText(ColumnInfo row, int column) {
		switch (column) {
		case 1:
			// Both viewers share this: column rows show their "ms" key column and key rows show
			// their "ftn" table.
			return text(row.get(row.get("ms") != null ? "ms" : "ftn")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case 2:
			return text(row.get(ON_UPDATE));
		case 3:
			return text(row.get(ON_DELETE));
		default:
			return row.getName();
		}
	}

	private DatabaseSchema getSchema() {
		DatabaseTable table = (DatabaseTable) model.getModel();
		// Null when the model has no table; adding keys and columns then does nothing.
		return table != null ? table.getSchema() : null;
	}

	/**
	 * The column rows of the key selected, or null.
	 */
	private List getColumns() {
		ColumnInfo key = getSelected(keyViewer);
		// Null also when the map holds no column list for the selected key's name.
		return key == null ? null : (List) foreignColumns.get(key.getName());
	}

	private void showSelected() {
		List columns = getColumns();
		// An empty list clears the column viewer when no key is selected.
		columnViewer.setInput(columns != null ? columns : new ArrayList());
	}

	/**
	 * Asks the name of a new key, which may not be another key's, then the table it refers to; it
	 * starts with the schema's default rules and without columns.
	 */
	private void addKey() {
		DatabaseSchema schema = getSchema();
		if (schema == null) {
			return;
		}
		// foreignKeys is passed so that a name already in use is refused.
		String name = askName(UiMessages.getMessage(512), UiMessages.getMessage(532), foreignKeys, UiMessages
				.getMessage(545), UiMessages.getMessage(549));
		if (name == null) {
			return;
		}
		String table = choose(UiMessages.getMessage(547), tableNames(schema));
		if (table == null) {
			return;
		}
		ColumnInfo key = new ColumnInfo();
		key.setName(name);
		key.put("ftn", table); //$NON-NLS-1$
		key.put(ON_UPDATE, schema.getDefaultOnUpdate());
		key.put(ON_DELETE, schema.getDefaultOnDelete());
		foreignKeys.put(key.getName(), key);
		// Every new key gets an empty list, so addColumn can always add to it.
		foreignColumns.put(key.getName(), new ArrayList());
		listener.onModelChanged();
	}

	/**
	 * Asks a column of the table and the key column of the table referred to that it refers to.
	 */
	private void addColumn() {
		ColumnInfo key = getSelected(keyViewer);
		DatabaseSchema schema = getSchema();
		if (key == null || schema == null) {
			return;
		}
		String local = choose(UiMessages.getMessage(524), ColumnEditUtil.getNames(tableData.getChildren()));
		if (local == null) {
			return;
		}
		List keyColumns = new ArrayList();
		// When the referenced table is gone or has no primary key, the choice list is empty.
		DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(schema.getTables(), (String) key.get("ftn")); //$NON-NLS-1$
		if (foreignTable != null && foreignTable.getPrimaryIndex() != null) {
			for (Iterator i = foreignTable.getPrimaryIndex().getChildren().iterator(); i.hasNext();) {
				keyColumns.add(((DatabasePrimaryIndexColumn) i.next()).getName());
			}
		}
		String foreign = choose(UiMessages.getMessage(530), keyColumns);
		if (foreign == null) {
			return;
		}
		ColumnInfo column = new ColumnInfo();
		column.setName(local);
		column.put("ms", foreign); //$NON-NLS-1$
		((List) foreignColumns.get(key.getName())).add(column);
		listener.onModelChanged();
	}

	private static List tableNames(DatabaseSchema schema) {
		List names = new ArrayList();
		for (Iterator i = schema.getTables().iterator(); i.hasNext();) {
			names.add(((DatabaseTable) i.next()).getName());
		}
		return names;
	}

	/**
	 * Lets the user choose one of the names; null when none was chosen.
	 */
	private String choose(String title, List names) {
		ListDialog dialog = new ListDialog(control.getShell());
		dialog.setTitle(title);
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setLabelProvider(new LabelProvider());
		dialog.setInput(names);
		// Null on cancel or an empty choice; only the first name chosen is used.
		if (dialog.open() != Window.OK || dialog.getResult() == null || dialog.getResult().length == 0) {
			return null;
		}
		return (String) dialog.getResult()[0];
	}

	/**
	 * Lets a key's update and delete rules be chosen among the rules.
	 */
	private class RuleModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			return ON_UPDATE.equals(property) || ON_DELETE.equals(property);
		}

		public Object getValue(Object element, String property) {
			Object rule = ((ColumnInfo) element).get(property);
			for (int i = 0; i < RULES.length; i++) {
				if (RULES[i].equals(rule)) {
					return new Integer(i);
				}
			}
			// A rule not in RULES shows as the first rule.
			return new Integer(0);
		}

		public void modify(Object element, String property, Object value) {
			int index = ((Integer) value).intValue();
			// The combo gives -1 when no rule is selected, and the row is left unchanged.
			if (index < 0) {
				return;
			}
			((ColumnInfo) ((TableItem) element).getData()).put(property, RULES[index]);
			listener.onModelChanged();
		}
	}
}
