/*
 * Exposes a DatabaseDiagram to the Eclipse properties view as four read-only entries in one
 * category: name, last modification date, workspace path and file-system location. Descriptors are
 * rebuilt on every request, and values are computed when asked for by matching the property id.
 * Setting and resetting do nothing, and no property is ever reported as set.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseDiagram;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DiagramPropertySource implements IPropertySource {

	/**
	 * Replaced by each createPropertyDescriptors call, so the list always contains exactly the
	 * four descriptors built there.
	 */
	private Vector descriptors;
	private DatabaseDiagram diagram;

	/**
	 * These ids link each descriptor to its branch in getPropertyValue, so the two must change
	 * together.
	 */
	public static final String NAME = "database.diagram.name";
	public static final String MODIFICATION_DATE = "database.diagram.modification.date";
	public static final String PATH = "database.diagram.path";
	public static final String LOCATION = "database.diagram.location";
	/**
	 * Read from the message bundle once, when the class is initialized.
	 */
	public static final String CATEGORY = MessageBundle.getMessage(391);

	public DiagramPropertySource(DatabaseDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * The order added here is the order returned to the properties view.
	 */
	public Vector createPropertyDescriptors() {
		descriptors = new Vector();
		PropertyDescriptor propertyName = new PropertyDescriptor(NAME, MessageBundle.getMessage(392));
		propertyName.setCategory(CATEGORY);
		descriptors.addElement(propertyName);

		PropertyDescriptor propertyModifiedDate = new PropertyDescriptor(MODIFICATION_DATE, MessageBundle.getMessage(395));
		propertyModifiedDate.setCategory(CATEGORY);
		descriptors.addElement(propertyModifiedDate);

		PropertyDescriptor propertyPath = new PropertyDescriptor(PATH, MessageBundle.getMessage(393));
		propertyPath.setCategory(CATEGORY);
		descriptors.addElement(propertyPath);

		PropertyDescriptor propertyLocation = new PropertyDescriptor(LOCATION, MessageBundle.getMessage(394));
		propertyLocation.setCategory(CATEGORY);
		descriptors.addElement(propertyLocation);

		return descriptors;
	}

	/**
	 * Ids are matched with equals; an unknown id returns null.
	 */
	public Object getPropertyValue(Object name) {
		if (name.equals(NAME)) {
			return diagram.getName();
		} else if (name.equals(MODIFICATION_DATE)) {
			// Short date and short time in the default locale, built anew on each call.
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			return df.format(diagram.getLastModified());
		} else if (name.equals(PATH)) {
			return diagram.getFullPath2();
		} else if (name.equals(LOCATION)) {
			// Converting through java.io.File shows the location with the platform's own path
			// separators.
			return diagram.getLocation2().toFile().toString();
		}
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
		Vector pd = createPropertyDescriptors();
		// Copied into a typed array, as the IPropertySource interface requires.
		return (IPropertyDescriptor[]) pd.toArray(new IPropertyDescriptor[pd.size()]);
	}

	/**
	 * An empty string is returned as the editable value, so there is no nested object to edit.
	 */
	public Object getEditableValue() {
		return "";
	}

}
