package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Column of a table or view. Its only children are Torque column inheritances. Primary index,
 * index and foreign-key columns refer to a column of this kind.
 */
public class DatabaseColumn extends DatabaseAbstractColumn {

	public static final long serialVersionUID = 1L;

	/**
	 * Groups all of this column's own rows under one category in the property sheet.
	 */
	public static final String CATEGORY = MessageBundle.getMessage(109);

	/**
	 * Rebuilt on every createPropertyDescriptors call.
	 */
	private transient Vector propertyDescriptors;

	public DatabaseColumn(DatabaseAggregate parent, String name) {
		super(parent, name);
	}

	/**
	 * Creates a column with no name yet; the caller names it with setName.
	 */
	public DatabaseColumn(DatabaseAggregate parent) {
		// The cast picks the (parent, String) constructor for a null name.
		super(parent, (String) null);
	}

	/**
	 * Case-insensitive name lookup; entries that are not columns are skipped and the first match
	 * wins. A null or empty list, or a null name, yields null.
	 */
	public static DatabaseColumn findColumn(List columns, String columnName) {
		// No match is possible, so this returns null before the loop.
		if (columns == null || columns.size() == 0 || columnName == null)
			return null;
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i) instanceof DatabaseColumn) {
				DatabaseColumn column = (DatabaseColumn) columns.get(i);
				// Both names are upper-cased, so "id" matches a column named "ID". Columns with a
				// null name are skipped.
				if (column.getName() != null
						&& column.getName().toUpperCase().equals(columnName.toUpperCase()))
					return column;
			}
		}
		return null;
	}

	/** Same lookup as findColumn. */
	public static DatabaseColumn findByName(List columns, String columnName) {
		return findColumn(columns, columnName);
	}

	/** Same lookup as findColumn. */
	public static DatabaseColumn getDatabaseColumn(List columns, String columnName) {
		return findColumn(columns, columnName);
	}

	/** Same lookup as findColumn. */
	public static DatabaseColumn findDatabaseColumn(List columns, String columnName) {
		return findColumn(columns, columnName);
	}

	/**
	 * Size, domain, scale, default value and description rows appear only when a value is set.
	 * The schema's descriptors come last; getPropertyValue passes their ids to the schema.
	 */
	public Vector createPropertyDescriptors() {
		// A new vector on every call, so the optional rows follow the column's current values.
		propertyDescriptors = new Vector();

		PropertyDescriptor descriptor = new PropertyDescriptor(P_ID_COLUMN_NAME, MessageBundle.getMessage(192));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		descriptor = new PropertyDescriptor(P_ID_REQUIRED, MessageBundle.getMessage(193));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		descriptor = new PropertyDescriptor(P_ID_AUTO_INCREMENT, MessageBundle.getMessage(576));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		// A row is shown only when its value is set. For example, a column without a scale has no
		// scale row.
		if (getSize() != null) {
			descriptor = new PropertyDescriptor(P_ID_SIZE, MessageBundle.getMessage(194));
			descriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(descriptor);
		}
		if (getDatabaseDomain() != null) {
			descriptor = new PropertyDescriptor(P_ID_DOMAIN, MessageBundle.getMessage(2009));
			descriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(descriptor);
		}
		if (getScale() != null) {
			descriptor = new PropertyDescriptor(P_ID_SCALE, MessageBundle.getMessage(1197));
			descriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(descriptor);
		}

		descriptor = new PropertyDescriptor(P_ID_TYPE, MessageBundle.getMessage(195));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		if (getDefaultValue() != null) {
			descriptor = new PropertyDescriptor(P_ID_DEFAULT_VALUE, MessageBundle.getMessage(196));
			descriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(descriptor);
		}
		if (getDescription() != null) {
			descriptor = new PropertyDescriptor(P_ID_DESCRIPTION, MessageBundle.getMessage(492));
			descriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(descriptor);
		}

		descriptor = new PropertyDescriptor(P_ID_COLUMN_MAPPING, MessageBundle.getMessage(1905));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		descriptor = new PropertyDescriptor(P_ID_COLUMN_TORQUE, MessageBundle.getMessage(1196));
		descriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(descriptor);

		// The schema's rows go last. getPropertyValue passes any id it does not know to the
		// schema, so these rows are answered there.
		propertyDescriptors.addAll(getSchema().getChildList());
		return propertyDescriptors;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector descriptors = createPropertyDescriptors();
		return (IPropertyDescriptor[]) descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	/**
	 * id must be non-null, since equals is called on it.
	 */
	public Object getPropertyValue(Object id) {
		if (id.equals(P_ID_COLUMN_NAME))
			return getName();
		if (id.equals(P_ID_REQUIRED)) {
			// Shown as the NOT_NULL or NULL constant rather than as a boolean.
			if (isRequired())
				return NOT_NULL;
			return NULL;
		}
		if (id.equals(P_ID_AUTO_INCREMENT)) {
			if (isAutoIncrement())
				return MessageBundle.getMessage(540);
			return MessageBundle.getMessage(541);
		}
		if (id.equals(P_ID_SIZE))
			return getSize();
		if (id.equals(P_ID_DOMAIN))
			return getDatabaseDomainProperty();
		if (id.equals(P_ID_SCALE))
			return getScale();
		if (id.equals(P_ID_TYPE))
			return getType();
		if (id.equals(P_ID_DEFAULT_VALUE))
			return getDefaultValue();
		// Line breaks and tabs become spaces so the description fits one property row.
		if (id.equals(P_ID_DESCRIPTION))
			return StringUtils.replace(StringUtils.replace(StringUtils.replace(getDescription(), "\r\n", " "),
					"\n", " "), "\t", " ");
		if (id.equals(P_ID_COLUMN_MAPPING))
			return getDatabaseMappingColumnProperty();
		if (id.equals(P_ID_COLUMN_TORQUE))
			return getDatabaseTorqueColumnProperty();
		// Every id not listed above, such as those of the schema's descriptors, is answered by the
		// schema.
		return getSchema().getPropertyValue(id);
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(82));
	}

	/**
	 * Writes the column as a Torque "column" element, three spaces of indent per level. Type, size,
	 * scale and default are left out when they are the ones of the column's domain; the Torque
	 * column inheritances are written as child elements.
	 */
	public void write(int level, PrintWriter out) {
		// Three spaces per level: level 2 gives six spaces.
		String indent = "";
		for (int i = 0; i < 3 * level; i++)
			indent += " ";

		out.print(indent + "<column");
		out.print(" name=\"" + NameFormatter.format(getName(), true) + "\"");
		// Type, size, scale and default are left out when they equal the domain's. For example,
		// size 10 with a domain of size 10 writes no size attribute.
		if (getType() != null && (domain == null || !getType().equals(domain.getType()))) {
			out.print(" type=\"" + getType().getName() + "\"");
		}
		if (getSize() != null && (domain == null || !getSize().equals(domain.getSize()))) {
			out.print(" size=\"" + getSize() + "\"");
		}
		if (getScale() != null && (domain == null || !getScale().equals(domain.getScale()))) {
			out.print(" scale=\"" + getScale() + "\"");
		}
		if (getDefaultValue() != null && (domain == null || !getDefaultValue().equals(domain.getDefaultValue()))) {
			out.print(" default=\"" + NameFormatter.format(getDefaultValue(), true) + "\"");
		}
		// Flags are written only when true.
		if (isRequired()) {
			out.print(" required=\"true\"");
		}
		if (isTorqueProtected()) {
			out.print(" protected=\"true\"");
		}
		// The domain reference is written whenever a domain is set, even when every attribute
		// above was left out.
		if (getDatabaseDomain() != null) {
			out.print(" domain=\"" + NameFormatter.format(getDatabaseDomain().getName(), true) + "\"");
		}
		if (isAutoIncrement()) {
			out.print(" autoIncrement=\"true\"");
		}
		// javaName is written only when it differs from the generated one.
		if (getJavaName() != null && !getJavaName().equals(generateJavaName(getName(), getMappingJavaNamingMethod()))) {
			out.print(" javaName=\"" + NameFormatter.format(getJavaName(), true) + "\"");
		}
		if (getDescription() != null) {
			out.print(" description=\"" + NameFormatter.format(getDescription(), true) + "\"");
		}
		// javaType is left out when it equals the schema's default Java type.
		if (getTorqueJavaType() != null && !getTorqueJavaType().equals(getSchema().getDefaultJavaType())) {
			out.print(" javaType=\"" + NameFormatter.format(getTorqueJavaType(), true) + "\"");
		}
		// A value equal to TORQUE_INHERITANCE_FALSE after trimming is not written.
		if (getTorqueInheritance() != null && !getTorqueInheritance().trim().equals(TORQUE_INHERITANCE_FALSE)) {
			out.print(" inheritance=\"" + NameFormatter.format(getTorqueInheritance(), true) + "\"");
		}
		if (getTorqueInputValidator() != null) {
			out.print(" inputValidator=\"" + NameFormatter.format(getTorqueInputValidator(), true) + "\"");
		}
		// The naming method is written only when it differs from the one the column inherits.
		String inherited;
		// The naming method a column inherits comes from its table or view, else from the schema's
		// default.
		if (getParent() instanceof DatabaseTable) {
			inherited = ((DatabaseTable) getParent()).getMappingJavaNamingMethod();
		} else if (getParent() instanceof DatabaseView) {
			inherited = ((DatabaseView) getParent()).getMappingJavaNamingMethod();
		} else {
			inherited = getSchema().getDefaultJavaNamingMethod();
		}
		if (getMappingJavaNamingMethod() != null && !getMappingJavaNamingMethod().equals(inherited)) {
			out.print(" javaNamingMethod=\"" + NameFormatter.format(getMappingJavaNamingMethod(), true) + "\"");
		}
		// With children, the element is opened, each DatabaseAggregate child is written one level
		// deeper, and the closing tag uses this level's indent. Without children the element is
		// self-closing.
		if (children != null && children.size() > 0) {
			out.println(">");
			for (int i = 0; i < children.size(); i++) {
				// Children that are not DatabaseAggregate are skipped.
				if (children.get(i) instanceof DatabaseAggregate) {
					((DatabaseAggregate) children.get(i)).write(level + 1, out);
				}
			}
			out.println(indent + "</column>");
		} else {
			out.println("/>");
		}
	}
}
