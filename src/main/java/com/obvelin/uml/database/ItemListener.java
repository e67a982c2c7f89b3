package com.obvelin.uml.database;

/**
 * Told when a name settings row is added to, removed from or changed in an ObservableItemList.
 */
public interface ItemListener {

	public void itemAdded(NameSettings settings);

	public void itemRemoved(NameSettings settings);

	public void itemUpdated(NameSettings settings);
}
