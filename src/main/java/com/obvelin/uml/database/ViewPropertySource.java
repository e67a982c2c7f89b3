/*
 * Exposes a database view's name and description as read-only entries in the Eclipse properties
 * view. Descriptors are rebuilt on every request, values are read live from the view, and setting
 * or resetting does nothing.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseView;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ViewPropertySource implements IPropertySource {
	
	private DatabaseView view;
	private Vector descriptors;
	/**
	 * Both ids come from MessageBundle and are matched with equals in getPropertyValue.
	 */
	public static final String NAME_PROPERTY_ID = MessageBundle.getMessage(1908);  //$NON-NLS-1$
	public static final String DESCRIPTION_PROPERTY_ID = MessageBundle.getMessage(1118);  //$NON-NLS-1$
	
	
	public  ViewPropertySource(DatabaseView view){
		this.view = view;
	}
	/**
	 * Builds the property descriptors of the view.
	 */
	public Vector buildDescriptors(){
		
		descriptors = new Vector();
		
		// The name entry appears only when the view has a name value; the description entry is
		// always present, giving one or two descriptors.
		if(view.getNameValue()!=null){			
			PropertyDescriptor d0 = new PropertyDescriptor(
					NAME_PROPERTY_ID, MessageBundle.getMessage(1909)); 
			descriptors.addElement(d0);
		}

		PropertyDescriptor d2 = new PropertyDescriptor(
				DESCRIPTION_PROPERTY_ID, MessageBundle.getMessage(1139)); 
		descriptors.addElement(d2);
		
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
	    if (id.equals(NAME_PROPERTY_ID)) {
	      return view.getNameValue();
	    } else if (id.equals(DESCRIPTION_PROPERTY_ID)) {
	      return view.getDescriptionValue();
	    } else {
	      return null;
	    }
	  }

	public void setPropertyValue(Object id, Object value) {
		
		
	}

	public void resetPropertyValue(Object id) {
		
		
	}

	public boolean isPropertySet(Object id) {
		
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		// Builds the list twice, the second time only for the array size; both builds match as
		// long as the view's name value does not change between them.
		return (IPropertyDescriptor[])buildDescriptors().toArray(new IPropertyDescriptor[buildDescriptors().size()]);
	}

	public Object getEditableValue() {
		// The view itself is not offered as the editable value.
		return "";
	}

}
