/*
 * Shows a preferences section holding a two-column table of type mappings, where each row is a
 * String array of name and reverse choice and only the reverse column can be edited, through a
 * read-only combo. createContents builds the group, table, providers and cell modifier, then calls
 * loadValues, which reads the current mappings from DatabasePreferences; loadDefaults swaps in the
 * default mappings instead. The items list is shared state: the content provider reads it, the
 * cell modifier writes into its arrays in place, and getItems2 returns it. Column widths are
 * recomputed after each load and on every table resize.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseSQLPreferencePage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TypeMappingPage extends SqlPreferenceSection {

	private TableViewer tableViewer;
	private ComboBoxCellEditor reverseEditor;
	private static final String NAME_PROPERTY = "name";
	private static final String REVERSE_PROPERTY = "reverse";
	public static final String[] REVERSE_OPTIONS = { DatabaseConstants.messageKeyC, DatabaseConstants.messageKeyA,
			DatabaseConstants.messageKeyB };

	/**
	 * Starts far below any width the table reports, so the first call to updateColumnWidths always
	 * lays out the columns.
	 */
	private int lastWidth = -1000;
	/**
	 * Rows are String arrays of name and reverse; edits change these arrays in place, so getItems2
	 * returns the edited values.
	 */
	private ArrayList items;

	public TypeMappingPage(DialogPage page) {
		super(page);
	}

	@Override
	public Button createButton(Composite ancestor, String label) {
		Button button = new Button(ancestor, SWT.PUSH);
		button.setFont(ancestor.getFont());
		button.setText(label);
		((DatabaseSQLPreferencePage) getPage()).setButtonLayoutData(button);
		return button;
	}

	@Override
	public void loadDefaults() {
		super.loadDefaults();

		// The content provider reads this field rather than its input, so the field must be set
		// before setInput triggers a refresh.
		items = DatabasePreferences.getInstance().getDefaultTypeMappings();
		tableViewer.setInput(items);
		updateColumnWidths();
	}

	@Override
	public void refresh2() {
	}

	public List getItems2() {
		return items;
	}

	@Override
	public void loadValues() {
		super.loadValues();
		// Needs createContents to have run first, because tableViewer is used without a null
		// check.
		items = DatabasePreferences.getInstance().getTypeMappings();
		tableViewer.setInput(items);
		updateColumnWidths();
	}

	@Override
	public Composite createContents(Composite parent) {
		Composite wrapComposite = super.createContents(parent);

		Group composite = new Group(wrapComposite, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		composite.setLayoutData(data);
		composite.setText(MessageBundle.getMessage(1614));
		composite.setFont(parent.getFont());

		tableViewer = new TableViewer(composite,
				SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer.setLabelProvider(new ITableLabelProvider() {

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				String[] data = (String[]) element;
				switch (columnIndex) {
				case 0:
					return data[0];// name
				case 1:
					return data[1];// reverse
				}
				return "";
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public void removeListener(ILabelProviderListener listener) {
			}
		});
		tableViewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				// Ignores inputElement and returns whatever list the items field currently holds.
				return items.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		tableViewer.setColumnProperties(new String[] { NAME_PROPERTY, REVERSE_PROPERTY });
		tableViewer.setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {
				return true;
			}

			public Object getValue(Object element, String property) {
				int index = -1;
				String[] data = (String[]) element;
				if (property.equals(NAME_PROPERTY))
					return data[0];
				if (property.equals(REVERSE_PROPERTY))
					index = Arrays.asList(reverseEditor.getItems()).indexOf(data[1]);
				return new Integer(index);
			}

			public void modify(Object element, String property, Object value) {
				if (property.equals(REVERSE_PROPERTY)) {
					int index = ((Integer) value).intValue();
					// Here the element is the table row widget, so the row array is fetched from
					// its data.
					TableItem item = (TableItem) element;
					String[] data = (String[]) item.getData();
					// An index of -1 means no combo entry was chosen, so the row is left
					// unchanged.
					if (index == -1)
						return;
					data[1] = reverseEditor.getItems()[index];
					// Redraws just this row so the new reverse text shows at once.
					tableViewer.refresh(data, true);
				}
			}
		});
		Table table = tableViewer.getTable();
		reverseEditor = new ComboBoxCellEditor(table, REVERSE_OPTIONS, SWT.READ_ONLY);
		// The null editor for the first column keeps names read-only even though canModify returns
		// true for every property.
		tableViewer.setCellEditors(new CellEditor[] { null, reverseEditor, });
		data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		table.setLayoutData(data);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setFont(parent.getFont());
		TableLayout tableLayout = new TableLayout();
		table.setLayout(tableLayout);

		TableColumn tc = new TableColumn(table, SWT.NONE);
		tc.setText(MessageBundle.getMessage(1615));
		tc = new TableColumn(table, SWT.NONE);
		tc.setText(MessageBundle.getMessage(1616));

		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateColumnWidths();
			}
		});
		// Fills the table as soon as it is built, which also sets the initial column widths.
		loadValues();
		return wrapComposite;
	}

	private void updateColumnWidths() {
		if (tableViewer == null) {
			return;
		}
		Table tree = tableViewer.getTable();
		int totalWidth = tree.getBounds().width - 2 * tree.getBorderWidth();
		// Repeated resize events with the same width are skipped.
		if (totalWidth != lastWidth) {
			lastWidth = totalWidth;
			// update the column widths if we have some room to work with
			if (totalWidth > 0) {
				TableColumn[] columns = tree.getColumns();
				// Splits the space evenly, e.g. bounds width 402 with border 1 gives 400, so each
				// of the two columns gets 200.
				int columnWidth = totalWidth / columns.length;
				for (TableColumn element : columns) {
					TableColumn column = element;
					// The pack result is replaced by the setWidth call that follows it.
					column.pack();
					column.setWidth(columnWidth);
				}
			} else {
				// With no usable width, such as before the table has been laid out, columns are
				// sized to their content instead.
				TableColumn[] columns = tree.getColumns();
				for (TableColumn column : columns) {
					column.pack();
				}
			}
		}
	}

	@Override
	public IStatus validate() {

		return null;
	}

}
