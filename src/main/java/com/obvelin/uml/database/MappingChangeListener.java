/*
 * Callbacks for a dialog element being changed (with an event type code), added or removed.
 */
package com.obvelin.uml.database;

public interface MappingChangeListener
{
	public void itemChanged(DialogElement element, int eventType);
	public void itemAdded(DialogElement element);
	public void itemRemoved(DialogElement element);
}
