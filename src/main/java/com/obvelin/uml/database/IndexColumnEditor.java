/*
 * Builds an SWT editor that shows a PropertyModel's NamedValue entries in a two-column table (name
 * and value) with vertical Add and Delete buttons beside it. setModel hands the model to the
 * viewer, and ContentProvider then registers itself as the model's listener and reads the rows
 * from getValues. Cell edits, Add and Delete only call the model (updateEntry, addEntry,
 * removeEntry). The model's callbacks elementAdded, elementRemoved and elementUpdated change the
 * visible rows, set dirty and fire changeListener, except while setModel is running. Clicking a
 * column header installs a sorter for that column, and resizing the table splits its width evenly
 * between the columns.
 */
package com.obvelin.uml.database;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table editor for a list of name/value entries held by a PropertyModel, with Add and Delete
 * buttons beside it. Edits go through the model, and the model's change events mark the editor
 * dirty and notify changeListener.
 */
public class IndexColumnEditor {
	
	/**
	 * Set to true by every model callback that arrives outside setModel, and reset to false by
	 * setModel; isDirty reads it.
	 */
	private boolean dirty;

	/**
	 * True only while setModel runs, so callbacks caused by loading a new input neither mark the
	 * editor dirty nor notify changeListener.
	 */
	private boolean updating;
	
	/**
	 * Receives a new, empty Event after each add, remove or update that happens outside setModel;
	 * it may be null and is checked before each use.
	 */
	private Listener changeListener;
	
	private Table table;

	private Button addButton;
	private Button deleteButton;

	private TableViewer viewer;

	/**
	 * Starts at -1000 so that the first updateColumnWidths call with an ordinary table width does
	 * the layout instead of returning early.
	 */
	private int lastWidth = -1000;

	private PropertyModel model;

	/**
	 * These strings are the viewer's column properties and also the lookup keys in the cell
	 * modifier; the header texts use the same message keys.
	 */
	private final String nameColumn = MessageBundle.getMessage(1869);
	private final String valueColumn = MessageBundle
			.getMessage(1871);

	/**
	 * The order is fixed: index 0 is the name and index 1 is the value, matching the cell editors
	 * array and the label provider's columnIndex.
	 */
	private String[] columnNames = new String[] { nameColumn, valueColumn, };

	/**
	 * Widgets are built at once, but model stays null until setModel, so Add and Delete do nothing
	 * before that.
	 */
	public IndexColumnEditor(Composite parent, Listener changeListener) {
		super();
		this.changeListener = changeListener;
		createLayout(parent);

	}

