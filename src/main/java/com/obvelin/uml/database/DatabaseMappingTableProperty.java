package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Java mapping of a table (Java name and naming method) shown in the standard properties view, as
 * the nested value of the table's mapping row. Read-only: set and reset do nothing.
 */
public class DatabaseMappingTableProperty implements IPropertySource {

	private DatabaseTable table;

	/**
	 * Rebuilt on every call to createPropertyDescriptors, so the Java name row follows the table's
	 * current Java name.
	 */
	private Vector descriptors;

	public static final String JAVA_NAME = MessageBundle.getMessage(1906);

	public static final String JAVA_NAMING_METHOD = MessageBundle.getMessage(1111);

	public DatabaseMappingTableProperty(DatabaseTable table) {
		this.table = table;
	}

	/**
	 * The Java name row appears only when the table has a Java name; the naming method row is
	 * always present.
	 */
	public Vector createPropertyDescriptors() {
		descriptors = new Vector();
		if (table.getJavaName() != null) {
			descriptors.addElement(new PropertyDescriptor(JAVA_NAME, MessageBundle.getMessage(1907)));
		}
		descriptors.addElement(new PropertyDescriptor(JAVA_NAMING_METHOD, MessageBundle.getMessage(1132)));
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// id must be non-null; any id other than the two constants gives null.
		if (id.equals(JAVA_NAME)) {
			return table.getJavaName();
		} else if (id.equals(JAVA_NAMING_METHOD)) {
			return table.getMappingJavaNamingMethod();
		}
		return null;
	}

	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Nothing counts as set, as no value can be changed here.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector list = createPropertyDescriptors();
		// The cast is sound because only PropertyDescriptor elements are ever added.
		return (IPropertyDescriptor[]) list.toArray(new IPropertyDescriptor[list.size()]);
	}

	public Object getEditableValue() {
		// The row itself shows an empty value; its content is in the nested rows.
		return "";
	}
}
