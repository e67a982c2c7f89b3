package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TableItem;

/**
 * The table dialog's indexes page: the working copy's indexes (rows by name, "k" their unique
 * flag) and, for the index selected, the rows of its columns in order ("lds" the table column's
 * row, "l" the sort direction). Indexes are added by name and removed; columns are added among the
 * table's, removed, moved up and down and given a sort order. An index without columns is warned
 * of.
 */
public class IndexesPage extends TableEditPage {

	/**
	 * Property of the sort order cell. OrderModifier lets only this property be edited.
	 */
	private static final String ORDER = "b"; //$NON-NLS-1$

	private final ColumnInfo tableData;

	private final Map indexItems;

	private final Map indexColumns;

	/**
	 * The rows the index viewer shows. They are rebuilt from indexItems only in load.
	 */
	private final List indexes = new ArrayList();

	private TableViewer indexViewer;

	private TableViewer columnViewer;

	private Button uniqueButton;

	private IndexesPage(ColumnMappingListener listener, TabFolder folder, ColumnInfo tableData, Map indexItems,
			Map indexColumns) {
		super(listener, folder, UiMessages.getMessage(350));
		this.tableData = tableData;
		this.indexItems = indexItems;
		this.indexColumns = indexColumns;

		indexViewer = createViewer(control, new String[] { UiMessages.getMessage(346), UiMessages.getMessage(351) });
		indexViewer.setInput(indexes);
		Composite bar = createButtonBar(control);
		createButton(bar, MessageBundle.getMessage(343), new Runnable() {
			public void run() {
				addIndex();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				ColumnInfo index = getSelected(indexViewer);
				if (index != null) {
					// The index is removed from both maps under the same name, so the two maps
					// keep the same keys.
					IndexesPage.this.indexItems.remove(index.getName());
					IndexesPage.this.indexColumns.remove(index.getName());
					IndexesPage.this.listener.onModelChanged();
				}
			}
		});
		uniqueButton = createCheck(UiMessages.getMessage(351));

		columnViewer = createViewer(control, new String[] { UiMessages.getMessage(339), UiMessages.getMessage(340) });
		// Property "a" gets a null editor below, so only ORDER can be edited.
		columnViewer.setColumnProperties(new String[] { "a", ORDER }); //$NON-NLS-1$
		columnViewer.setCellEditors(new CellEditor[] { null,
				new ComboBoxCellEditor(columnViewer.getTable(), SortOrderLabels.ORDER_LABELS, SWT.READ_ONLY) });
		columnViewer.setCellModifier(new OrderModifier());
		bar = createButtonBar(control);
		createButton(bar, MessageBundle.getMessage(343), new Runnable() {
			public void run() {
				addColumns();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				List columns = getColumns();
				ColumnInfo column = getSelected(columnViewer);
				if (columns != null && column != null) {
					// Removes the row from the list held in indexColumns itself, so the shared map
					// sees the change.
					columns.remove(column);
					IndexesPage.this.listener.onModelChanged();
				}
			}
		});
		createButton(bar, MessageBundle.getMessage(345), new Runnable() {
			public void run() {
				// The offsets -1 and 1 are passed to move together with the selected row.
				moveColumn(-1);
			}
		});
		createButton(bar, MessageBundle.getMessage(344), new Runnable() {
			public void run() {
				moveColumn(1);
			}
		});
	}

	public static IndexesPage create(ColumnMappingListener listener, TabFolder folder, ColumnInfo tableData,
			Map indexItems, Map indexColumns) {
		return new IndexesPage(listener, folder, tableData, indexItems, indexColumns);
	}

