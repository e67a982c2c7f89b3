/*
 * Shows the Java classpath variables in a list dialog field, sorted by name, and tracks which of
 * them are selected. The constructor reads every defined variable from JavaCore into PathEntry
 * objects, marking the JRE defaults, and preselects the entry named by key. Later calls keep the
 * list in step with JavaCore: refreshPaths reloads paths, addDefaults replaces everything with the
 * default entries, and removeStaleEntries drops entries that are flagged or unchanged.
 * ElementListener forwards additions to updateSelection, which caches the selected entries that
 * getSelectedEntries returns.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ResourceTreePanel {
	private DialogElement dialogElement;
	private Control control;
	/**
	 * Starts empty and is replaced, not filled in, by updateSelection.
	 */
	private List selectedEntries = new ArrayList(0);
	private static ViewerSorter nameSorter = new ViewerSorter() {
		public int compare(Viewer view, Object a, Object b) {
			// PathEntry items compare by name with String.compareTo, which is case-sensitive, so
			// upper-case names such as JRE_LIB sort before lower-case ones. Any other items use
			// the default ViewerSorter order.
			if ((a instanceof PathEntry) && (b instanceof PathEntry)) {
				return ((PathEntry) a).getName().compareTo(
						((PathEntry) b).getName());
			}
			return super.compare(view, a, b);
		}
	};

	public ResourceTreePanel(boolean editable, String key) {
		ElementListener adapter = new ElementListener();
		// Entries are shown as read-only when the panel is not editable.
		PathLabelProvider labels = new PathLabelProvider(!editable);
		dialogElement = new DialogElement(adapter, null, labels);
		dialogElement.setChangeListener(adapter);

		dialogElement.setLabelText(MessageBundle.getMessage(340));
		dialogElement.setViewerSorter(nameSorter);

		PathEntry selectedElement = null;
		String[] defaultNames = defaultVariableNames();
		ArrayList defaults = new ArrayList(defaultNames.length);
		addAllTo(defaultNames, defaults);

		String[] names = JavaCore.getClasspathVariableNames();
		ArrayList existing = new ArrayList(names.length);
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			IPath path = JavaCore.getClasspathVariable(name);
			if (path != null) {
				// The third argument is true for names in the default list.
				PathEntry entry = new PathEntry(name, path, defaults
						.contains(name));
				existing.add(entry);
				if (name.equals(key)) {
					selectedElement = entry;
				}
			} else {
				// Variables without a path are logged and left out of the list.
				DatabasePlugin.log(MessageBundle.getMessage(916) + " " + name);
			}
		}
		dialogElement.setElements(existing);

		// The entry whose name equals key is selected; if there is none, the first element is
		// selected.
		if (selectedElement != null) {
			StructuredSelection selection = new StructuredSelection(
					selectedElement);
			dialogElement.selectElements(selection);
		} else {
			dialogElement.selectFirstElement();
		}
	}

	/**
	 * @return Returns the defaultNames.
	 */
	private String[] defaultVariableNames() {
		// Builds a new array on each call, so callers may change it.
		return new String[] { "JRE_LIB", "JRE_SRC", "JRE_SRCROOT" };
	}

	public Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		// The single field is laid out in its own composite, and the list control is then set to
		// grab horizontal space.
		LayoutHelper.layoutFields(composite, new DialogField2[] { dialogElement }, true,
				0, 0);
		Control buttons = dialogElement.getListControl(null);
		LayoutHelper.setHorizontalGrabbing(buttons);
		control = composite;

		return composite;
	}

	public void addDoubleClickListener(IDoubleClickListener listener) {
		dialogElement.getViewer().addDoubleClickListener(listener);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		dialogElement.getViewer().addSelectionChangedListener(listener);
	}

	private boolean hasFlaggedEntries(List list) {
		// Returns true as soon as any entry has its flag set; an empty list gives false.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((PathEntry) list.get(i)).isFlag()) {
				return true;
			}
		}
		return false;
	}

	private static void addAllTo(Object[] elements, Collection dst) {
		for (int i = 0; i < elements.length; i++) {
			dst.add(elements[i]);
		}
	}

	/**
	 * Only the selected list is kept. Within this class it runs only when
	 * ElementListener.itemAdded fires.
	 */
	private void updateSelection(DialogField2 field) {
		List selected = this.dialogElement.getSelectedElements();
		boolean singleSelection = selected.size() == 1;
		hasFlaggedEntries(selected);

		selectedEntries = selected;
	}

	public List getSelectedEntries() {
		return selectedEntries;
	}

	public void addDefaults() {
		dialogElement.removeAllElements();
		String[] names = defaultVariableNames();
		for (int i = 0; i < names.length; i++) {
			// Default entries get an empty path and the flag, which removeStaleEntries later uses
			// to drop them.
			PathEntry entry = new PathEntry(names[i], Path.EMPTY, true);
			entry.setFlag(true);
			dialogElement.addElement(entry);
		}
	}

	public boolean removeStaleEntries() {
		ArrayList oldNames = new ArrayList();
		ArrayList removeItems = new ArrayList();
		oldNames.addAll(Arrays.asList(JavaCore.getClasspathVariableNames()));
		List items = dialogElement.getElements();
		int count = items.size();
		// Walks backwards so removing an entry does not shift the entries still to be visited.
		for (int i = count - 1; i >= 0; i--) {
			PathEntry entry = (PathEntry) items.get(i);
			if (entry.isFlag()) {
				items.remove(entry);
			} else {
				IPath oldPath = entry.getPath();
				IPath newPath = JavaCore.getClasspathVariable(entry.getName());
				// An unflagged entry whose stored path still equals the current variable path is
				// removed. Changed or undefined entries are kept and their names collected.
				if (newPath != null && newPath.equals(oldPath)) {
					items.remove(entry);
				} else {
					removeItems.add(entry.getName());
				}
			}
			oldNames.remove(entry.getName());
		}

		// The result is true in every case.
		return true;
	}


	public void refreshPaths() {
		int count = this.dialogElement.getSize();
		for (int i = 0; i < count; i++) {
			PathEntry entry = (PathEntry) this.dialogElement.getElement(i);
			IPath path = JavaCore.getClasspathVariable(entry.getName());
			if (path != null) {
				entry.setPath(path);
			} else {
				// A variable that is no longer defined gets an empty path rather than keeping the
				// old one.
				entry.setPath(Path.EMPTY);
			}
		}
		this.dialogElement.refresh();
	}
	
	public static void updateSelection(ResourceTreePanel panel, DialogField2 field) {
			panel.updateSelection(field);
	}
	/**
	 * Registered in the constructor both as the element adapter and as its change listener; of its
	 * callbacks, only itemAdded does anything.
	 */
	private class ElementListener implements ContainerListener,
			MappingChangeListener {

		public void itemChanged(DialogElement field, int index) {
		}

		public void itemAdded(DialogElement field) {
			ResourceTreePanel.updateSelection(ResourceTreePanel.this, field);
		}

		@Override
		public void itemRemoved(DialogElement field) {
		}

		@Override
		public void dialogFieldChanged(DialogField2 field) {
		}
	}
}
