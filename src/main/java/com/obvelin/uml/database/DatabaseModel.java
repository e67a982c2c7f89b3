package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * Root of the database model, the input of the Database Explorer. Model objects report their
 * changes here (DatabaseObject.notify*, validate); the model passes structure and property
 * changes to its DatabaseModelListeners and label changes to its label providers.
 */
public class DatabaseModel implements IAdaptable {

	/**
	 * Each listener is held at most once: addListener ignores one already present, compared by
	 * equals.
	 */
	private List listeners = new ArrayList();

	private List labelProviders = new ArrayList();

	public void addListener(DatabaseModelListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(DatabaseModelListener listener) {
		listeners.remove(listener);
	}

	public void addListener(DatabaseLabelProvider labelProvider) {
		if (!labelProviders.contains(labelProvider))
			labelProviders.add(labelProvider);
	}

	public void removeListener(DatabaseLabelProvider labelProvider) {
		labelProviders.remove(labelProvider);
	}

	public void objectsAdded(Object parent, Object[] objects) {
		// A snapshot is iterated, so a listener may add or remove listeners while being notified;
		// such changes apply from the next event.
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			((DatabaseModelListener) l[i]).objectsAdded(parent, objects);
		}
	}

	public void objectsRemoved(Object parent, Object[] objects) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			((DatabaseModelListener) l[i]).objectsRemoved(parent, objects);
		}
	}

	public void propertyChanged(Object source, String property) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			((DatabaseModelListener) l[i]).objectChanged(source, property);
		}
	}

	/**
	 * The error or warning state of the objects changed: their labels and icons are refreshed.
	 */
	public void objectsChanged(Object[] objects) {
		// Only label providers are told here; structure listeners get no call.
		Object[] l = labelProviders.toArray();
		for (int i = 0; i < l.length; i++) {
			((DatabaseLabelProvider) l[i]).fireChanged(objects);
		}
	}

	/**
	 * refresh and validateObjects both only refresh labels through objectsChanged.
	 */
	public void refresh(Object[] objects) {
		objectsChanged(objects);
	}

	public void validateObjects(Object[] objects) {
		objectsChanged(objects);
	}

	/**
	 * Adapters come only from the platform's adapter manager; the model supplies none itself.
	 */
	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
