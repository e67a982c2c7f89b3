package com.obvelin.uml.database;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * A page of the table dialog: a tab of the dialog's tab folder (or, in a dialog without tabs, a
 * part of its area) showing part of the dialog's working copy of the table. The dialog builds all
 * pages, fills them, hooks their listeners and loads them again after each change the user makes
 * on any page, and shows the most severe status they give.
 */
public abstract class TableEditPage {

	/**
	 * Told of each change the user makes on the page.
	 */
	protected final ColumnMappingListener listener;

	/**
	 * The page's contents, two columns wide.
	 */
	protected final Composite control;

	/**
	 * @param parent
	 *            the dialog's tab folder, where the page gets a tab of the title, or a composite
	 *            the page is built in
	 */
	protected TableEditPage(ColumnMappingListener listener, Composite parent, String title) {
		this.listener = listener;
		// The control must be a child of the folder for TabItem.setControl to accept it, so it is
		// created on the parent first.
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		control.setLayout(layout);
		if (parent instanceof TabFolder) {
			TabItem item = new TabItem((TabFolder) parent, SWT.NONE);
			item.setText(title);
			item.setControl(control);
		} else {
			// Outside a folder, the page fills its parent, which must lay out with a GridLayout.
			control.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
	}

	/**
	 * Shows the working copy's values the page does not hold itself; called after each change.
	 */
	public void load() {
	}

	/**
	 * Hooks the page's controls so that each change the user makes is told to the listener; called
	 * once, after the dialog filled the page.
	 */
	public abstract void addListeners();

	/**
	 * What the page has to say about its input.
	 */
	public ModelStatus getStatus() {
		return new ModelStatus();
	}

	protected ModelStatus error(String message) {
		return new ModelStatus(IMessageProvider.ERROR, message);
	}

	protected ModelStatus warning(String message) {
		return new ModelStatus(IMessageProvider.WARNING, message);
	}

	protected Text createText(String label) {
		// The label and the field take the two grid columns, one row per field.
		new Label(control, SWT.NONE).setText(label);
		Text text = new Text(control, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	protected Combo createCombo(String label, String[] items) {
		new Label(control, SWT.NONE).setText(label);
		// READ_ONLY allows only the given items to be chosen.
		Combo combo = new Combo(control, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	protected Button createCheck(String label) {
		Button check = new Button(control, SWT.CHECK);
		check.setText(label);
		GridData data = new GridData();
		// The check box carries its own label, so it spans both columns.
		data.horizontalSpan = 2;
		check.setLayoutData(data);
		return check;
	}

	/**
	 * Tells the listener of each change of the text.
	 */
	protected void hook(Text text) {
		// setText from code fires this too. Hooking after the page is filled keeps the first
		// values from counting as changes.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				listener.onModelChanged();
			}
		});
	}

	/**
	 * Tells the listener of each change of the check box or combo.
	 */
	protected void hook(Button button) {
		// Selection events come only from the user, not from selecting in code.
		button.addSelectionListener(changeAdapter());
	}

	protected void hook(Combo combo) {
		combo.addSelectionListener(changeAdapter());
	}

	private SelectionAdapter changeAdapter() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				listener.onModelChanged();
			}
		};
	}

	/**
	 * A table of rows (ColumnInfo) in the page, with a column per header, showing the list given
	 * as its input; the row's texts come from the page's getColumnText.
	 */
	protected TableViewer createViewer(Composite parent, String[] headers) {
		TableViewer viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The height hint keeps the table from growing to show every row.
		data.heightHint = 100;
		table.setLayoutData(data);
		for (int i = 0; i < headers.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(headers[i]);
			column.setWidth(100);
		}
		// The input may be a List or an array, and its rows are shown in order.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new RowLabels());
		return viewer;
	}

	/**
	 * The text of a row of the page's tables in the column.
	 */
	protected String getColumnText(ColumnInfo row, int column) {
		// By default, each column shows the row's name; pages that show more override this.
		return row.getName();
	}

	/**
	 * A column of buttons beside a table of the page.
	 */
	protected Composite createButtonBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.VERTICAL);
		// fill gives all buttons of the bar the same width.
		layout.fill = true;
		bar.setLayout(layout);
		bar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		return bar;
	}

	/**
	 * A button of the bar that runs the action when pressed.
	 */
	protected Button createButton(Composite bar, String label, final Runnable action) {
		Button button = new Button(bar, SWT.PUSH);
		button.setText(label);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
		return button;
	}

	/**
	 * The row selected in the table, or null.
	 */
	protected static ColumnInfo getSelected(TableViewer viewer) {
		// The viewer allows a single selection, so this is the one selected row. An empty
		// selection gives null.
		return (ColumnInfo) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Moves the row by the offset within the list; a move past either end does nothing.
	 */
	protected static void move(List rows, ColumnInfo row, int offset) {
		int at = rows.indexOf(row);
		// indexOf finds the first equal row. In a list of 3, row 0 moved by -1 stays where it is.
		if (at < 0 || at + offset < 0 || at + offset >= rows.size()) {
			return;
		}
		// Removing first keeps the target index valid. For [a,b,c], b moved by 1 gives [a,c,b].
		rows.remove(at);
		rows.add(at + offset, row);
	}

	/**
	 * Whether one of the lists of rows, the values of the map, is empty.
	 */
	protected static boolean anyEmpty(Map rowLists) {
		// An empty map gives false.
		for (Iterator i = rowLists.values().iterator(); i.hasNext();) {
			if (((List) i.next()).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the name of a new row, which may be neither empty nor a key of the map; the name
	 * trimmed, or null when the user cancelled.
	 */
	protected String askName(String title, String label, final Map taken, final String emptyMessage,
			final String takenMessage) {
		InputDialog dialog = new InputDialog(control.getShell(), title, label, "", new IInputValidator() { //$NON-NLS-1$
			public String isValid(String name) {
				// The dialog runs this on each keystroke and allows OK only on null. The name is
				// trimmed, so " x " clashes with "x".
				if (name.trim().length() == 0) {
					return emptyMessage;
				}
				return taken.containsKey(name.trim()) ? takenMessage : null;
			}
		});
		// The value is trimmed as the validator saw it.
		return dialog.open() == Window.OK ? dialog.getValue().trim() : null;
	}

	protected static String text(Object value) {
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}

	private class RowLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// Every element of the input must be a ColumnInfo.
			return TableEditPage.this.getColumnText((ColumnInfo) element, columnIndex);
		}
	}

	/**
	 * The text, or null for an empty one (the value is not set).
	 */
	protected static String valueOf(Text text) {
		// Whitespace only also counts as not set.
		String value = text.getText().trim();
		return value.length() == 0 ? null : value;
	}

	protected static void show(Text text, String value) {
		text.setText(value == null ? "" : value); //$NON-NLS-1$
	}
}
