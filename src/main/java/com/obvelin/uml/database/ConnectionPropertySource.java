package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

// Read-only property source for a database connection
public class ConnectionPropertySource implements IPropertySource {

	private DatabaseConnection connection;

	private Vector properties;

	public static final String DRIVER_NAME = "database.driver.name"; //$NON-NLS-1$

	public static final String DRIVER_VALUE = "database.driver.value"; //$NON-NLS-1$

	public static final String DRIVER_USER_ID = "database.driver.userid"; //$NON-NLS-1$

	public static final String DRIVER_URL = "database.driver.url"; //$NON-NLS-1$

	public final static String SCHEMA_NAME = "database.meta.schema.name"; //$NON-NLS-1$
	
	/**
	 * This key is read from the message bundle, so it depends on the locale, unlike the constant
	 * keys above.
	 */
	public static final String stringKey = MessageBundle.getString(721);

	public ConnectionPropertySource(DatabaseConnection connection) {
		this.connection = connection;
	}

	// Builds the descriptors of the connection properties; the schema name only when a meta schema is set
	public Vector buildPropertyDescriptors() {
		// A fresh list is built on every call, so descriptors follow the current meta schema
		// state.
		properties = new Vector();
		PropertyDescriptor p1 = null;
		p1 = new PropertyDescriptor(DRIVER_NAME,
				MessageBundle.getString(183));
		properties.addElement(p1);
		PropertyDescriptor p2 = null;
		p2 = new PropertyDescriptor(DRIVER_VALUE,
				MessageBundle.getString(184));
		properties.addElement(p2);
		PropertyDescriptor p3 = null;
		p3 = new PropertyDescriptor(DRIVER_USER_ID,
				MessageBundle.getString(185));
		properties.addElement(p3);
		PropertyDescriptor p4 = null;
		p4 = new PropertyDescriptor(DRIVER_URL,
				MessageBundle.getString(186));
		properties.addElement(p4);
		PropertyDescriptor p5 = null;
		p5 = new PropertyDescriptor(stringKey,
				MessageBundle.getString(722));
		properties.addElement(p5);
		// The schema descriptor is added only when a meta schema is set, so the list holds five or
		// six entries.
		if (connection.getMetaSchema() != null) {
			PropertyDescriptor p6 = null;
			p6 = new PropertyDescriptor(SCHEMA_NAME, MessageBundle
					.getString(1156));
			properties.addElement(p6);
		}
		return properties;
	}

	public Object getEditableValue() {
		// An empty string is returned as the editable value, since nothing here can be edited.
		return ""; //$NON-NLS-1$
	}

	//Return an IPropertyDescriptor[] array representing the properties available for this object.
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The descriptors are built twice; both builds must give the same size, which holds while
		// the meta schema does not change in between.
		return (IPropertyDescriptor[]) buildPropertyDescriptors().toArray(
				new IPropertyDescriptor[buildPropertyDescriptors().size()]);
	}

	/*
	 * Return the current value of the property with the specified name.
	 */
	public Object getPropertyValue(Object key) {
		// A null key throws here; unknown keys give null.
		if (key.equals(DRIVER_NAME)) {
			return connection.getDatabaseName(); 
		} else if (key.equals(DRIVER_VALUE)) {
			return connection.getDriverClass();
		} else if (key.equals(DRIVER_USER_ID)) {
			return connection.getUserName();
		} else if (key.equals(DRIVER_URL)) {
			return connection.getUrl2();
		} else if (key.equals(stringKey)) {
			// Matched by the bundle text key, so it must equal the string used as descriptor id.
			return connection.getIsolationLevel();
		} else if (key.equals(SCHEMA_NAME)) {
			return connection.getMetaSchema();
		}
		return null;
	}

	// No property is ever reported as set
	public boolean isPropertySet(Object key) {
		return false;
	}

	// Do nothing: the properties are read-only
	public void resetPropertyValue(Object key) {
	}

	// Do nothing: the properties are read-only
	public void setPropertyValue(Object key, Object value) {
	}
}
