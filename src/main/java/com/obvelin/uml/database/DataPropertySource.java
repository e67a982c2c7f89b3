/*
 * Serves four read-only properties of a DatabaseData file to the Eclipse Properties view, all in
 * one category: name, modification date, path and location. The view gets a fresh descriptor list
 * from getPropertyDescriptors, then asks getPropertyValue for each descriptor id. The reset and
 * set methods do nothing, so values only reflect the data object.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseData;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * 
 * Property Source to display the properties of a database data file
 * 
 */
public class DataPropertySource implements IPropertySource {

/**
 * Replaced by a new Vector on every buildDescriptors call.
 */
private	DatabaseData data; // Displayed data
private	Vector descriptors; // Property descriptors
	
/**
 * These ids tie each descriptor to its branch in getPropertyValue, so the two must stay in step.
 */
public static final String NAME = "database.data.name"; //$NON-NLS-1$
public static final String MODIFICATION_DATE = "database.data.modification.date"; //$NON-NLS-1$
public static final String PATH = "database.data.path"; //$NON-NLS-1$
public static final String LOCATION = "database.data.location"; //$NON-NLS-1$

public static final String CATEGORY = MessageBundle.getMessage(680);

public DataPropertySource(DatabaseData data) {
	this.data = data;
	}


/**
 *
 * Create property descriptors for the data file
 */
public Vector buildDescriptors() {

	descriptors = new Vector();
	PropertyDescriptor pd = new PropertyDescriptor(NAME, MessageBundle.getMessage(681));
	pd.setCategory(CATEGORY);
	descriptors.addElement(pd);

	pd = new PropertyDescriptor(MODIFICATION_DATE, MessageBundle.getMessage(684));
	pd.setCategory(CATEGORY);
	descriptors.addElement(pd);
	
	pd = new PropertyDescriptor(PATH, MessageBundle.getMessage(682));
	pd.setCategory(CATEGORY);
	descriptors.addElement(pd);
	
	pd = new PropertyDescriptor(LOCATION, MessageBundle.getMessage(683));
	pd.setCategory(CATEGORY);	
	descriptors.addElement(pd);
	
	return descriptors;
	}

// Properties are never reported as set
public boolean isPropertySet(Object id) {
	return false;
	}

public void resetPropertyValue(Object id) {
	}

/**
 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(Object)
 */

// Get property value (according to its name)
public Object getPropertyValue(Object name) {

	// Checks the id against each constant in turn. An unknown id yields null, and a null id throws
	// NullPointerException.
	if (name.equals(NAME))
		return data.getName();
		
	if (name.equals(MODIFICATION_DATE))
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(data.getModificationDate());

	if (name.equals(PATH))
		return data.getPath();

	if (name.equals(LOCATION))
		return data.getLocation().toFile().toString();

	return null;
	}
public Object getEditableValue() {
	// The empty string stands as the editable value because no property can be changed here.
	return "";
	}
public IPropertyDescriptor[] getPropertyDescriptors() {
	// buildDescriptors runs twice. The first result only sizes the array, and the second fills it
	// with a newly built set of four descriptors.
	IPropertyDescriptor propertiesArray[] = new IPropertyDescriptor[buildDescriptors().size()];
	propertiesArray = (IPropertyDescriptor[]) buildDescriptors().toArray(propertiesArray);
	return propertiesArray;
	}
/* (non-Javadoc)
 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
 */
public void setPropertyValue(Object id, Object value) {
	}
}
