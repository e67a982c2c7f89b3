/*
 * Exposes a referenced DTD's name and location to the Eclipse Properties view under one category.
 * getPropertyDescriptors rebuilds the two descriptors on each call, and getPropertyValue answers
 * by matching the descriptor id. Setting and resetting do nothing and isPropertySet always returns
 * false, so the values are display-only.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseReferenceDTD;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Represents a DTD reference property source.
 */
public class DtdReferencePropertySource implements IPropertySource {

    private DatabaseReferenceDTD dtd;
    private Vector descriptors;
    /**
     * These ids tie each descriptor to the value getPropertyValue returns, and they are matched
     * with equals.
     */
    public static final String NAME_PROPERTY = "database.reference.dtd.name";
    public static final String LOCATION_PROPERTY = "database.reference.dtd.location";
    public static final String CATEGORY = MessageBundle.getMessage(237);

    /**
     * Constructor for DtdReferencePropertySource.
     */
    public DtdReferencePropertySource(DatabaseReferenceDTD dtd) {
        super();
        this.dtd = dtd;
    }

    /**
     * Replaces the descriptors field with a fresh vector on each call; plain PropertyDescriptor
     * instances give no cell editor, so the view cannot edit these values.
     */
    public Vector createDescriptors() {
        descriptors = new Vector();
        PropertyDescriptor descriptor = null;
        descriptor = new PropertyDescriptor(NAME_PROPERTY, MessageBundle.getMessage(130));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        descriptor = new PropertyDescriptor(LOCATION_PROPERTY, MessageBundle.getMessage(235));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);
        return descriptors;
    }

    public Object getPropertyValue(Object propertyID) {
        if (propertyID.equals(NAME_PROPERTY)) {
            return dtd.getName();
        } else if (propertyID.equals(LOCATION_PROPERTY)) {
            // An attached DTD's location is shown as a file-system path, otherwise as the plain
            // path string; unknown ids give null.
            if (dtd.isAttached()) {
                return dtd.getLocation2().toFile().toString();
            } else {
                return dtd.getLocation2().toString();
            }
        }
        return null;
    }

    public void setPropertyValue(Object o, Object o2) {
    }
    public void resetPropertyValue(Object o) {
    }
    public boolean isPropertySet(Object o) {
        return false;
    }
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return (IPropertyDescriptor[])createDescriptors().toArray(new IPropertyDescriptor[createDescriptors().size()]);
    }
    public Object getEditableValue() {
        return "";
    }
}