	@Override
	public void addListeners() {
		indexViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				showSelected();
			}
		});
		uniqueButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ColumnInfo index = getSelected(indexViewer);
				if (index != null) {
					index.put("k", Boolean.valueOf(uniqueButton.getSelection())); //$NON-NLS-1$
					listener.onModelChanged();
				}
			}
		});
	}

	/**
	 * Drops the index columns whose table column is no longer a row of the table, then shows the
	 * indexes and the columns of the one selected.
	 */
	@Override
	public void load() {
		indexes.clear();
		indexes.addAll(indexItems.values());
		for (Iterator i = indexColumns.values().iterator(); i.hasNext();) {
			List columns = (List) i.next();
			// Iterates over a copy, so rows can be removed from the live list without a
			// ConcurrentModificationException.
			for (Iterator j = new ArrayList(columns).iterator(); j.hasNext();) {
				ColumnInfo column = (ColumnInfo) j.next();
				// A column row stays only while its "lds" value is still among the table's
				// children. Rows whose table column is gone are dropped.
				if (!tableData.getChildren().contains(column.get("lds"))) { //$NON-NLS-1$
					columns.remove(column);
				}
			}
		}
		indexViewer.refresh();
		showSelected();
	}

	@Override
	public ModelStatus getStatus() {
		// Warns when any index has no columns; otherwise the base status stands.
		return anyEmpty(indexColumns) ? warning(UiMessages.getMessage(352)) : super.getStatus();
	}

	@Override
	protected String getColumnText(ColumnInfo row, int column) {
		if (column == 0) {
			return row.getName();
		}
		// A row with "lds" is a column row and shows its order. Any other row is an index row and
		// shows "k". An order that is neither ascending nor descending shows as empty.
		if (row.get("lds") != null) { //$NON-NLS-1$
			String order = (String) row.get("l"); //$NON-NLS-1$
			return DatabaseIndex.ORDER_DESC.equals(order) ? SortOrderLabels.DESC_LABEL
					: DatabaseIndex.ORDER_ASC.equals(order) ? SortOrderLabels.ASC_LABEL : ""; //$NON-NLS-1$
		}
		return text(row.get("k")); //$NON-NLS-1$
	}

	/**
	 * The column rows of the index selected, or null.
	 */
	private List getColumns() {
		ColumnInfo index = getSelected(indexViewer);
		return index == null ? null : (List) indexColumns.get(index.getName());
	}

	private void showSelected() {
		ColumnInfo index = getSelected(indexViewer);
		uniqueButton.setEnabled(index != null);
		// Checked only for Boolean.TRUE; a missing "k" shows as unchecked.
		uniqueButton.setSelection(index != null && Boolean.TRUE.equals(index.get("k"))); //$NON-NLS-1$
		List columns = getColumns();
		// With no index selected, an empty list clears the column viewer.
		columnViewer.setInput(columns != null ? columns : new ArrayList());
	}

	/**
	 * Asks the name of a new index, which may not be another index's; it starts not unique and
	 * without columns.
	 */
	private void addIndex() {
		String name = askName(UiMessages.getMessage(354), UiMessages.getMessage(346), indexItems, UiMessages
				.getMessage(360), UiMessages.getMessage(353));
		// A null name adds nothing.
		if (name == null) {
			return;
		}
		ColumnInfo index = new ColumnInfo();
		index.setName(name);
		index.put("k", Boolean.FALSE); //$NON-NLS-1$
		// Both maps get the same key, so the index's columns are found by its name.
		indexItems.put(index.getName(), index);
		indexColumns.put(index.getName(), new ArrayList());
		listener.onModelChanged();
	}

	/**
	 * Offers the table's columns not in the index selected; those ticked join it last, ascending.
	 */
	private void addColumns() {
		List columns = getColumns();
		if (columns == null) {
			return;
		}
		List names = ColumnEditUtil.getNames(tableData.getChildren());
		// Names already in the index are left out, so a column cannot be added to it twice.
		names.removeAll(ColumnEditUtil.getNames(columns));
		ColumnPickerDialog dialog = new ColumnPickerDialog((String[]) names.toArray(new String[names.size()]));
		if (dialog.open() != Window.OK) {
			return;
		}
		String[] picked = dialog.getSelectedColumns();
		for (int i = 0; i < picked.length; i++) {
			ColumnInfo column = new ColumnInfo();
			column.setName(picked[i]);
			// "lds" holds the table's row for this column. load drops this index row once that
			// table row is gone.
			column.put("lds", tableData.findChild(picked[i])); //$NON-NLS-1$
			column.put("l", DatabaseIndex.ORDER_ASC); //$NON-NLS-1$
			columns.add(column);
		}
		listener.onModelChanged();
	}

	private void moveColumn(int offset) {
		List columns = getColumns();
		ColumnInfo column = getSelected(columnViewer);
		if (columns != null && column != null) {
			move(columns, column, offset);
			listener.onModelChanged();
		}
	}

	/**
	 * Lets the sort order of an index column be chosen among the sort order labels.
	 */
	private class OrderModifier implements ICellModifier {
		public boolean canModify(Object element, String property) {
			return ORDER.equals(property);
		}

		public Object getValue(Object element, String property) {
			String order = (String) ((ColumnInfo) element).get("l"); //$NON-NLS-1$
			// Combo item 1 is descending. Any other order, null included, reads as item 0.
			return new Integer(DatabaseIndex.ORDER_DESC.equals(order) ? 1 : 0);
		}

		public void modify(Object element, String property, Object value) {
			int index = ((Integer) value).intValue();
			// A negative index, which the combo editor gives when no item is chosen, changes
			// nothing.
			if (index < 0) {
				return;
			}
			// The modifier receives the TableItem, not the row, so the row is taken from its data.
			ColumnInfo column = (ColumnInfo) ((TableItem) element).getData();
			column.put("l", index == 1 ? DatabaseIndex.ORDER_DESC : DatabaseIndex.ORDER_ASC); //$NON-NLS-1$
			listener.onModelChanged();
		}
	}
}
