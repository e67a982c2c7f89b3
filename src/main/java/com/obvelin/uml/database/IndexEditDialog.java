/*
 * Edits the column list of a table index, for a new index or an existing one. Each list row is a
 * ColumnInfo with a name and a sort order. The `columns` list is the table viewer's content; the
 * add, remove and move buttons and the two combo cell editors change it, then call modelListener
 * to revalidate and refresh. On OK, okPressed compares the rows with the stored index and builds a
 * single CompoundCommand, which callers read through getCommand after the dialog closes.
 * loadColumns fills the list from the stored index, or from the initial column names when the
 * index is new.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class IndexEditDialog extends AbstractColumnsDialog {
	private Button addButton;
	private Button removeButton;
	private Button moveUpButton;
	private Button moveDownButton;
	private TableViewer columnsViewer;
	private ComboBoxCellEditor columnEditor;
	/**
	 * Stays null until OK is pressed.
	 */
	private Command resultCommand;
	private TableEditModel tableModel;
	private IndexEditModel indexModel;
	/**
	 * Row order in this list becomes the index positions, numbered from 1 in okPressed.
	 */
	private List columns = new ArrayList();
	/**
	 * Starts at a value the first measured width will not equal, so the first resize always lays
	 * out the columns.
	 */
	private int lastTableWidth = -1000;
	
	/**
	 * Revalidates first, then resets the input so the viewer re-reads `columns` through its
	 * content provider.
	 */
	private final ColumnMappingListener modelListener = new ColumnMappingListener() {
		public void onModelChanged() {
			validate();
			columnsViewer.setInput(columns);
		}
	};

	/**
	 * Without a stored index, the compound holds one add-index command followed by one add-column
	 * command per row. With a stored index, it holds an optional modify command, then removals,
	 * then one modify or add command per row, in list order.
	 */
	@Override
	public void okPressed() {
		CompoundCommand compoundCommand = new CompoundCommand();
		String label = creating ? MessageBundle.getMessage(341)
				: MessageBundle.getMessage(342);
		compoundCommand.setLabel(label);

		List indexColumnCommands = null;

		if (indexModel == null) {
			AddIndexCommand createIndexCommand = new AddIndexCommand();
			createIndexCommand.setTable(tableModel);
			createIndexCommand.setName(nameText.getText());
			createIndexCommand.setUnique(uniqueButton.isSelected());
			compoundCommand.add(createIndexCommand);

			indexColumnCommands = new ArrayList();
			// Positions follow list order: rows [B, A] give B position 1 and A position 2.
			int position = 1;
			for (Iterator cols = columns.iterator(); cols.hasNext();) {
				ColumnInfo info = (ColumnInfo) cols.next();		
				IndexColumnBase col = new AddIndexColumnCommand();
				col.setDirection((String)info.getProperty("l"));
				col.setIndexName(nameText.getText());
				col.setColumnName(info.getName());
				col.setPosition(position++);
				col.setTable(tableModel);
				indexColumnCommands.add(col);
			}
		} else {
			// Only a changed name or unique flag produces a modify command. originalName is then
			// moved to the new name, so the column commands below address the renamed index.
			if (!originalName.equals(nameText.getText()) 
					|| originalUnique != uniqueButton.isSelected()) {
				// Update index
				ModifyIndexCommand updateIndexCommand = new ModifyIndexCommand();
				updateIndexCommand.setName(nameText.getText());
				updateIndexCommand.setUnique(uniqueButton.isSelected());
				updateIndexCommand.setOriginalName(originalName);
				updateIndexCommand.setOriginalUnique(originalUnique);
				updateIndexCommand.setTable(tableModel);
				compoundCommand.add(updateIndexCommand);
				originalName = nameText.getText();
			}
			indexColumnCommands = new ArrayList();
			List existingColumns = indexModel.getColumnNames();
			int position = 1;
			for (Iterator cols = columns.iterator(); cols.hasNext();) {
				ColumnInfo info = (ColumnInfo) cols.next();
				IndexColumnBase col = null;
				// A successful removal marks a column the stored index already has, and that
				// column gets a modify command. Whatever remains in existingColumns after the loop
				// was dropped by the user. For example, stored [A, B, C] and rows [C, D] give C
				// modify at position 1, D add at position 2, and removals for A and B.
				if (existingColumns.remove(info.getName())) {
					col = new ModifyIndexColumnCommand();
					existingColumns.remove(info.getName());
				} else {
					col = new AddIndexColumnCommand();
				}
				col.setDirection((String)info.getProperty("l"));
				col.setIndexName(originalName);
				col.setColumnName(info.getName());
				col.setPosition(position++);
				col.setTable(tableModel);
				indexColumnCommands.add(col);
			}
			for (Iterator i = existingColumns.iterator(); i.hasNext();) {
				RemoveIndexColumnCommand removeColCommand = new RemoveIndexColumnCommand();
				removeColCommand.setIndexName(originalName);
				removeColCommand.setColumnName((String) i.next());
				removeColCommand.setTable(tableModel);
				compoundCommand.add(removeColCommand);
			}
		}
		// The column commands are appended last, so in the existing-index case they run after the
		// removal commands.
		for (Iterator i = indexColumnCommands.iterator(); i.hasNext();) {
			compoundCommand.add((Command)i.next());
		}
		resultCommand = compoundCommand;
	
		// resultCommand must be set before the dialog closes, because callers read it afterwards.
		super.okPressed();
	}

	@Override
	public void loadColumns() {
		super.loadColumns();
		// A new index has no stored columns to load: it starts with the columns it was opened with.
		if (indexModel == null) {
			// Every initial column starts in ascending order.
			for (Iterator i = columnNames.iterator(); i.hasNext();) {
				ColumnInfo info = new ColumnInfo();
				info.setName((String) i.next());
				info.setProperty("l", DatabaseIndex.ORDER_ASC);
				columns.add(info);
			}
			columnsViewer.setInput(columns);
			return;
		}
		DatabaseIndex index=(DatabaseIndex)indexModel.getDatabaseAggregate();
		// The index's name and unique flag are shown, and kept to tell what the dialog changed.
		originalName = index.getName();
		originalUnique = index.isUnique();
		nameText.setText(originalName);
		uniqueButton.setSelection(originalUnique);
		// "m" holds the column position, "l" its sort order
        for (Iterator i=index.getColumns().iterator();i.hasNext();) {
        	ColumnInfo info = new ColumnInfo();
        	DatabaseIndexColumn col=(DatabaseIndexColumn)i.next();
        	info.setName(col.getName());
        	info.setProperty("m",col.getPosition());
        	String order=col.getDirection();
        	// A missing direction is stored as an empty string, so the order cell shows a blank
        	// label and its combo value is -1.
        	if (order==null) {
        		order="";
        	}
        	info.setProperty("l",order);
        	columns.add(info);        	
        }
       	// Sorting by stored position makes the rows match the index's column order.
       	Collections.sort(columns,TableEditDialog2.positionComparator);
        columnsViewer.setInput(columns);
	}

	@Override
	public void createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		// Two grid columns: the column table on the left and the vertical button bar on the right.
		Composite dialogArea = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		dialogArea.setLayout(layout);
		dialogArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL| GridData.VERTICAL_ALIGN_FILL));

		createTable(dialogArea);
		createButtons(dialogArea);
		
		// Nothing is selected yet, so only the add button starts enabled.
		updateButtonStates();
	}

	private void createButtons(Composite dialogArea) {
		Composite buttonbar = new Composite(dialogArea, SWT.NULL);
		GridData gd = new GridData();
		gd.verticalAlignment = GridData.BEGINNING;
		buttonbar.setLayoutData(gd);
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		buttonbar.setLayout(layout);
		layout.justify = true;
		layout.marginBottom = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.marginTop = 5;
		layout.spacing = 5;
		layout.pack = false;
		addButton = new Button(buttonbar, SWT.PUSH);
		addButton.setText(MessageBundle.getMessage(343));
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The picker offers only table columns that are not yet in the list, sorted by
				// name. Every picked column is appended in ascending order.
				List availableColumns = getAvailableColumns();
				ColumnPickerDialog dialog = new ColumnPickerDialog(toStringArray(availableColumns));
				if (dialog.open() != IDialogConstants.OK_ID) {
					return;
				}
				String[] sa = dialog.getSelectedColumns();
				for (int i = 0; i < sa.length; i++) {
					String col = sa[i];
					ColumnInfo info = new ColumnInfo();
					info.setName(col);
					info.setProperty("l",DatabaseIndex.ORDER_ASC);
					columns.add(info);
				}
				updateButtonStates();
				modelListener.onModelChanged();
			}
		});
		removeButton = new Button(buttonbar, SWT.PUSH);
		removeButton.setText(MessageBundle.getMessage(164));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ColumnInfo info = getSelectedColumn();
				if (info == null) {
					return;
				}
				columns.remove(info);
				modelListener.onModelChanged();
			}
		});
		moveUpButton = new Button(buttonbar, SWT.PUSH);
		moveUpButton.setText(MessageBundle.getMessage(345));
		moveUpButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ColumnInfo info = getSelectedColumn();
				if (info == null) {
					return;
				}
				// A position below 1 covers both the first row and a row not found in the list.
				// The selected row is swapped with the row above it.
				int pos = columns.indexOf(info);
				if (pos < 1)
					return;
				columns.set(pos, columns.get(pos - 1));
				columns.set(pos - 1, info);
				updateButtonStates();
				modelListener.onModelChanged();
			}
		});
		moveDownButton = new Button(buttonbar, SWT.PUSH);
		moveDownButton.setText(MessageBundle.getMessage(344));
		moveDownButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ColumnInfo info = getSelectedColumn();
				if (info == null) {
					return;
				}
				int pos = columns.indexOf(info);
				// Stops at the last row: with 3 rows, position 2 is greater than 1 and returns.
				// Otherwise the row is swapped with the one below it.
				if (pos > columns.size() - 2)
					return;
				columns.set(pos, columns.get(pos + 1));
				columns.set(pos + 1, info);
				updateButtonStates();
				modelListener.onModelChanged();
			}
		});
	}

	/**
	 * The result is the table's column names minus those already listed, sorted, and it is
	 * recomputed on every call.
	 */
	private List getAvailableColumns() {
		List cols = tableModel.getColumnNames();
		for (Iterator i = columns.iterator(); i.hasNext();) {
			cols.remove(((ColumnInfo) i.next()).getName());
		}
		Collections.sort(cols);
		return cols;
	}

	private ColumnInfo getSelectedColumn() {
		// The viewer is single-selection, so the first element is the whole selection.
		StructuredSelection sel = (StructuredSelection) columnsViewer.getSelection();
		if (sel.isEmpty()) {
			return null;
		}
		ColumnInfo info = (ColumnInfo) sel.getFirstElement();
		return info;
	}

	private void createTable(Composite parent) {
		columnsViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		columnsViewer.setLabelProvider(new ITableLabelProvider() {
			public void addListener(ILabelProviderListener listener) {
			}
			public void dispose() {
			}
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
			// Column 0 shows the name. Column 1 maps the stored order constant to its label; any
			// other value, including the empty string, shows blank.
			public String getColumnText(Object element, int columnIndex) {
				ColumnInfo info = (ColumnInfo) element;
				String text = null;				
				switch (columnIndex) {
				case 0: // name
					text = info.getName();
					break;
				case 1: // sort order
					String order=(String)info.getProperty("l");
					if (DatabaseIndex.ORDER_ASC.equals(order)) {
						text=SortOrderLabels.ASC_LABEL;
					} else if (DatabaseIndex.ORDER_DESC.equals(order)) {
						text=SortOrderLabels.DESC_LABEL;
					} else {
						text="";
					}
					break;
				}
				return text == null ? "" : text;
			}
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			public void removeListener(ILabelProviderListener listener) {
			}
		});
		columnsViewer.setContentProvider(new IStructuredContentProvider() {
			public void dispose() {
			}
			public Object[] getElements(Object element) {
				return columns.toArray();
			}
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		
		Table table = columnsViewer.getTable();
		columnsViewer.setColumnProperties(new String[] {
				"a", "b" });

		columnsViewer.setCellModifier(new ICellModifier() {
			// Before the name combo opens, its items are rebuilt from the available columns plus
			// the selected row's own name, so that name stays choosable. Every cell is reported as
			// editable.
			public boolean canModify(Object element, String property) {
				if (property.equals("a")) {
					List availableColumns = getAvailableColumns();
					ColumnInfo selInfo = getSelectedColumn();

					if (selInfo != null) {
						availableColumns.add(selInfo.getName());
						Collections.sort(availableColumns);
					}
					columnEditor.setItems(toStringArray(availableColumns));
				}
				return true;
			}

			// Converts the row's value to a combo index. The result is -1 when the name is not
			// among the items or the order is neither ascending nor descending.
			public Object getValue(Object element, String property) {
				int resultIndex = -1;
				ColumnInfo info = (ColumnInfo) element;
				if (property.equals("a")) {
					String[] items = columnEditor.getItems();
					resultIndex = Arrays.asList(items).indexOf(info.getName());
				} else if (property.equals("b")) {
					Object data=info.getProperty("l");
					if (DatabaseIndex.ORDER_ASC.equals(data)) {
						resultIndex = SortOrderLabels.ORDER_LIST.indexOf(SortOrderLabels.ASC_LABEL);
					} else if (DatabaseIndex.ORDER_DESC.equals(data)) {
						resultIndex = SortOrderLabels.ORDER_LIST.indexOf(SortOrderLabels.DESC_LABEL);
					}
				}
				return new Integer(resultIndex);
			}

			// An index of -1 means nothing was chosen, and the row is left unchanged. The element
			// here is the TableItem, whose data is the ColumnInfo. A label that matches neither
			// order label stores null.
			public void modify(Object element, String property, Object value) {
				int index = ((Integer) value).intValue();
				if (index == -1)
					return;
				TableItem item = (TableItem) element;
				ColumnInfo info = (ColumnInfo) item.getData();
				if (property.equals("a")) {
					String[] items = columnEditor.getItems();
					info.setName(items[index]);
				} else if (property.equals("b")) {
					Object data = SortOrderLabels.ORDER_LIST.get(index);
					String result=null;
					if (SortOrderLabels.ASC_LABEL.equals(data)) {
						result=DatabaseIndex.ORDER_ASC;						
					} else if (SortOrderLabels.DESC_LABEL.equals(data)) {
						result=DatabaseIndex.ORDER_DESC;
					} 
					info.setProperty("l", result);
				}
				columnsViewer.refresh(info, true);
				modelListener.onModelChanged();
			}
		});
		// The name combo starts empty; canModify fills its items before each edit. The editors
		// follow the property order "a", "b", so the name combo edits column 0 and the order combo
		// edits column 1.
		columnEditor = new ComboBoxCellEditor(table,new String[0], SWT.READ_ONLY);
		ComboBoxCellEditor orderEditor = new ComboBoxCellEditor(table,SortOrderLabels.ORDER_LABELS, SWT.READ_ONLY);
		columnsViewer.setCellEditors(new CellEditor[] {
				columnEditor, orderEditor });

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		new TableColumn(table, SWT.NULL).setText(MessageBundle.getMessage(346));
		new TableColumn(table, SWT.NULL).setText(MessageBundle.getMessage(347));
		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				resizeColumns();
			}
		});
	}

	/**
	 * Splits the inner table width evenly, for example 300 pixels over 2 columns gives 150 each. A
	 * width that has not changed since the last call is skipped, and a width of 0 or less only
	 * packs the columns.
	 */
	private void resizeColumns() {
		if (columnsViewer == null) {
			return;
		}
		Table table = columnsViewer.getTable();
		int tableWidth = table.getBounds().width - 2 * table.getBorderWidth();
		if (tableWidth == lastTableWidth) {
			return;
		}
		lastTableWidth = tableWidth;
		boolean resize = tableWidth > 0;
		TableColumn[] cols = table.getColumns();
		int colWidth = tableWidth / (cols.length);
		for (int i = 0; i < cols.length; i++) {
			TableColumn column = cols[i];
			column.pack();
			if (resize) {
				column.setWidth(colWidth);
			}
		}
	}

	/**
	 * Returns early when called before the buttons exist. Add is always enabled and remove needs a
	 * selection. Up needs a selected index above 0, and down needs one below the last row: with 3
	 * rows and index 2 selected, up is enabled and down is not.
	 */
	private void updateButtonStates() {
		if (addButton == null) {
			return;
		}
		int selIdx = -1;
		int listSize = 0;
		ColumnInfo selCol = getSelectedColumn();
		boolean enabled = true;
		addButton.setEnabled(enabled);
		enabled = enabled && (selCol != null);
		removeButton.setEnabled(enabled);
		if (selCol != null) {
			selIdx = columns.indexOf(selCol);
			listSize = columns.size();
		}

		moveUpButton.setEnabled(enabled && (selIdx > 0));
		moveDownButton.setEnabled(enabled && (selIdx >= 0) && (selIdx < (listSize - 1)));
	}
	public Command getCommand() {
		return resultCommand;
	}

	@Override
	public void hookListeners() {
		super.hookListeners();
		columnsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				updateButtonStates();
			}
		});
	}
	/**
	 * A null index model marks the dialog as creating a new index, which selects the branches in
	 * loadColumns and okPressed.
	 */
	public IndexEditDialog(TableEditModel tableModel, IndexEditModel index,Collection destruct,boolean creating) {
		super(destruct,creating);
		this.tableModel = tableModel;
		this.indexModel = index;
	}
	/**
	 * Every element must be a String, or copying into the String array fails.
	 */
	private static final String[] toStringArray(List l) {
		return (String[])l.toArray(new String[l.size()]);
	}
}
