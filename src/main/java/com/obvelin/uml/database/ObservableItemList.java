/*
 * Holds a list of NameSettings items and notifies registered ItemListener objects when an item is
 * added, removed or reported as updated. The list passed in is kept by reference and getItems
 * returns it directly, so changes made through it reach no listener.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ObservableItemList
{
  private List items = new ArrayList();

  /**
   * A HashSet, so registering a listener twice has no effect and the order of notification is
   * unspecified.
   */
  private Set listeners = new HashSet();

  public ObservableItemList() {
    this(new ArrayList()); }

  public ObservableItemList(List items) {
    if (items == null)
      this.items = new ArrayList();
    else
      this.items = items;
  }

  public void setItems(List items)
  {
    if (items == null)
      this.items = new ArrayList();
    else
      this.items = items;
  }

  public List getItems()
  {
    return this.items;
  }

  public int indexOfItem(NameSettings settings) {
    return this.items.indexOf(settings);
  }

  /**
   * Appends a fresh NameSettings at the end before notifying listeners.
   */
  public void addItem() {
    NameSettings settings = new NameSettings();
    this.items.add(this.items.size(), settings);
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ItemListener listener = (ItemListener)it.next();

      listener.itemAdded(settings);
    }
  }

  /**
   * Listeners are notified even when the item was not in the list; updateItem likewise only
   * notifies and leaves the list unchanged.
   */
  public void removeItem(NameSettings settings)
  {
    this.items.remove(settings);
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ItemListener listener = (ItemListener)it.next();

      listener.itemRemoved(settings);
    }
  }

  public void updateItem(NameSettings settings) {
    Iterator it = this.listeners.iterator();
    while (it.hasNext()) {
      ItemListener listener = (ItemListener)it.next();

      listener.itemUpdated(settings);
    }
  }

  public void removeListener(ItemListener listener) {
    this.listeners.remove(listener);
  }

  public void addListener(ItemListener listener) {
    this.listeners.add(listener);
  }
}