	/**
	 * Only the label provider is released here; the widgets are disposed with their parent
	 * composite.
	 */
	public void dispose() {
		viewer.getLabelProvider().dispose();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setEnabled(boolean enabled) {
		if (addButton != null) {
			addButton.setEnabled(enabled);
		}
		if (deleteButton != null) {
			deleteButton.setEnabled(enabled);
		}

		if (viewer != null) {
			if (viewer.getTable() != null) {
				viewer.getTable().setEnabled(enabled);
			}
		}
	}

	private void createLayout(Composite parent) {
		// GridData only takes effect if parent's own container uses a GridLayout.
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginWidth = 4;
		parent.setLayout(layout);

		Composite composite = new Composite(parent, SWT.NONE);

		{
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.horizontalSpan = 4;
			composite.setLayoutData(gridData);
        }
        
        {
			GridLayout layout2 = new GridLayout();
			layout2.numColumns = 4;
			layout2.marginHeight = 5;
			layout2.marginWidth = 5;
			composite.setLayout(layout2);
        }
        
        // The table is created first so it takes the first grid cell, with the button column to
        // its right.
        createTable(composite);
		createButtons(composite);
	}

	private void createTable(Composite parent) {
		// Single selection means Delete acts on exactly one row, the first selected element.
		viewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		viewer.setLabelProvider(new EntryLabelProvider());
		viewer.setContentProvider(new ContentProvider());
		viewer.setColumnProperties(columnNames);
		// Hash lookup lets add, remove and update(entry) find the table item for an entry without
		// scanning every row.
		viewer.setUseHashlookup(true);

		table = viewer.getTable();
		{
			GridData gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;

			table.setLayoutData(gridData);
        }
        
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// There is one text editor per column, indexed like columnNames.
		CellEditor[] editors = new CellEditor[columnNames.length];
		editors[0] = new TextCellEditor(table);
		editors[1] = new TextCellEditor(table);

		viewer.setCellEditors(editors);
		viewer.setCellModifier(new ICellModifier() {
			private IndexColumnEditor editor;
			{
				editor = IndexColumnEditor.this;
			}
			public boolean canModify(Object element, String property) {
				return true;
			}

			// Receives the NamedValue itself and maps the property to a column by its position in
			// getColumnNames; an unknown property yields an empty string.
			public Object getValue(Object element, String property) {
				int indexCol = editor.getColumnNames().indexOf(property);
				Object result = null;
				NamedValue entry = (NamedValue) element;

				switch (indexCol) {
				case 0:
					result = entry.getName();
					break;
				case 1:
					result = entry.getValue();
					break;
				default:
					result = ""; //$NON-NLS-1$
                }
                
				return result;
			}

			// Unlike getValue, this receives the TableItem, so the entry is taken from its data.
			// The text is trimmed first, so " id " becomes "id".
			public void modify(Object element, String property, Object value) {
				int indexCol = editor.getColumnNames().indexOf(property);
				TableItem item = (TableItem) element;
				NamedValue entry = (NamedValue) item.getData();
				switch (indexCol) {
				case 0:
					entry.setName(((String) value).trim());
					break;
				case 1:
					entry.setValue(((String) value).trim());
					break;
				default:

				}
				// The row is not relabelled here; the model's elementUpdated callback refreshes it
				// and marks the editor dirty.
				editor.getModel().updateEntry(entry);
			}

		});

		// This is the initial order, ascending by name through the sorter's collator. The sort
		// constants 1 and 2 are unrelated to the table indices 0 and 1.
		viewer.setSorter(new ViewerSorter() {
			public static final int NAME_COLUMN = 1;

			public static final int VALUE_COLUMN = 2;

			private int sortColumn = NAME_COLUMN;

			public int compare(Viewer viewer, Object e1, Object e2) {
				NamedValue dbColumn1 = (NamedValue) e1;
				NamedValue dbColumn2 = (NamedValue) e2;
				int rc = 0;

				// Any other sortColumn value leaves rc at 0, so the elements count as equal.
				switch (sortColumn) {
				case NAME_COLUMN:
					rc = collator.compare(dbColumn1.getName(), dbColumn2
							.getName());
					break;
				case VALUE_COLUMN:
					rc = collator.compare(dbColumn1.getValue(),
							dbColumn2.getValue());
					break;
				default:
					// Do nothing: rc = 0
                }
                
				return rc;
			}

			public int getSortColumn() {
				return sortColumn;
			}
		});

		// Each click on this header installs a new name sorter, which re-sorts the rows. Clicking
		// twice gives the same ascending order again, because there is no reverse toggle.
		TableColumn indexColumnColumn = new TableColumn(table, SWT.LEFT, 0);
		indexColumnColumn.setText(MessageBundle.getMessage(1869));
		indexColumnColumn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				viewerOf(IndexColumnEditor.this).setSorter(
						new ViewerSorter() {
						public static final int NAME_COLUMN = 1;

						public static final int VALUE_COLUMN = 2;

						private int sortColumn = NAME_COLUMN;

						public int compare(Viewer viewer, Object e1, Object e2) {
							NamedValue dbColumn1 = (NamedValue) e1;
							NamedValue dbColumn2 = (NamedValue) e2;
							int rc = 0;

							switch (sortColumn) {
							case NAME_COLUMN:
								rc = collator.compare(dbColumn1.getName(),
										dbColumn2.getName());
								break;
							case VALUE_COLUMN:
								rc = collator.compare(dbColumn1.getValue(),
										dbColumn2.getValue());
								break;
							default:
								// Do nothing: rc = 0
                            }
                            
							return rc;
                        }
                        
						public int getSortColumn() {
							return sortColumn;
                        }
                            
				});
			}
		});

		// Same as the name header, but the new sorter starts with sortColumn set to VALUE_COLUMN,
		// so rows are ordered by value.
		TableColumn memoColumn = new TableColumn(table, SWT.LEFT, 1);
		memoColumn.setText(MessageBundle.getMessage(1871));
		memoColumn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				viewerOf(IndexColumnEditor.this).setSorter(
						new ViewerSorter() {
						public static final int NAME_COLUMN = 1;

						public static final int VALUE_COLUMN = 2;

						private int sortColumn = VALUE_COLUMN;

						public int compare(Viewer viewer, Object e1, Object e2) {
							NamedValue dbColumn1 = (NamedValue) e1;
							NamedValue dbColumn2 = (NamedValue) e2;
							int rc = 0;

							switch (sortColumn) {
							case NAME_COLUMN:
								rc = collator.compare(dbColumn1.getName(),
										dbColumn2.getName());
								break;
							case VALUE_COLUMN:
								rc = collator.compare(dbColumn1.getValue(),
										dbColumn2.getValue());
								break;
							default:
								// Do nothing: rc = 0
                            }
                            
							return rc;
                        }
                        
						public int getSortColumn() {
							return sortColumn;
                        }
                        
				});
			}
		});
		// Every resize goes through updateColumnWidths, whose lastWidth check skips the work when
		// the width has not changed.
		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent event) {
				refreshWidths(IndexColumnEditor.this);
            }
            
		});
	}

	private void createButtons(Composite parent) {
		Composite buttonComposite = new Composite(parent, SWT.NONE);

		{
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.BEGINNING;
			buttonComposite.setLayoutData(gd);
        }
        
		RowLayout buttonLayout = new RowLayout(SWT.VERTICAL);
		buttonComposite.setLayout(buttonLayout);

		buttonLayout.justify = true;
		buttonLayout.marginBottom = 3;
		buttonLayout.marginLeft = 3;
		buttonLayout.marginRight = 3;
		buttonLayout.marginTop = 3;
		buttonLayout.spacing = 3;
		// With pack false, RowLayout gives both buttons the same size.
		buttonLayout.pack = false;

		addButton = new Button(buttonComposite, SWT.PUSH | SWT.CENTER);
		addButton.setText("Add"); //$NON-NLS-1$
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// No row is added here; the new row appears only through the model's elementAdded
				// callback.
				if (modelOf(IndexColumnEditor.this) != null) {
					modelOf(IndexColumnEditor.this).addEntry();
				}
            }
            
		});

		deleteButton = new Button(buttonComposite, SWT.PUSH | SWT.CENTER);
		deleteButton.setText("Delete"); //$NON-NLS-1$
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// If nothing is selected, getFirstElement gives null and the click does nothing.
				NamedValue entry = (NamedValue) ((IStructuredSelection) viewerOf(
						IndexColumnEditor.this).getSelection()).getFirstElement();
				if (entry != null) {
					if (modelOf(IndexColumnEditor.this) != null) {
						modelOf(IndexColumnEditor.this).removeEntry(entry);
					}
				}
            }
            
		});

	}

	/**
	 * Arrays.asList returns a fixed-size view backed by columnNames; the cell modifier uses its
	 * indexOf.
	 */
	public List getColumnNames() {
		return Arrays.asList(columnNames);
	}

	public ISelection getSelection() {
		return viewer.getSelection();
	}

	public PropertyModel getModel() {
		return model;
	}

	/**
	 * Returns the composite that holds both the table and the buttons, not the table itself.
	 */
	public Control getControl() {
		return table.getParent();
	}

	public void select(NamedValue entry) {
		if (viewer != null && entry != null) {
			// Selects the row that shows the entry, so the current sort order does not matter.
			viewer.setSelection(new StructuredSelection(entry), true);
		}
	}

	/**
	 * setInput triggers inputChanged, which moves the listener from the old model to the new one
	 * and reloads the rows. updating stays true throughout, so the editor is not marked dirty.
	 */
	public void setModel(PropertyModel aModel) {
		updating = true;
		dirty = false;
		this.model = aModel;
		if (viewer != null) {
			viewer.setInput(aModel);
			updateColumnWidths();
		}
		updating = false;
	}

	private void updateColumnWidths() {
		if (viewer == null)
			return;
		Table aTable = viewer.getTable();
		// Example: bounds width 300 with border 1 gives 298, and with two columns each column gets
		// 298 / 2 = 149. Integer division drops any remainder, so 299 would also give 149.
		int newWidth = aTable.getBounds().width - 2 * aTable.getBorderWidth();
		if (newWidth == lastWidth)
			return;
		lastWidth = newWidth;
		boolean resize = newWidth > 0;
		TableColumn[] columns = aTable.getColumns();
		int equalWidth = newWidth / columns.length;
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = columns[i];
			// pack fits each column to its content first; the equal width replaces that only when
			// newWidth is positive, so a table with no width keeps the packed widths.
			column.pack();
			if (resize)
				column.setWidth(equalWidth);
        }
        
	}

	private class ContentProvider implements
			IStructuredContentProvider, ModelListener {
		/**
		 * The new model gets the listener before the old one loses it.
		 */
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			if (newInput != null)
				((PropertyModel) newInput).addListener(this);
			if (oldInput != null)
				((PropertyModel) oldInput).removeListener(this);
        }
        
		public void dispose() {
			if (modelOf(IndexColumnEditor.this) != null) {
				modelOf(IndexColumnEditor.this).removeListener(this);
			}
		}

		/**
		 * The parent argument is ignored, and rows always come from the editor's current model.
		 */
		public Object[] getElements(Object parent) {
			PropertyModel model = modelOf(IndexColumnEditor.this);
			return model.getValues().toArray();
        }

		/**
		 * The viewer's add puts the row in place under the current sorter. The dirty flag and
		 * notification follow only outside setModel.
		 */
		public void elementAdded(NamedValue entry) {
			viewerOf(IndexColumnEditor.this).add(entry);
			if (!isUpdating(IndexColumnEditor.this)) {
				setDirty(IndexColumnEditor.this, true);
				if (listenerOf(IndexColumnEditor.this) != null) {
					listenerOf(IndexColumnEditor.this).handleEvent(
							new Event());
                }
                
			}
		}

		public void elementRemoved(NamedValue entry) {
			viewerOf(IndexColumnEditor.this).remove(entry);
			if (!isUpdating(IndexColumnEditor.this)) {
				setDirty(IndexColumnEditor.this, true);
				if (listenerOf(IndexColumnEditor.this) != null) {
					listenerOf(IndexColumnEditor.this).handleEvent(
							new Event());
                }
                
			}
		}

		public void elementUpdated(NamedValue entry) {
			// A null property list makes the viewer relabel every column of the row.
			viewerOf(IndexColumnEditor.this).update(entry, null);
			if (!isUpdating(IndexColumnEditor.this)) {
				setDirty(IndexColumnEditor.this, true);
				if (listenerOf(IndexColumnEditor.this) != null) {
					listenerOf(IndexColumnEditor.this).handleEvent(
							new Event());
                }
                
			}
		}

	}

	private class EntryLabelProvider extends
			LabelProvider implements
            ITableLabelProvider 
        {    

		/**
		 * columnIndex follows the columnNames order; other indexes give an empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String result = ""; //$NON-NLS-1$
			NamedValue entry = (NamedValue) element;
			switch (columnIndex) {
			case 0:
				result = entry.getName();
				break;
			case 1:
				result = entry.getValue();
				break;
			default:
            }
            
			return result;

		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	// Accessors used by the inner classes.
	public static PropertyModel modelOf(IndexColumnEditor ie) {
		return ie.model;
	}
	public static TableViewer viewerOf(IndexColumnEditor ie) {
		return ie.viewer;
	}
	public static boolean isUpdating(IndexColumnEditor ie) {
		return ie.updating;
	}
	/**
	 * ContentProvider calls this with true, while setModel clears the field directly.
	 */
	public static void setDirty(IndexColumnEditor ie, boolean dirty) {
		ie.dirty = dirty;
	}
	public static Listener listenerOf(IndexColumnEditor ie) {
		return ie.changeListener;
	}
	/**
	 * The resize listener goes through here, so it shares updateColumnWidths' lastWidth check.
	 */
	public static void refreshWidths(IndexColumnEditor ie) {
		ie.updateColumnWidths();
	}
}
