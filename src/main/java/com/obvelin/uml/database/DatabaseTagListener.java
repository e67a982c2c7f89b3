/*
 * Callback interface notified when a NameSettings source is added, removed or changed.
 */
package com.obvelin.uml.database;

public interface DatabaseTagListener {
	public void handleAdd(NameSettings source);

	public void handleRemove(NameSettings source);

	public void handleChange(NameSettings source);
}
