package com.obvelin.uml.database;

/**
 * Listener registered on a model object (DatabaseObject.addUpdateModelChangedListener) to hear
 * about its id, property and children changes. Copies of tables, columns, keys and indexes use it
 * to follow the object they mirror.
 */
public interface UpdateModelChangedListener {

	/**
	 * The id of the source object has changed.
	 */
	void objectIdChanged(Object source);

	/**
	 * Objects were added as children of the source object.
	 */
	void objectsAdded(Object source, Object[] objects);

	/**
	 * Objects were removed from the children of the source object.
	 */
	void objectsRemoved(Object source, Object[] objects);

	/**
	 * A property of the source object has changed; property is one of the DatabaseObject.P_*
	 * names.
	 */
	void objectChanged(Object source, String property);
}
