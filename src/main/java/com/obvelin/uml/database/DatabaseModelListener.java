package com.obvelin.uml.database;

/**
 * Listener for changes of the database model: objects added to or removed from a parent, a
 * property of an object changed, or an object's id changed. Registered on the model with
 * DatabaseModel.addListener.
 */
public interface DatabaseModelListener {

	public void objectIdChanged(Object source);

	/**
	 * Every listener receives the same children array, so no listener should modify it.
	 */
	public void objectsAdded(Object parent, Object[] children);

	public void objectsRemoved(Object parent, Object[] children);

	public void objectChanged(Object source, String property);
}
