/*
 * Exposes a DatabaseDomain as read-only rows in an Eclipse properties view. getPropertyDescriptors
 * builds a descriptor for the name and one for each of size, scale, type, default value and
 * description that is non-null, all in one category. getPropertyValue maps each descriptor id back
 * to the matching domain value. Setting and resetting do nothing, and isPropertySet returns false
 * for every id.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseDomain;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DomainPropertySource implements IPropertySource {

    private DatabaseDomain domain;

    /**
     * Rebuilt from scratch on every getDescriptors call, so it only ever holds the most recent
     * list.
     */
    private Vector descriptors;

    /**
     * Ids are strings looked up from MessageBundle and matched with equals in getPropertyValue, so
     * if two lookups gave the same text the first matching branch would win.
     */
    public static final String ID_NAME = MessageBundle.getMessage(1991);

    public static final String ID_LENGTH = MessageBundle.getMessage(1992);

    public static final String ID_PRECISION = MessageBundle.getMessage(1993);

    public static final String ID_BASE_TYPE = MessageBundle.getMessage(1994);

    public static final String ID_DEFAULT_VALUE = MessageBundle.getMessage(1995);

    public static final String ID_DESCRIPTION = MessageBundle.getMessage(1996);

    public static final String CATEGORY_ID = MessageBundle.getMessage(2005);

    public DomainPropertySource(DatabaseDomain domain) {
        this.domain = domain;
    }

    /**
     * The name row is always present; every other row is added only when its domain value is
     * non-null, so empty values never appear in the view. Rows keep this order: name, length,
     * precision, base type, default value, description.
     */
    public Vector getDescriptors() {
        descriptors = new Vector();
        PropertyDescriptor propertyDescriptor = new PropertyDescriptor(ID_NAME,
                MessageBundle.getMessage(1999));
        propertyDescriptor.setCategory(CATEGORY_ID);
        descriptors.addElement(propertyDescriptor);

        if (domain.getSize() != null) {
            propertyDescriptor = new PropertyDescriptor(ID_LENGTH,
                    MessageBundle.getMessage(2000));
            propertyDescriptor.setCategory(CATEGORY_ID);
            descriptors.addElement(propertyDescriptor);
        }

        if (domain.getScale() != null) {
            propertyDescriptor = new PropertyDescriptor(ID_PRECISION,
                    MessageBundle.getMessage(2001));
            propertyDescriptor.setCategory(CATEGORY_ID);
            descriptors.addElement(propertyDescriptor);
        }

        if (domain.getType() != null) {
            propertyDescriptor = new PropertyDescriptor(ID_BASE_TYPE,
                    MessageBundle.getMessage(2002));
            propertyDescriptor.setCategory(CATEGORY_ID);
            descriptors.addElement(propertyDescriptor);
        }

        if (domain.getDefaultValue() != null) {
            propertyDescriptor = new PropertyDescriptor(ID_DEFAULT_VALUE,
                    MessageBundle.getMessage(2003));
            propertyDescriptor.setCategory(CATEGORY_ID);
            descriptors.addElement(propertyDescriptor);
        }

        if (domain.getDescription() != null) {
            propertyDescriptor = new PropertyDescriptor(ID_DESCRIPTION,
                    MessageBundle.getMessage(2004));
            propertyDescriptor.setCategory(CATEGORY_ID);
            descriptors.addElement(propertyDescriptor);
        }

        return descriptors;
    }

    public Object getPropertyValue(Object id) {

        if (id.equals(ID_NAME)) {
            return domain.getName();
        } else if (id.equals(ID_LENGTH)) {
            return domain.getSize();
        } else if (id.equals(ID_PRECISION)) {
            return domain.getScale();
        } else if (id.equals(ID_BASE_TYPE)) {
            // The type object is shown through its name; its descriptor is only offered when
            // getType() is non-null.
            return domain.getType().getName();
        } else if (id.equals(ID_DEFAULT_VALUE)) {
            return domain.getDefaultValue();
        } else if (id.equals(ID_DESCRIPTION)) {
            // Flattens the description to one line: CRLF is replaced first so the pair becomes a
            // single space rather than two, then lone LF and tabs. Example: "a\r\nb\tc" becomes "a
            // b c".
            String desc = domain.getDescription();
            desc = StringUtils.replace(desc, "\r\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
            desc = StringUtils.replace(desc, "\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
            desc = StringUtils.replace(desc, "\t", " "); //$NON-NLS-1$ //$NON-NLS-2$
            return desc;
        }
        // Ids not listed above give null.
        return null;
    }

    /**
     * Values are display-only; edits from the view are dropped.
     */
    public void setPropertyValue(Object id, Object value) {
    }

    public void resetPropertyValue(Object id) {
    }

    public boolean isPropertySet(Object id) {
        return false;
    }

    /**
     * getDescriptors runs twice here, once for the list and once for its size; both build the same
     * list from the current domain.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return (IPropertyDescriptor[]) getDescriptors().toArray(
                new IPropertyDescriptor[getDescriptors().size()]);
    }

    public Object getEditableValue() {
        return ""; //$NON-NLS-1$
    }
}
