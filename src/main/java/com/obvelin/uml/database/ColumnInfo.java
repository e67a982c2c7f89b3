package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A row of a dialog's working copy of a table: a named element (a table, column, index, index
 * column or foreign key) with its values by short keys, and the rows under it (a table's columns).
 * The dialogs read and write the values under the same keys (see TableEditDialog.readFrom and
 * writeTo for a column's). Rows are equal only to themselves, so a list finds the row a viewer
 * shows even when another row holds the same values.
 */
public class ColumnInfo {

	private String name;

	/**
	 * Rows use identity for equality, so two rows holding the same values are still different
	 * rows.
	 */
	private final Map values = new HashMap();

	private final List children = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the value stored under the key, or null.
	 */
	public Object get(String key) {
		return values.get(key);
	}

	/**
	 * Stores the value under the key; null removes it.
	 */
	public void put(String key, Object value) {
		// No null ever stays in the map, so get gives null both for a key never set and for one
		// set to null.
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	/**
	 * Same as {@link #get(String)}, the name some callers use.
	 */
	public Object getProperty(String key) {
		return get(key);
	}

	/**
	 * Same as {@link #put(String, Object)}, the name some callers use.
	 */
	public void setProperty(String key, Object value) {
		put(key, value);
	}

	/**
	 * Same as {@link #put(String, Object)}, the name some callers use.
	 */
	public void set(String key, Object value) {
		put(key, value);
	}

	/**
	 * Returns the rows under this one, in their order; the list is the row's own.
	 */
	public List getChildren() {
		// Changes made through the returned list change the row itself.
		return children;
	}

	/**
	 * Same as {@link #getChildren()}: a table's columns.
	 */
	public List getColumns() {
		return children;
	}

	/**
	 * Returns the first row under this one with the name, or null.
	 */
	public ColumnInfo findChild(String name) {
		for (Iterator i = children.iterator(); i.hasNext();) {
			ColumnInfo child = (ColumnInfo) i.next();
			// Rows without a name never match, and a null name finds nothing.
			if (child.getName() != null && child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Same as {@link #findChild(String)}, the name some callers use.
	 */
	public ColumnInfo findByName(String name) {
		return findChild(name);
	}
}
