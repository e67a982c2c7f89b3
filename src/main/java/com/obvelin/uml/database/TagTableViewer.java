package com.obvelin.uml.database;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table of the column page: one row per column tag with its name, length, unique, not-null,
 * index, unique-key, sql-type and formula, and buttons to add and remove rows. Each edit is
 * reported to the listener.
 */
public class TagTableViewer implements ModelEventListener {

	/**
	 * The columns in table order, named by the tag's attribute keys.
	 */
	private static final String[] COLUMNS = { DocletTagRegistry.KEY_NAME,
			DocletTagRegistry.KEY_VALUE, DocletTagRegistry.KEY_LAZY,
			DocletTagRegistry.KEY_NULLABLE, DocletTagRegistry.KEY_CASCADE,
			DocletTagRegistry.KEY_FETCH_MODE, DocletTagRegistry.KEY_INDEX_NAME,
			DocletTagRegistry.KEY_UNIQUE_NAME };

	/**
	 * Message numbers of the column headers; the tool tip of each follows its header.
	 */
	private static final int[] HEADERS = { 1759, 1761, 1763, 1765, 1767, 1769, 1771, 1773 };

	private TableViewer viewer;

	private Button addButton;

	private Button removeButton;

	private Listener listener;

	private TagEntryList entries;

	private boolean changed;

	public TagTableViewer(Composite parent, Listener listener) {
		this.listener = listener;
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));

		Table table = new Table(panel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 100;
		table.setLayoutData(data);
		// One editor per entry of COLUMNS; HEADERS is indexed the same way and must be at least as
		// long.
		CellEditor[] editors = new CellEditor[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(MessageBundle.getMessage(HEADERS[i]));
			// The tip's message number is the header's plus one: header 1759 takes tip 1760, so
			// HEADERS steps by two.
			column.setToolTipText(MessageBundle.getMessage(HEADERS[i] + 1));
			column.setWidth(80);
			// Flag columns get a read-only combo of the boolean names, so only listed values can
			// be picked; the rest edit free text.
			editors[i] = isFlag(i) ? (CellEditor) new ComboBoxCellEditor(table, TagEntryList
					.getBooleanNames(), SWT.READ_ONLY) : new TextCellEditor(table);
		}

		viewer = new TableViewer(table);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ColumnLabelProvider());
		// Properties are the COLUMNS keys; indexOf maps a property back to its column index.
		viewer.setColumnProperties(COLUMNS);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(new ColumnCellModifier());

		Composite buttons = new Composite(panel, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(MessageBundle.getMessage(334));
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (entries != null) {
					entries.addItem();
				}
			}
		});
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(MessageBundle.getMessage(336));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Object selected = ((StructuredSelection) viewer.getSelection()).getFirstElement();
				// With SINGLE selection the first element is the only selected row; no selection
				// removes nothing.
				if (entries != null && selected != null) {
					entries.removeItem((MappingOptions) selected);
				}
			}
		});
	}

	/**
	 * The unique and not-null columns hold true or false.
	 */
	private static boolean isFlag(int column) {
		// Indexes follow COLUMNS: 2 is KEY_LAZY, 3 is KEY_NULLABLE. Reordering COLUMNS means
		// changing this, getText and modify alike.
		return column == 2 || column == 3;
	}

	public TagEntryList getEntries() {
		return entries;
	}

	/**
	 * Shows the rows of the list and follows its changes; a new list counts as unchanged.
	 */
	public void setEntries(TagEntryList entries) {
		// Stops following the old list, so its later changes no longer mark this table changed.
		if (this.entries != null) {
			this.entries.removeListener(this);
		}
		this.entries = entries;
		// entries must not be null.
		entries.addListener(this);
		// changed resets only here; any later add, change or removal sets it until the next list.
		changed = false;
		viewer.setInput(entries.getItems());
	}

	public void setEditable(boolean editable) {
		viewer.getTable().setEnabled(editable);
		addButton.setEnabled(editable);
		removeButton.setEnabled(editable);
	}

	public void selectEntry(MappingOptions options) {
		viewer.setSelection(new StructuredSelection(options), true);
	}

	public boolean hasChanges() {
		return changed;
	}

	public Control getControl() {
		return viewer.getControl();
	}

	public void refresh() {
		viewer.refresh();
	}

	public void onElementAdded(MappingOptions options) {
		viewer.refresh();
		// A new row opens its name cell for editing at once.
		viewer.editElement(options, 0);
		changed();
	}

	public void onElementChanged(MappingOptions options) {
		// Only the changed row is redrawn; add and remove redraw every row.
		viewer.update(options, null);
		changed();
	}

	public void onElementRemoved(MappingOptions options) {
		viewer.refresh();
		changed();
	}

	private void changed() {
		changed = true;
		if (listener != null) {
			listener.handleEvent(new Event());
		}
	}

	/**
	 * The value of a row in the given column, as the table shows it.
	 */
	private static String getText(MappingOptions options, int column) {
		switch (column) {
		case 0:
			return options.getMappingName();
		case 1:
			return options.getMappingValue();
		case 2:
			// Flags show as the text of String.valueOf, true or false, which getValue parses back.
			return String.valueOf(options.isLazy());
		case 3:
			return String.valueOf(options.isNullable());
		case 4:
			return options.getCascade();
		case 5:
			return options.getFetchMode();
		case 6:
			return options.getIndexName();
		// Column 7 and any other index, including -1 from indexOf, read the unique name.
		default:
			return options.getUniqueName();
		}
	}

	private static class ColumnLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			return TagTableViewer.getText((MappingOptions) element, columnIndex);
		}
	}

	private class ColumnCellModifier implements ICellModifier {

		public boolean canModify(Object element, String property) {
			return true;
		}

		/**
		 * A flag is edited as the index of its text in TagEntryList.getBooleanNames().
		 */
		public Object getValue(Object element, String property) {
			int column = indexOf(property);
			String text = getText((MappingOptions) element, column);
			if (isFlag(column)) {
				// Index 0 stands for true and 1 for false, so the boolean names must list the true
				// text first.
				return new Integer(Boolean.valueOf(text).booleanValue() ? 0 : 1);
			}
			return text;
		}

		public void modify(Object element, String property, Object value) {
			MappingOptions options = (MappingOptions) (element instanceof Item ? ((Item) element)
					.getData() : element);
			// An unknown property gives -1, which falls to default and writes the unique name.
			switch (indexOf(property)) {
			case 0:
				options.setMappingName((String) value);
				break;
			case 1:
				options.setMappingValue((String) value);
				break;
			case 2:
				// Combo index 0 sets true; any other index sets false.
				options.setLazy(((Integer) value).intValue() == 0);
				break;
			case 3:
				options.setNullable(((Integer) value).intValue() == 0);
				break;
			case 4:
				options.setCascade((String) value);
				break;
			case 5:
				options.setFetchMode((String) value);
				break;
			case 6:
				options.setIndexName((String) value);
				break;
			default:
				options.setUniqueName((String) value);
			}
			// The edit reaches the list through fireItemChanged; this modifier neither redraws nor
			// marks a change itself.
			entries.fireItemChanged(options);
		}

		private int indexOf(String property) {
			for (int i = 0; i < COLUMNS.length; i++) {
				if (COLUMNS[i].equals(property)) {
					return i;
				}
			}
			return -1;
		}
	}
}
