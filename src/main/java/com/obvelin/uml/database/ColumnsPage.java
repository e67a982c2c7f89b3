package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The table dialog's columns page: the rows of the working copy's columns, in their order, added
 * and edited with the column dialog, removed and moved up and down. A table without columns is
 * warned of.
 */
public class ColumnsPage extends TableEditPage {

	/**
	 * The table edited, or null for a new one.
	 */
	private final DatabaseTable table;

	private final ColumnInfo tableData;

	private TableViewer viewer;

	/**
	 * Private constructor; pages are made through create.
	 */
	private ColumnsPage(DatabaseTable table, ColumnMappingListener listener, TabFolder folder, ColumnInfo tableData) {
		super(listener, folder, UiMessages.getMessage(381));
		this.table = table;
		this.tableData = tableData;
		viewer = createViewer(control, new String[] { UiMessages.getMessage(383), UiMessages.getMessage(384),
				UiMessages.getMessage(385), UiMessages.getMessage(555), UiMessages.getMessage(386),
				UiMessages.getMessage(387), UiMessages.getMessage(388) });
		// The input is the working copy's own children list. Add, remove and move change that list
		// directly, and a refresh shows the change.
		viewer.setInput(tableData.getChildren());
		Composite bar = createButtonBar(control);
		createButton(bar, MessageBundle.getMessage(343), new Runnable() {
			public void run() {
				addColumn();
			}
		});
		createButton(bar, UiMessages.getMessage(303), new Runnable() {
			public void run() {
				editColumn();
			}
		});
		createButton(bar, MessageBundle.getMessage(164), new Runnable() {
			public void run() {
				ColumnInfo row = getSelected(viewer);
				if (row != null) {
					// Removal changes only the working copy. Nothing happens when no row is
					// selected.
					ColumnsPage.this.tableData.getChildren().remove(row);
					ColumnsPage.this.listener.onModelChanged();
				}
			}
		});
		createButton(bar, MessageBundle.getMessage(345), new Runnable() {
			public void run() {
				// -1 and 1 shift the row by one place in the children list, in opposite
				// directions.
				moveSelected(-1);
			}
		});
		createButton(bar, MessageBundle.getMessage(344), new Runnable() {
			public void run() {
				moveSelected(1);
			}
		});
	}

	public static ColumnsPage create(DatabaseSchema schema, DatabaseTable table, ColumnMappingListener listener,
			TabFolder folder, ColumnInfo tableData) {
		return new ColumnsPage(table, listener, folder, tableData);
	}

	@Override
	public void addListeners() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				editColumn();
			}
		});
	}

	@Override
	public void load() {
		viewer.refresh();
	}

	@Override
	public ModelStatus getStatus() {
		// An empty column list is checked before the base status and reported as a warning.
		if (tableData.getChildren().isEmpty()) {
			return warning(UiMessages.getMessage(504));
		}
		return super.getStatus();
	}

	@Override
	protected String getColumnText(ColumnInfo row, int column) {
		// Column 0, and any index without a case here, shows the row's name. The others show the
		// row's values under their keys.
		switch (column) {
		case 1:
			return text(row.get("r")); //$NON-NLS-1$
		case 2:
			return text(row.get("y")); //$NON-NLS-1$
		case 3:
			return text(row.get("sk")); //$NON-NLS-1$
		case 4:
			return text(row.get("z")); //$NON-NLS-1$
		case 5:
			return text(row.get("e")); //$NON-NLS-1$
		case 6:
			return text(row.get("u")); //$NON-NLS-1$
		default:
			return row.getName();
		}
	}

	/**
	 * Opens the column dialog on a new column, whose name may not be one of the rows'; OK adds its
	 * row last.
	 */
	private void addColumn() {
		// The names of all rows are passed, and true marks a new column. editColumn passes false.
		TableEditDialog dialog = new TableEditDialog(table, ColumnEditUtil.getNames(tableData.getChildren()), true);
		if (dialog.open() == Window.OK) {
			ColumnInfo row = new ColumnInfo();
			// The row is made and added only after OK, so Cancel leaves the list unchanged.
			dialog.writeTo(row);
			tableData.getChildren().add(row);
			listener.onModelChanged();
		}
	}

	/**
	 * Opens the column dialog on the selected row; OK writes the dialog's values back into it.
	 */
	private void editColumn() {
		ColumnInfo row = getSelected(viewer);
		if (row == null) {
			return;
		}
		TableEditDialog dialog = new TableEditDialog(table, ColumnEditUtil.getNames(tableData.getChildren()), false);
		// The dialog is filled from the row before it opens. The names passed include this row's
		// own name.
		dialog.readFrom(row);
		if (dialog.open() == Window.OK) {
			// OK writes into the same row object, so the row keeps its place in the list.
			dialog.writeTo(row);
			listener.onModelChanged();
		}
	}

	private void moveSelected(int offset) {
		// With no selection, nothing moves and the listener is not told.
		ColumnInfo row = getSelected(viewer);
		if (row != null) {
			move(tableData.getChildren(), row, offset);
			listener.onModelChanged();
		}
	}
}
