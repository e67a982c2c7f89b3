/*
 * Exposes four read-only facts about one DatabaseSQL object to the Eclipse properties view: its
 * name, last-modified time, workspace path and file-system location, all under one category label.
 * getPropertyDescriptors builds the descriptors through createDescriptors, and getPropertyValue
 * maps each descriptor key back to a value from the wrapped object. The set and reset methods
 * change nothing and isPropertySet reports false, so the view offers no editing or reset.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSQL;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SqlPropertySource implements IPropertySource {
	private DatabaseSQL sql;
	private Vector descriptors;
	public static final String NAME_KEY = "database.sql.name";
	public static final String MODIFICATION_DATE_KEY = "database.sql.modification.date";
	public static final String PATH_KEY = "database.sql.path";
	public static final String LOCATION_KEY = "database.sql.location";
	public static final String CATEGORY_LABEL = MessageBundle.getMessage(260);

	public SqlPropertySource(DatabaseSQL sql) {
		super();
		this.sql = sql;
	}

	public Vector createDescriptors() {
		// Each call replaces the stored list with a fresh one holding the four descriptors in
		// display order: name, date, path, location.
		descriptors = new Vector();
		PropertyDescriptor nameDescriptor = new PropertyDescriptor(NAME_KEY, MessageBundle.getMessage(261));
		nameDescriptor.setCategory(CATEGORY_LABEL);
		descriptors.addElement(nameDescriptor);
		PropertyDescriptor dateDescriptor = new PropertyDescriptor(MODIFICATION_DATE_KEY, MessageBundle.getMessage(264));
		dateDescriptor.setCategory(CATEGORY_LABEL);
		descriptors.addElement(dateDescriptor);
		PropertyDescriptor pathDescriptor = new PropertyDescriptor(PATH_KEY, MessageBundle.getMessage(262));
		pathDescriptor.setCategory(CATEGORY_LABEL);
		descriptors.addElement(pathDescriptor);
		PropertyDescriptor locationDescriptor = new PropertyDescriptor(LOCATION_KEY, MessageBundle.getMessage(263));
		locationDescriptor.setCategory(CATEGORY_LABEL);
		descriptors.addElement(locationDescriptor);
		return descriptors;
	}

	public Object getPropertyValue(Object propertykey) {
		if (propertykey.equals(NAME_KEY)) {
			return sql.getName();
		}
		if (propertykey.equals(MODIFICATION_DATE_KEY)) {
			// Formats the timestamp with short date and time styles in the default locale.
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(sql.getLastModified());
		}
		if (propertykey.equals(PATH_KEY)) {
			return sql.getFullPath2();
		}
		if (propertykey.equals(LOCATION_KEY)) {
			return sql.getLocation2().toFile().toString();
		}
		// Any key other than the four ids yields null.
		return null;
	}

	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) createDescriptors().toArray(new IPropertyDescriptor[createDescriptors().size()]);
	}

	public Object getEditableValue() {
		return "";
	}
}
