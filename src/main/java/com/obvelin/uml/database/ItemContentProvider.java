/*
 * Keeps a table viewer and its own item list in step. inputChanged records the viewer, installs a
 * shared case-insensitive sorter and copies the new input into items. getElements returns a fresh
 * array of items, and addItem, removeItem and removeSelection change both the list and the viewer
 * so the two do not drift apart.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Content provider backed by a list of items shown in a table viewer.
 */
public class ItemContentProvider implements IStructuredContentProvider {

    public TableViewer viewer;
    /**
     * The list behind the table; it is cleared and refilled on each input change, and getElements
     * returns its contents.
     */
    public List items = new ArrayList();

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
    }

    /**
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement) {
        return items.toArray(new Object[items.size()]);
    }

    /**
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
        // Must run before addItem or the remove methods, since they use the viewer saved here.
        // Input must be a List or an Object array; null leaves the list empty.
        viewer = (TableViewer)v;
        viewer.setSorter(getSorter());
        items.clear();
        if (newInput != null) {
            List l = null;
            if (newInput instanceof List) {
                l = (List)newInput;
            } else {
                l = Arrays.asList((Object[])newInput);
            }
            items.addAll(l);
        }
    }

    /**
     * Adds an item to the table.
     * @param object
     */
    public void addItem(Object object) {
        // Duplicates, judged by equals, are ignored so the viewer never shows one item twice.
        if (items.contains(object)) {
            return;
        }
        items.add(object);
        viewer.add(object);
    }

    /**
     * Removes an item from the table.
     * @param object
     */
    public void removeItem(Object object) {
        items.remove(object);
        viewer.remove(object);
    }

    /**
     * Removes the selected items.
     * @param selection
     */
    public void removeSelection(IStructuredSelection selection) {
        Object[] array = selection.toArray();
        items.removeAll((Collection)Arrays.asList(array));
        viewer.remove(array);
    }

    public ViewerSorter getSorter() {
        return sorter;
    }

    /**
     * Shared by all instances; it orders items by toString ignoring case, so "alpha" sorts before
     * "Beta" although plain string order puts 'B' before 'a'.
     */
    private static ViewerSorter sorter = new ViewerSorter() {

        @Override
        public int compare(Viewer v, Object obj1, Object obj2) {
            String s1 = obj1.toString();
            String s2 = obj2.toString();
            return s1.compareToIgnoreCase(s2);
        }
    };
}
