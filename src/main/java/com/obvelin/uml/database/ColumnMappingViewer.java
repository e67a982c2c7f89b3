package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

/**
 * The primary key part of a table's dialog: the rows of the table's columns that make the key, in
 * the key's order; columns are added to the key among the table's, taken off and moved up and
 * down. A column row in the key is marked ("z" true) and, when read from the table, carries its
 * position in the key ("m").
 */
public class ColumnMappingViewer extends TableEditPage {

	private final ColumnInfo tableData;

	/**
	 * The rows of the key's columns, in order: rows of the table's columns.
	 */
	private final List rows;

	private TableViewer viewer;

	private boolean initialized;

	private ColumnMappingViewer(ColumnMappingListener listener, Composite parent, ColumnInfo tableData, List rows) {
		super(listener, parent, UiMessages.getMessage(374));
		this.tableData = tableData;
		this.rows = rows;
		viewer = createViewer(control, new String[] { UiMessages.getMessage(375), UiMessages.getMessage(384) });
		viewer.setInput(rows);
		Composite bar = createButtonBar(control);
		createButton(bar, UiMessages.getMessage(376), new Runnable() {
			public void run() {
				addColumns();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				ColumnInfo row = getSelected(viewer);
				if (row != null) {
					ColumnMappingViewer.this.rows.remove(row);
					// Marked out of the key, so load does not bring the row back.
					row.put("z", Boolean.FALSE); //$NON-NLS-1$
					changed();
				}
			}
		});
		createButton(bar, MessageBundle.getMessage(345), new Runnable() {
			public void run() {
				moveSelected(-1);
			}
		});
		createButton(bar, MessageBundle.getMessage(344), new Runnable() {
			public void run() {
				moveSelected(1);
			}
		});
	}

	/**
	 * @param parent
	 *            the dialog's tab folder, where the part gets a tab, or the composite it is built
	 *            in
	 * @param tableData
	 *            the working copy of the table, its columns as its rows
	 * @param rows
	 *            the list the key's column rows are kept in, in order
	 */
	public static ColumnMappingViewer create(ColumnMappingListener listener, Composite parent,
			ColumnInfo tableData, List rows) {
		return new ColumnMappingViewer(listener, parent, tableData, rows);
	}

	/**
	 * Puts in the key the column rows that carry a position in it, in that order.
	 */
	public void initialize() {
		// Set before filling, so later calls to load keep the key as edited instead of reading it
		// from the table again.
		initialized = true;
		rows.clear();
		for (Iterator i = tableData.getChildren().iterator(); i.hasNext();) {
			ColumnInfo column = (ColumnInfo) i.next();
			if (column.get("m") != null) { //$NON-NLS-1$
				rows.add(column);
			}
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				// Positions are read as Short values, as toColumnInfo stores them. For example,
				// rows at positions 3, 1, 2 are ordered as the second, third, then first row.
				return ((Short) ((ColumnInfo) o1).get("m")).compareTo((Short) ((ColumnInfo) o2).get("m")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
		refresh();
	}

	/**
	 * Keeps the key in step with the table's rows (a removed column leaves the key, a column marked
	 * in the key by the column dialog joins it last), then shows it.
	 */
	@Override
	public void load() {
		if (!initialized) {
			initialize();
		}
		// Iterates a copy because rows are removed inside the loop.
		for (Iterator i = new ArrayList(rows).iterator(); i.hasNext();) {
			ColumnInfo row = (ColumnInfo) i.next();
			// A row gone from the table, or marked out of the key ("z" false), leaves. A row with
			// no "z" at all stays.
			if (!tableData.getChildren().contains(row) || Boolean.FALSE.equals(row.get("z"))) { //$NON-NLS-1$
				rows.remove(row);
			}
		}
		for (Iterator i = tableData.getChildren().iterator(); i.hasNext();) {
			ColumnInfo column = (ColumnInfo) i.next();
			// Joins only with "z" true, after the rows already in the key and in table order.
			if (Boolean.TRUE.equals(column.get("z")) && !rows.contains(column)) { //$NON-NLS-1$
				rows.add(column);
			}
		}
		refresh();
	}

	public void refresh() {
		viewer.refresh();
	}

	@Override
	public void addListeners() {
	}

	@Override
	protected String getColumnText(ColumnInfo row, int column) {
		return column == 1 ? text(row.get("r")) : row.getName(); //$NON-NLS-1$
	}

	/**
	 * Offers the table's columns not in the key; those ticked join it last.
	 */
	private void addColumns() {
		List names = new ArrayList();
		for (Iterator i = tableData.getChildren().iterator(); i.hasNext();) {
			ColumnInfo column = (ColumnInfo) i.next();
			// contains finds the very row, since rows are equal only to themselves.
			if (!rows.contains(column)) {
				names.add(column.getName());
			}
		}
		ColumnPickerDialog dialog = new ColumnPickerDialog((String[]) names.toArray(new String[names.size()]));
		if (dialog.open() != Window.OK) {
			return;
		}
		String[] picked = dialog.getSelectedColumns();
		for (int i = 0; i < picked.length; i++) {
			// The picker offers only this table's names, so a row is found; with two rows of one
			// name the first one is taken.
			ColumnInfo column = tableData.findChild(picked[i]);
			column.put("z", Boolean.TRUE); //$NON-NLS-1$
			rows.add(column);
		}
		changed();
	}

	private void moveSelected(int offset) {
		ColumnInfo row = getSelected(viewer);
		if (row != null) {
			move(rows, row, offset);
			changed();
		}
	}

	private void changed() {
		refresh();
		// The view is refreshed before the dialog is told, so the dialog checks what is shown.
		listener.onModelChanged();
	}
}
