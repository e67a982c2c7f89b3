package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Tree node for one id-method parameter; it has a name and a value, holds no children and ignores
 * edits made in the property sheet.
 */
public class DatabaseTorqueIdMethodParameter extends DatabaseAggregate {

    public static final long SERIAL_VERSION = 1L;

    private transient Vector descriptors;

    public String value;

    public static final String PROP_NAME = MessageBundle.getMessage(1176);

    public static final String PROP_VALUE = MessageBundle.getMessage(1177);

    public static final String CATEGORY = MessageBundle.getMessage(1175);

    public DatabaseTorqueIdMethodParameter(DatabaseAggregate parent, String name) {
        super(parent, name);
    }

    @Override
    public boolean analyse(DatabaseAggregate databaseObject, boolean shallow) {
        if (this.databaseEquals(databaseObject, shallow)) {
            return false;
        }
        // A null argument never gets here, because databaseEquals returns false for null and the
        // getClass call below would then throw.
        if (!(databaseObject instanceof DatabaseTorqueIdMethodParameter)) {

            DatabasePlugin.info(MessageBundle.getMessage(1526) + "->"
                    + databaseObject.getClass().getName() + " "
                    + MessageBundle.getMessage(1566));
            return false;
        }

        DatabaseTorqueIdMethodParameter p = ((DatabaseTorqueIdMethodParameter) databaseObject);

        // having no shallow set, we trace all different properties
        if (!shallow) {
            // Exactly one of the two names is null, so the message names whichever side has one.
            if ((p.getName() == null && getName() != null)
                    || (p.getName() != null && getName() == null)) {
                if (this.getName() == null) {
                    DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                            + MessageBundle.getMessage(1163) + "->" + p.getName() + " "
                            + MessageBundle.getMessage(1405));
                } else {
                    DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                            + MessageBundle.getMessage(1163) + "->" + this.getName() + " "
                            + MessageBundle.getMessage(1405));

                }
            }
            if (p.getName() != null && getName() != null && !p.getName().equals(getName())) {
                DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                        + MessageBundle.getMessage(1163) + "->" + this.getName() + "->"
                        + p.getName() + " " + MessageBundle.getMessage(1405));
            }

            // Exactly one value is null. getValue turns blank or whitespace-only strings into
            // null, so a blank value and a missing value compare as the same.
            if ((p.getValue() == null && getValue() != null)
                    || (p.getValue() != null && getValue() == null)) {
                if (this.getValue() == null) {
                    DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                            + MessageBundle.getMessage(1163) + "->" + this.getName() + " "
                            + MessageBundle.getMessage(1567) + "->" + p.getValue()
                            + " " + MessageBundle.getMessage(1405));
                } else {
                    DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                            + MessageBundle.getMessage(1163) + "->" + this.getName() + " "
                            + MessageBundle.getMessage(1567) + "->"
                            + this.getValue() + " " + MessageBundle.getMessage(1405));

                }
            }
            if (p.getValue() != null && getValue() != null && !p.getValue().equals(getValue())) {
                DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
                        + MessageBundle.getMessage(1163) + "->" + this.getName() + " "
                        + MessageBundle.getMessage(1567) + "->" + this.getValue()
                        + "->" + p.getValue() + " " + MessageBundle.getMessage(1405));
            }

        }

        return true;

    }

    /**
     * 
     * We compare this parameter object to a other object. It returns <code>true</code> if the
     * objects share the same properties or it returns <code>false</code> if any differences exist.<br>
     * 
     * @param databaseObject the object to compare with
     * @param shallow if true only the type is checked <br>
     *        if false name and value are compared as well
     * @return true - the two objects share the same properties <br>
     *         false - any property is different to the other object expected property
     */
    @Override
    public boolean databaseEquals(DatabaseAggregate databaseObject, boolean shallow) {
        // check if we are dealing with the same object
        if (databaseObject == null)
            return false;
        // The same instance is always equal, whatever shallow is set to.
        if (this == databaseObject)
            return true;

        // conforms only with types of the same type
        if (!(databaseObject instanceof DatabaseTorqueIdMethodParameter))
            return false;

        DatabaseTorqueIdMethodParameter p = ((DatabaseTorqueIdMethodParameter) databaseObject);

        // having no shallow set, we compare all properties
        if (!shallow) {
            // Two null names count as equal; only a one-sided null or unequal text gives false.
            if ((p.getName() == null && getName() != null)
                    || (p.getName() != null && getName() == null))
                return false;

            if (p.getName() != null && getName() != null && !getName().equals(p.getName()))
                return false;

            // Values are compared through getValue, so "" and "  " both match null.
            if ((p.getValue() == null && getValue() != null)
                    || (p.getValue() != null && getValue() == null))
                return false;
            if (p.getValue() != null && getValue() != null && !getValue().equals(p.getValue()))
                return false;
        }

        return true;
    }

    /**
     * Returns the first parameter whose name equals the given one exactly; entries of other types
     * are skipped. Returns null for a null or empty list, a null name, or no match.
     */
    public static DatabaseTorqueIdMethodParameter findByName(List list, String name) {
        if (list == null || list.size() == 0 || name == null)
            return null;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof DatabaseTorqueIdMethodParameter) {
                DatabaseTorqueIdMethodParameter col = (DatabaseTorqueIdMethodParameter) list.get(i);
                // An element with a null name makes this throw a NullPointerException.
                if (col.getName().compareTo(name) == 0)
                    return col;

            }
        }
        return null;
    }

    public Object getEditableValue() {
        return this;
    }

    /**
     * Creates a new list with the property descriptors of this parameter followed by those of
     * its schema.
     */
    public Vector buildDescriptors() {
        descriptors = new Vector();

        // add getName property
        PropertyDescriptor descriptor = new PropertyDescriptor(PROP_NAME, MessageBundle
                .getMessage(1160));
        descriptor.setCategory(CATEGORY);
        descriptors.addElement(descriptor);

        // add getValue property
        PropertyDescriptor desc = new PropertyDescriptor(PROP_VALUE, MessageBundle
                .getMessage(1162));
        desc.setCategory(CATEGORY);
        descriptors.addElement(desc);

        // The schema's descriptors follow the two local ones, so getPropertyValue passes unknown
        // keys on to the schema.
        descriptors.addAll(getSchema().getChildList());

        return descriptors;
    }

    /**
     * @return the value of the property at runtime, given by key; unknown keys are passed on to
     *         the schema
     */
    public Object getPropertyValue(Object key) {
        // Matching is by the localized message text, so the key must be the same string as
        // PROP_NAME or PROP_VALUE. A null key throws.
        if (key.equals(PROP_NAME))
            return getName();
        else if (key.equals(PROP_VALUE))
            return getValue();
        else
            return getSchema().getPropertyValue(key);
    }

    /**
     * 
     * Must return an array of IPropertyDescriptor items each of it containing the necessary fields
     * for a specific property at design time:<br>
     * -- getName of the property <br>
     * -- a DisplayName i.e. the property name as it appears in the property table <br>
     * -- the represented category
     * 
     * @see org.eclipse.ui.views.properties.IPropertyDescriptor
     * @see org.eclipse.ui.views.properties.IPropertySource
     * @return an array of IPropertyDescriptor objects
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // buildDescriptors runs twice and builds a new list each time. The array is sized from the
        // second list and filled from the first; both have the same length.
        return (IPropertyDescriptor[]) buildDescriptors().toArray(
                new IPropertyDescriptor[buildDescriptors().size()]);
    }

    @Override
    public void updateState() {
        // the id is made of the parent id and the name of this parameter
        DatabaseObject senior = (DatabaseObject) getParent();
        // The parent must be a DatabaseObject or the cast fails. Example: parent id "db/t1" and
        // name "seq" give "db/t1/seq".
        setId(senior.getId() + '/' + getName());
    }

    /**
     * Edits from the property sheet are dropped on purpose, because the parameter is read-only in
     * that view.
     */
    public void setPropertyValue(Object key, Object value) {

    }

    public void resetPropertyValue(Object id) {
    }

    public boolean isPropertySet(Object arg0) {
        return false;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return (DatabasePlugin.getPlugin().getImageDescriptor(
                MessageBundle.getMessage(1172)));
    }

    @Override
    public void propagateModel(DatabaseModel m) {
        setModel(m);
    }

    @Override
    public void merge(List list, boolean strong) {
        return;
    }

    @Override
    public boolean addChildren(DatabaseObject object) {
        return false;
    }

    @Override
    public boolean addChildren(int index, DatabaseObject object) throws IndexOutOfBoundsException {
        return false;
    }

    @Override
    public boolean removeChildren(DatabaseObject object) {
        return false;
    }

    /**
     * Writes this parameter as an id-method-parameter element, indented by three spaces per tab.
     */
    public void write(int tab, PrintWriter writer) {
        String spaces = "";
        // Indentation is three spaces per tab level, so tab 2 gives 6 spaces.
        for (int i = 0; i < 3 * tab; i++)
            spaces += " ";

        // tabspace is built but never written out.
        String tabspace = "";
        for (int i = 0; i < 3; i++)
            tabspace += " ";
        writer.print(spaces + "<id-method-parameter");
        // getValue returns null for a blank value, so escape receives null in that case.
        writer.print(" name=\"" + NameFormatter.escape(getName(), true) + "\"");
        writer.print(" value=\"" + NameFormatter.escape(getValue(), true) + "\"");
        writer.println("/>");
        return;

    }

    public void setValue(String value) {
        // A listener is notified only when the stored reference changes value, covering null to
        // text, text to null, and text to other text. Setting an equal value stays silent.
        if (value != null) {
            if (this.value != null) {
                if (!this.value.equals(value)) {
                    this.value = value;
                    notifyPropertyChanged(P_VALUE);
                }
            } else {
                this.value = value;
                notifyPropertyChanged(P_VALUE);
            }
        } else {
            if (this.value != null) {
                this.value = null;
                notifyPropertyChanged(P_VALUE);
            }
        }
    }

    public String getValue() {
        // Whitespace-only values are reported as null, but the raw string is still stored in the
        // field.
        return (value == null || value.trim().length() == 0) ? null : value;
    }
}
