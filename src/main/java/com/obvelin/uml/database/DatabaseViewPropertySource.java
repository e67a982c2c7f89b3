/*
 * Exposes a database view's settings, read-only, in the standard properties view. Descriptors are
 * built from five ids taken from the message bundle, and the fifth is added only when the view has
 * a check option. getPropertyValue maps each id back to a field of the view and turns the two
 * boolean flags into message text. Setting and resetting values do nothing, and isPropertySet
 * always returns false.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseView;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A class which allows a database view to be displayed in the standard properties
 * view.
 */
public class DatabaseViewPropertySource implements IPropertySource {

	private DatabaseView view;

	/**
	 * Rebuilt on each createPropertyDescriptors call, with the descriptors in display order.
	 */
	private Vector descriptors;

	/**
	 * The ids are localized strings, so getPropertyValue matches properties with equals against
	 * these same values.
	 */
	public static final String PROPERTY_ID_ONE = MessageBundle.getMessage(1113);

	public static final String PROPERTY_ID_TWO = MessageBundle.getMessage(1114);

	public static final String PROPERTY_ID_THREE = MessageBundle.getMessage(1115);

	public static final String PROPERTY_ID_FOUR = MessageBundle.getMessage(1116);

	public static final String PROPERTY_ID_FIVE = MessageBundle.getMessage(1117);

	public DatabaseViewPropertySource(DatabaseView view) {
		this.view = view;
	}

	public Vector createPropertyDescriptors() {
		descriptors = new Vector();
		PropertyDescriptor descriptor = new PropertyDescriptor(PROPERTY_ID_ONE, MessageBundle.getMessage(1134));
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(PROPERTY_ID_TWO, MessageBundle.getMessage(1135));
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(PROPERTY_ID_THREE, MessageBundle.getMessage(1136));
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(PROPERTY_ID_FOUR, MessageBundle.getMessage(1137));
		descriptors.addElement(descriptor);
		// A view without a check option shows four rows.
		if (view.getCheckOption() != null) {
			descriptor = new PropertyDescriptor(PROPERTY_ID_FIVE, MessageBundle.getMessage(1138));
			descriptors.addElement(descriptor);
		}
		return descriptors;
	}

	public Object getEditableValue() {
		// The empty string stands as the editable value, and no setter changes anything.
		return "";
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) createPropertyDescriptors().toArray(new IPropertyDescriptor[createPropertyDescriptors().size()]);
	}

	public Object getPropertyValue(Object propName) {
		if (propName.equals(PROPERTY_ID_ONE)) {
			// Both flags map true to message 540 and false to message 541.
			if (view.isForce()) {
				return MessageBundle.getMessage(540);
			}
			return MessageBundle.getMessage(541);
		} else if (propName.equals(PROPERTY_ID_TWO)) {
			if (view.isReadOnly()) {
				return MessageBundle.getMessage(540);
			}
			return MessageBundle.getMessage(541);
		} else if (propName.equals(PROPERTY_ID_THREE)) {
			return view.getDefinition();
		} else if (propName.equals(PROPERTY_ID_FOUR)) {
			return view.getSchemaName();
		} else if (propName.equals(PROPERTY_ID_FIVE)) {
			return view.getCheckOption();
		}
		// Ids that are not recognized yield null.
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object property, Object value) {
	}
}
