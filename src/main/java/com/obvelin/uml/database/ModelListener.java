package com.obvelin.uml.database;

/**
 * Told when a name and value pair is added to, removed from or changed in a PropertyModel.
 */
public interface ModelListener {

	/**
	 * Each call gets the single pair concerned, not the whole model.
	 */
	public void elementAdded(NamedValue value);

	public void elementRemoved(NamedValue value);

	public void elementUpdated(NamedValue value);
}
