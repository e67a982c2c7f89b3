/*
 * Shows a plugin template as read-only properties: always its name, and its location and
 * modification date only when they are set. getPropertyDescriptors rebuilds the descriptor list on
 * each call, and getPropertyValue formats the value for a descriptor's id; setting and resetting
 * do nothing.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.PluginTemplate;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PluginTemplatePropertySource implements IPropertySource {

	private PluginTemplate template;
	private Vector descriptors;
	
	
	/**
	 * These ids are shared between the descriptors and the lookups in getPropertyValue.
	 */
	public static final String LOCATION_PROPERTY= "myvelocitytemplates.location"; //$NON-NLS-1$
	public static final String NAME_PROPERTY= "myvelocitytemplates.name"; //$NON-NLS-1$
	public static final String MODIFICATION_PROPERTY= "myvelocitytemplates.modification"; //$NON-NLS-1$
	
	/**
	 * One category groups all three properties in the properties view.
	 */
	public static final String CATEGORY= MessageBundle.getMessage(444);

	/**
	 * Constructor for PluginTemplatePropertySource.
	 */
	public PluginTemplatePropertySource(PluginTemplate template) {
		super();
		this.template= (PluginTemplate)template;	
	}
	
	/**
	 * Replaces the descriptors field with a new list each time: the name first, then location and
	 * modification date, each added only if the template holds a non-null value.
	 */
	public Vector buildDescriptors() {
		descriptors= new Vector(); 
					
		PropertyDescriptor property= new PropertyDescriptor(NAME_PROPERTY,
			MessageBundle.getMessage(445));
		property.setCategory(CATEGORY);
		descriptors.addElement(property);
		
		if(this.template.getLocation() != null) {
			property= new PropertyDescriptor(LOCATION_PROPERTY,
				MessageBundle.getMessage(446));
			property.setCategory(CATEGORY);
			descriptors.addElement(property);
		}
		
		if(this.template.getModificationDate() != null) {
			property= new PropertyDescriptor(MODIFICATION_PROPERTY,
				MessageBundle.getMessage(447));
			property.setCategory(CATEGORY);
			descriptors.addElement(property);
		}

		return descriptors;
	}

	/**
	 * @see IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object key) {
		if (key.equals(NAME_PROPERTY))
			return template.getName();
		// The location is shown as a file system path, and its descriptor only exists when the
		// location is non-null.
		if (key.equals(LOCATION_PROPERTY))
			return template.getLocation().toFile().toString();		
		// Formatted with the default locale's short date and short time styles; an unknown key
		// gives null.
		if (key.equals(MODIFICATION_PROPERTY))
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(template.getModificationDate());
		return null;
	}

	/**
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object key, Object value) {
	}
	
	/**
	 * @see IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object key) {
	}
	
	
	/**
	 * @see IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object key) {
		return false;
	}
	
	/**
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The array size comes from a second build, which gives the same count as the first as
		// long as the template's location and date stay unchanged between the calls.
		return (IPropertyDescriptor[])buildDescriptors().
			toArray(new IPropertyDescriptor[buildDescriptors().size()]);
	}

	/**
	 * @see IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {

		return ""; //$NON-NLS-1$
	}
}
