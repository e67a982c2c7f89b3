package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTemplate;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This wrapper class enables the Property View to manage and display the properties of a given Database Template. The
 * provider displays the name, location, path and modification time of a template.
 *  
 */
public class DatabaseTemplateProperties implements IPropertySource {

    private DatabaseTemplate template;
    private Vector descriptors;

    public final static String LOCATION_KEY = "mytemplate.location"; //$NON-NLS-1$

    public final static String PATH_KEY = "mytemplate.path"; //$NON-NLS-1$

    public final static String NAME_KEY = "mytemplate.name"; //$NON-NLS-1$

    public final static String MODIFICATION_KEY = "mytemplate.modification"; //$NON-NLS-1$

    public static final String CATEGORY = MessageBundle.getMessage(453);

    /**
     * The template must not be null, since every descriptor and value call dereferences it.
     */
    public DatabaseTemplateProperties(DatabaseTemplate template) {
        this.template = template;
    }

    /**
     * Builds the <code>PropertyDescriptor</code> object describing special attributes of a Database Template.
     * 
     * @return a vector of property descriptors.
     */
    public Vector buildDescriptors() {

        descriptors = new Vector();

        // name
        PropertyDescriptor descriptor = new PropertyDescriptor(NAME_KEY, MessageBundle.getMessage(455));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        // location
        descriptor =
                new PropertyDescriptor(LOCATION_KEY, MessageBundle.getMessage(456));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        if (template.getParent() instanceof IContainer) {
            // path
            descriptor = new PropertyDescriptor(PATH_KEY, MessageBundle.getMessage(458));
            descriptor.setCategory(CATEGORY);
            descriptors.addElement(descriptor);
        }

        // modified
        descriptor =
                new PropertyDescriptor(MODIFICATION_KEY, MessageBundle.getMessage(457));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        return descriptors;
    }

    /**
     * Gets the value of the specified property for this object. If a specific property does not exist, <code>null</code>
     * is returned.
     * 
     * @param id
     *            the property.
     * @return the string that represents the value of the <code>DatabaseTemplate</code> object.
     */
    public Object getPropertyValue(Object id) {

        // Unknown ids give null. A null id throws, because equals is called on it.
        Object value = null;

        /* return property value using the unique identifier.
         * The logic is based on the comparing the specified
         * *_KEY, which represents the property identification. 
         */
        if (id.equals(PATH_KEY)) {
            value = template.getFullPath2();
        } else if (id.equals(NAME_KEY)) {
            value = template.getName();
        } else if (id.equals(LOCATION_KEY)) {
            // get the full directory path
            value = template.getLocation2().toFile().toString();
        } else if (id.equals(MODIFICATION_KEY)) {
            value =
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(
                            template.getModificationDate());
        }

        return value;
    }

    /**
     * The properties are all read-only, so this method takes no effect.
     * 
     * @param id
     *            the property
     * @param value
     *            the value of the property
     */
    public void setPropertyValue(Object id, Object value) {
    }

    /**
     * Not supported.
     * 
     * @param id
     */
    public void resetPropertyValue(Object id) {
    }

    /**
     * Not supported.
     * 
     * @param id
     */
    public boolean isPropertySet(Object id) {
        return false;
    }

    /**
     * Gets the descriptors for this object.
     * 
     * @return an array of property descriptors.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // buildDescriptors runs twice, once for the size and once for the contents. Both runs give
        // the same count, since they read the same template parent.
        return (IPropertyDescriptor[]) buildDescriptors().toArray(
                new IPropertyDescriptor[buildDescriptors().size()]);
    }

    public Object getEditableValue() {
        // Returns an empty string rather than the template, because there are no editable values.
        return ""; //$NON-NLS-1$
    }
}
