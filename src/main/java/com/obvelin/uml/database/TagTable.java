package com.obvelin.uml.database;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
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
 * Table of the query page: one row (name, query) per query tag, with buttons to add and remove
 * rows. Each edit is reported to the listener.
 */
public class TagTable implements ItemListener {

	private static final String NAME = "name"; //$NON-NLS-1$

	private static final String QUERY = "query"; //$NON-NLS-1$

	private TableViewer viewer;

	private Button addButton;

	private Button removeButton;

	private Listener listener;

	private ObservableItemList itemList;

	private boolean changed;

	public TagTable(Composite parent, Listener listener) {
		this.listener = listener;
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(2, false));
		panel.setLayoutData(new GridData(GridData.FILL_BOTH));

		Table table = new Table(panel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Asks for 100 pixels of height; FILL_BOTH lets the table grow past that.
		data.heightHint = 100;
		table.setLayoutData(data);
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText(MessageBundle.getMessage(1822));
		column.setToolTipText(MessageBundle.getMessage(1823));
		column.setWidth(120);
		column = new TableColumn(table, SWT.LEFT);
		column.setText(MessageBundle.getMessage(1824));
		column.setToolTipText(MessageBundle.getMessage(1825));
		// The query column is twice the 120-pixel name column.
		column.setWidth(240);

		viewer = new TableViewer(table);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new QueryLabelProvider());
		// Property index matches the cell editor and label column: 0 is NAME, 1 is QUERY.
		viewer.setColumnProperties(new String[] { NAME, QUERY });
		viewer.setCellEditors(new CellEditor[] { new TextCellEditor(table),
				new TextCellEditor(table) });
		viewer.setCellModifier(new QueryCellModifier());

		Composite buttons = new Composite(panel, SWT.NONE);
		buttons.setLayout(new GridLayout());
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(MessageBundle.getMessage(334));
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Add and remove do nothing until a list is set; the table redraws from the list's
				// events, not here.
				if (itemList != null) {
					itemList.addItem();
				}
			}
		});
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(MessageBundle.getMessage(336));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With SINGLE selection the first element is the only selected row; no selection
				// removes nothing.
				Object selected = ((StructuredSelection) viewer.getSelection()).getFirstElement();
				if (itemList != null && selected != null) {
					itemList.removeItem((NameSettings) selected);
				}
			}
		});
	}

	public ObservableItemList getItemList() {
		return itemList;
	}

	/**
	 * Shows the rows of the list and follows its changes; a new list counts as unchanged.
	 */
	public void setItemList(ObservableItemList itemList) {
		// Stops following the old list, so its later changes no longer mark this table changed.
		if (this.itemList != null) {
			this.itemList.removeListener(this);
		}
		this.itemList = itemList;
		// itemList must not be null.
		itemList.addListener(this);
		// changed resets only here; any later add, remove or update sets it until the next list.
		changed = false;
		viewer.setInput(itemList.getItems());
	}

	public void setEnabled(boolean enabled) {
		viewer.getTable().setEnabled(enabled);
		addButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
	}

	public void selectItem(NameSettings settings) {
		viewer.setSelection(new StructuredSelection(settings), true);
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

	public void itemAdded(NameSettings settings) {
		viewer.refresh();
		// A new row opens its name cell for editing at once.
		viewer.editElement(settings, 0);
		changed();
	}

	public void itemRemoved(NameSettings settings) {
		viewer.refresh();
		changed();
	}

	public void itemUpdated(NameSettings settings) {
		// Only the changed row is redrawn; add and remove redraw every row.
		viewer.update(settings, null);
		changed();
	}

	private void changed() {
		changed = true;
		if (listener != null) {
			// The listener gets an empty event: it learns that something changed, not what.
			listener.handleEvent(new Event());
		}
	}

	private static class QueryLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			NameSettings settings = (NameSettings) element;
			// Column 0 shows the primary prefix, any other column the secondary one.
			return columnIndex == 0 ? settings.getPrimaryPrefix() : settings.getSecondaryPrefix();
		}
	}

	private class QueryCellModifier implements ICellModifier {

		public boolean canModify(Object element, String property) {
			return true;
		}

		public Object getValue(Object element, String property) {
			NameSettings settings = (NameSettings) element;
			return NAME.equals(property) ? settings.getPrimaryPrefix() : settings.getSecondaryPrefix();
		}

		public void modify(Object element, String property, Object value) {
			// The viewer may pass the table item rather than the element; the item's data is the
			// element.
			NameSettings settings = (NameSettings) (element instanceof Item ? ((Item) element)
					.getData() : element);
			// Any property other than NAME writes the secondary prefix.
			if (NAME.equals(property)) {
				settings.setPrimaryPrefix((String) value);
			} else {
				settings.setSecondaryPrefix((String) value);
			}
			// The edit reaches the list through updateItem; this modifier neither redraws nor
			// marks a change itself.
			itemList.updateItem(settings);
		}
	}
}
