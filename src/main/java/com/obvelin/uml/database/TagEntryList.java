package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class offers a model to handle a list of tag entries.
 **/
public class TagEntryList {

	/* the items */
	private List items;

	/* the listeners */
	private Set listeners = new HashSet();

	/**
	 * Allocates an empty listModel
	 */
	public TagEntryList() {
		this(new ArrayList());
	}

	/**
	 * Allocates a new listModel and assigns items.
	 * 
	 * @param items
	 *            the initial items
	 */
	public TagEntryList(List items) {
		// Null becomes a new empty list. A non-null list is kept by reference, not copied, so the
		// caller's later changes show here.
		if (items == null)
			this.items = new ArrayList();
		else
			this.items = items;
	}

	/**
	 * Assigns a new list to the model
	 * 
	 * @param newItems
	 *            the new list
	 */
	public void setItems(List newItems) {
		if (newItems == null)
			this.items = new ArrayList();
		else
			this.items = newItems;
	}

	/**
	 * Returns the default type names.
	 * 
	 * @return the default type names
	 */
	public static String[] getDefaultNames() {
		return DatabaseConstants.SQL_TYPE_NAMES;
	}

	/**
	 * getBooleanNames returns this array itself, so writes by a caller change it for every user.
	 */
	private static String[] BOOLEAN_NAMES = { "true", "false" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Returns the boolean names .
	 * 
	 * @return the boolean names
	 */
	public static String[] getBooleanNames() {
		return BOOLEAN_NAMES;
	}

	/**
	 * Returns the items
	 * 
	 * @return the items
	 */
	public List getItems() {
		return items;
	}

	/**
	 * Gets the index of the specified object.
	 * 
	 * @param listItem
	 *            the item to look for
	 * @return the index or -1 if not found
	 */
	public int indexOfItem(MappingOptions listItem) {
		return items.indexOf(listItem);
	}

	/**
	 * Adds a new element to the list
	 */
	public void addItem() {
		MappingOptions entry = new MappingOptions();
		// Appends at the end, and listeners are told only after the list holds the entry.
		items.add(items.size(), entry);
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ModelEventListener onElementChanged = (ModelEventListener) iter
					.next();
			onElementChanged.onElementAdded(entry);
		}
	}

	/**
	 * Removes an element from the list
	 * 
	 * @param listItem
	 *            the item to remove
	 */
	public void removeItem(MappingOptions listItem) {
		// Listeners get the removal event even when the item was not in the list.
		items.remove(listItem);
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ModelEventListener onElementChanged = (ModelEventListener) iter
					.next();
			onElementChanged.onElementRemoved(listItem);
		}
	}

	/**
	 * Fires an itemChanged event
	 * 
	 * @param listItem
	 *            the item
	 */
	public void fireItemChanged(MappingOptions listItem) {
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			ModelEventListener onElementChanged = (ModelEventListener) iter
					.next();
			onElementChanged.onElementChanged(listItem);
		}
	}

	/**
	 * Removes a listener
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public void removeListener(ModelEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Adds a listener
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(ModelEventListener listener) {
		// Backed by a HashSet: adding the same listener twice has no effect, and notification
		// order is unspecified.
		listeners.add(listener);
	}
}
