package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;

import java.net.URL;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only property source listing the driver classpath of a connection, one entry per line:
 * plain entries as their URL, variable entries as their unresolved variable path.
 */
public class DatabaseClasspathPropertySource implements IPropertySource {

	private DatabaseConnection connection;

	public DatabaseClasspathPropertySource(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * The descriptor id of an entry is its position in the classpath.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// A null classpath gives no descriptors, and getPropertyValue then returns null for every
		// id.
		List classpath = connection.getClasspath();
		if (classpath == null) {
			return new IPropertyDescriptor[0];
		}
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[classpath.size()];
		for (int i = 0; i < classpath.size(); i++) {
			// Every row has the same display name. The Integer index is the only thing that tells
			// rows apart.
			descriptors[i] = new PropertyDescriptor(new Integer(i), MessageBundle.getMessage(187));
		}
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		List classpath = connection.getClasspath();
		if (classpath == null || !(id instanceof Integer)) {
			return null;
		}
		int i = ((Integer) id).intValue();
		// The bounds check is needed because the classpath is read again here and may have shrunk
		// since the descriptors were built.
		if (i < 0 || i >= classpath.size()) {
			return null;
		}
		Object entry = classpath.get(i);
		if (entry instanceof URL) {
			return ((URL) entry).toString();
		} else if (entry instanceof PathEntry2) {
			return ((PathEntry2) entry).getPath().toString();
		}
		// Entries that are neither URL nor PathEntry2 show as null.
		return null;
	}

	/**
	 * With no-op reset and set methods, the property view cannot change any entry.
	 */
	public Object getEditableValue() {
		return ""; //$NON-NLS-1$
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
