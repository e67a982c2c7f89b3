package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Ordered list of NamedValue items with change listeners. A list passed in is kept, not copied, so
 * outside changes to it show here without notification.
 */
public class PropertyModel {
	private List items;

	/**
	 * Because this is a set, a listener added twice is notified once, and notification order is
	 * unspecified.
	 */
	private Set listeners = new HashSet();

	public PropertyModel() {
		this(new ArrayList());
	}

	public PropertyModel(List allItems) {
		if (allItems == null) {
			items = new ArrayList();
		} else {
			items = allItems;
		}
	}

	public void setItems(List items) {
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	public List getValues() {
		return this.items;
	}

	/**
	 * Returns the index of the given item
	 * 
	 * @param item
	 *            the item whose index is to be returned
	 * @return the index value of the given item.
	 */
	public int indexOf(NamedValue item) {
		// NamedValue does not override equals, so the item is found by identity; -1 if absent.
		return items.indexOf(item);
	}

	/**
	 * Appends a new item to this model and notifies the listeners
	 */
	public void addEntry() {
		NamedValue item = new NamedValue();
		items.add(items.size(), item);

		ModelListener listener;
		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			listener = (ModelListener) itr.next();
			listener.elementAdded(item);
		}
	}

	/**
	 * Removes the given item
	 * 
	 * @param item
	 *            the item to be removed
	 */
	public void removeEntry(NamedValue item) {

		// Listeners are told of the removal even when the item was not in the list.
		items.remove(item);

		ModelListener listener;
		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			listener = (ModelListener) itr.next();
			listener.elementRemoved(item);
		}
	}

	/**
	 * Notify the listeners that the object has been changed
	 * 
	 * @param item
	 *            the item that has changed
	 */
	public void updateEntry(NamedValue item) {
		ModelListener listener;
		for (Iterator itr = listeners.iterator(); itr.hasNext();) {
			listener = (ModelListener) itr.next();
			listener.elementUpdated(item);
		}
	}

	public void removeListener(ModelListener l) {
		listeners.remove(l);
	}

	public void addListener(ModelListener l) {
		listeners.add(l);
	}
}
