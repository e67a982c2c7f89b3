/*
 * Callback that is notified when a mapping element is added, changed or removed.
 */
package com.obvelin.uml.database;

public interface ModelEventListener {
	public void onElementAdded(MappingOptions options);

	public void onElementChanged(MappingOptions options);

	public void onElementRemoved(MappingOptions options);
}
