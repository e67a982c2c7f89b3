package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Dialog field showing a list of elements in a table with a column of buttons beside it. A button
 * press, a selection change and a double click are passed to the MappingChangeListener
 * (itemChanged with the button index, itemAdded, itemRemoved); changes of the element list are
 * passed to the field listener.
 */
public class DialogElement extends DialogField2 {

	private MappingChangeListener adapter;

	private String[] buttonLabels;

	private boolean[] buttonsEnabled;

	private Button[] buttons;

	private ILabelProvider labelProvider;

	private ViewerSorter sorter;

	/**
	 * The viewer is given this very list as its input, so every change is made here first and then
	 * passed to the viewer with refresh or add.
	 */
	private List elements = new ArrayList();

	private TableViewer viewer;

	private Composite buttonBox;

	/**
	 * @param buttonLabels
	 *            the labels of the buttons beside the list; null for no buttons, a null label
	 *            for a gap
	 */
	public DialogElement(MappingChangeListener adapter, String[] buttonLabels,
			ILabelProvider labelProvider) {
		this.adapter = adapter;
		this.buttonLabels = buttonLabels;
		this.labelProvider = labelProvider;
		// A null label array gives no buttons. Every button starts enabled.
		int count = buttonLabels == null ? 0 : buttonLabels.length;
		buttonsEnabled = new boolean[count];
		for (int i = 0; i < count; i++) {
			buttonsEnabled[i] = true;
		}
	}

	public void setChangeListener(ContainerListener listener) {
		setFieldListener(listener);
	}

	public void setViewerSorter(ViewerSorter sorter) {
		this.sorter = sorter;
		if (viewer != null) {
			viewer.setSorter(sorter);
		}
	}

	public TableViewer getViewer() {
		return viewer;
	}

	/**
	 * The table of the list, created in the parent the first time; later calls (parent may then
	 * be null) return the same control.
	 */
	public Control getListControl(Composite parent) {
		// The table is created only once. A sorter set before that is applied here; a sorter set
		// later goes through setViewerSorter.
		if (viewer == null) {
			checkParent(parent);
			viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
					| SWT.BORDER | SWT.FULL_SELECTION);
			viewer.getTable().setFont(parent.getFont());
			viewer.setContentProvider(new ArrayContentProvider());
			viewer.setLabelProvider(labelProvider);
			if (sorter != null) {
				viewer.setSorter(sorter);
			}
			// A selection change is reported as itemAdded and a double click as itemRemoved, as
			// the class comment lists. Both are skipped when there is no adapter.
			viewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					if (adapter != null) {
						adapter.itemAdded(DialogElement.this);
					}
				}
			});
			viewer.addDoubleClickListener(new IDoubleClickListener() {
				public void doubleClick(DoubleClickEvent event) {
					if (adapter != null) {
						adapter.itemRemoved(DialogElement.this);
					}
				}
			});
			// The input is the field's own list, so elements set before the control exists are
			// shown.
			viewer.setInput(elements);
			viewer.getTable().setEnabled(isEnabled());
		}
		return viewer.getControl();
	}

	private Composite getButtonBox(Composite parent) {
		if (buttonBox == null) {
			checkParent(parent);
			buttonBox = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			buttonBox.setLayout(layout);
			int count = buttonLabels == null ? 0 : buttonLabels.length;
			// The buttons array has the same indexes as the labels. A gap leaves a null entry, so
			// any code that reads the array by index must allow for null.
			buttons = new Button[count];
			for (int i = 0; i < count; i++) {
				if (buttonLabels[i] == null) {
					Label gap = new Label(buttonBox, SWT.NONE);
					gap.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
					continue;
				}
				// The listener reports the label index, and gaps count. With labels {"Add", null,
				// "Remove"}, pressing Remove reports 2.
				final int index = i;
				Button button = new Button(buttonBox, SWT.PUSH);
				button.setFont(parent.getFont());
				button.setText(buttonLabels[i]);
				// A button is live only when both the field and its own flag are enabled.
				button.setEnabled(isEnabled() && buttonsEnabled[i]);
				GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
				data.widthHint = WidgetUtil.computeButtonWidth(button);
				button.setLayoutData(data);
				button.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (adapter != null) {
							adapter.itemChanged(DialogElement.this, index);
						}
					}
				});
				buttons[i] = button;
			}
		}
		return buttonBox;
	}

	@Override
	public int getNumColumns() {
		// Label, list and button box. doFillIntoGrid gives the list every column beyond the other
		// two, so with 5 columns the list spans 3.
		return 3;
	}

	/**
	 * Label on top, then the list filling the free columns, then the buttons.
	 */
	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		checkColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Control list = getListControl(parent);
		GridData listData = new GridData(GridData.FILL_BOTH);
		listData.horizontalSpan = nColumns - 2;
		list.setLayoutData(listData);

		Composite box = getButtonBox(parent);
		box.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING
				| GridData.HORIZONTAL_ALIGN_FILL));

		return new Control[] { label, list, box };
	}

	public void enableButton(int index, boolean enable) {
		// The flag is stored even before the buttons exist, and getButtonBox and refresh apply it
		// later. The index must be within the labels; a gap index only sets the flag.
		buttonsEnabled[index] = enable;
		if (buttons != null && isUsable(buttons[index])) {
			buttons[index].setEnabled(isEnabled() && enable);
		}
	}

	/**
	 * Replaces the elements; the field listener hears of it.
	 */
	public void setElements(Collection elements) {
		// elements must not be null, because the old elements are cleared before addAll reads it.
		this.elements.clear();
		this.elements.addAll(elements);
		if (viewer != null) {
			viewer.refresh();
		}
		// The listener is told even when the new elements equal the old ones.
		fieldChanged();
	}

	/**
	 * A copy of the elements.
	 */
	public List getElements() {
		return new ArrayList(elements);
	}

	public Object getElement(int index) {
		return elements.get(index);
	}

	public int getSize() {
		return elements.size();
	}

	/**
	 * Adds the element unless it is already there; the field listener hears of it.
	 */
	public void addElement(Object element) {
		// Duplicates are found by equals. They are dropped without any event.
		if (elements.contains(element)) {
			return;
		}
		elements.add(element);
		if (viewer != null) {
			viewer.add(element);
		}
		fieldChanged();
	}

	public void removeAllElements() {
		// An already empty list fires no change event.
		if (elements.isEmpty()) {
			return;
		}
		elements.clear();
		if (viewer != null) {
			viewer.refresh();
		}
		fieldChanged();
	}

	public List getSelectedElements() {
		// Before the table exists, the selection is empty.
		if (viewer == null) {
			return new ArrayList();
		}
		return new ArrayList(((IStructuredSelection) viewer.getSelection()).toList());
	}

	public void selectElements(ISelection selection) {
		if (viewer != null) {
			viewer.setSelection(selection, true);
		}
	}

	public void selectFirstElement() {
		if (!elements.isEmpty()) {
			Object first = elements.get(0);
			// With a sorter, the first row on screen is selected, not the first element added.
			// Without a viewer, the order of insertion is used.
			if (viewer != null && sorter != null) {
				Object[] sorted = elements.toArray();
				sorter.sort(viewer, sorted);
				first = sorted[0];
			}
			selectElements(new StructuredSelection(first));
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		// isUsable is also false off the UI thread, so the controls are left as they are in that
		// case.
		if (viewer != null && isUsable(viewer.getControl())) {
			viewer.getTable().setEnabled(isEnabled());
			viewer.refresh();
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (isUsable(buttons[i])) {
					buttons[i].setEnabled(isEnabled() && buttonsEnabled[i]);
				}
			}
		}
	}
}
