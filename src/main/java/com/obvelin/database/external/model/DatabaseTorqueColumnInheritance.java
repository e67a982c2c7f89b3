/*
 * Models one inheritance entry, holding a key (the node name), a class and an extends value, as a
 * leaf under an aggregate. databaseEquals compares the three values with null-aware checks, and
 * analyse reuses it, logging each difference through DatabasePlugin.info. The getters turn blank
 * strings into null, so comparison, property display and XML output treat blank and null alike.
 * The three values plus the schema's entries are offered to the property sheet read-only, and
 * write emits the entry as one self-closing inheritance element.
 */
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

public class DatabaseTorqueColumnInheritance extends DatabaseAggregate {
	public static final long serialVersionUID = 1L;
	/**
	 * Public fields hold the raw values; read them through the getters to get the blank-to-null
	 * normalization.
	 */
	public String torqueClass;
	public String torqueExtends;
	private transient Vector descriptors;
	// PropertySheet constants
	public static final String PROP_KEY_NAME = MessageBundle.getMessage(1213);
	public static final String PROP_CLASS = MessageBundle.getMessage(1208);
	public static final String PROP_EXTENDS = MessageBundle.getMessage(1209);
	public static final String PROP_CATEGORY = MessageBundle.getMessage(1210);

	public DatabaseTorqueColumnInheritance(DatabaseAggregate parent, String name) {
		super(parent, name);
	}

	/**
	 * Logs the differences between this inheritance and the given aggregate.
	 * Returns false if both are equal or the aggregate is of another type.
	 */
	@Override
	public boolean analyse(DatabaseAggregate r, boolean ignoreTypeCheck) {
		// With ignoreTypeCheck set, any same-type r counts as equal, so true is returned only when
		// the check is on, r has this type and at least one value differs.
		if (databaseEquals(r, ignoreTypeCheck))
			return false;

		if (!(r instanceof DatabaseTorqueColumnInheritance)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526)
					+ "->" + r.getClass().getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(1562));
			return false;
		}

		DatabaseTorqueColumnInheritance column = (DatabaseTorqueColumnInheritance) r;
		// Each of the three values is checked the same way: a value present on only one side is
		// logged with that side's value, then two differing values are logged together.
		if (!ignoreTypeCheck) {
			// True when exactly one of the two names is null.
			if (((column.getName() == null) && (this.getName() != null))
					|| ((column.getName() != null) && (this.getName() == null))) {
				if (this.getName() == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + //$NON-NLS-1$
							column.getName()
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + this.getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
			if ((column.getName() != null) && (this.getName() != null)) {
				if (!column.getName().equals(this.getName())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + this.getName() + "->" + column.getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
			// Compared through the getters, so "  " against null yields no message because both
			// read as null.
			if (((column.getTorqueClass() == null) && (getTorqueClass() != null))
					|| ((column.getTorqueClass() != null) && (getTorqueClass() == null))) {
				if (getTorqueClass() == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + //$NON-NLS-1$
							getName()
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1564)
							+ "->" + column.getTorqueClass() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1564)
							+ "->" + getTorqueClass() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
			if ((column.getTorqueClass() != null) && (getTorqueClass() != null)) {
				if (!column.getTorqueClass().equals(getTorqueClass())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1564)
							+ "->" + getTorqueClass() + "->" + column.getTorqueClass() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
			if (((column.getTorqueExtends() == null) && (getTorqueExtends() != null))
					|| ((column.getTorqueExtends() != null) && (getTorqueExtends() == null))) {
				if (getTorqueExtends() == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + //$NON-NLS-1$
							getName()
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1565)
							+ "->" + column.getTorqueExtends() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1565)
							+ "->" + getTorqueExtends() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
			if ((column.getTorqueExtends() != null)
					&& (getTorqueExtends() != null)) {
				if (!column.getTorqueExtends().equals(getTorqueExtends())) {
					DatabasePlugin.info(MessageBundle.getMessage(1526)
							+ " " //$NON-NLS-1$
							+ MessageBundle.getMessage(1563)
							+ "->" + getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1565)
							+ "->" + getTorqueExtends() + "->" + column.getTorqueExtends() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ MessageBundle.getMessage(1405));
				}
			}
		}
		return true;
	}

	/**
	 * Checks equality of the name, class and extends values, unless
	 * ignoreTypeCheck is set.
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate r, boolean ignoreTypeCheck) {
		// With ignoreTypeCheck set, any non-null r of this type is equal regardless of its values.
		if (r == null) {
			return false;
		}
		if (this == r) {
			return true;
		}
		if (!(r instanceof DatabaseTorqueColumnInheritance)) {
			return false;
		}
		DatabaseTorqueColumnInheritance column = (DatabaseTorqueColumnInheritance) r;
		if (!ignoreTypeCheck) {
			if (((column.getName() == null) && (this.getName() != null))
					|| ((column.getName() != null) && (this.getName() == null))) {
				return false;
			}
			if ((column.getName() != null) && (this.getName() != null)) {
				// Case-sensitive comparison; "Key" and "key" differ.
				if (!getName().equals(column.getName())) {
					return false;
				}
			}
			if (((column.getTorqueClass() == null) && (getTorqueClass() != null))
					|| ((column.getTorqueClass() != null) && (getTorqueClass() == null))) {
				return false;
			}
			if ((column.getTorqueClass() != null) && (getTorqueClass() != null)) {
				if (!getTorqueClass().equals(column.getTorqueClass())) {
					return false;
				}
			}
			if (((column.getTorqueExtends() == null) && (getTorqueExtends() != null))
					|| ((column.getTorqueExtends() != null) && (getTorqueExtends() == null))) {
				return false;
			}
			if ((column.getTorqueExtends() != null)
					&& (getTorqueExtends() != null)) {
				if (!getTorqueExtends().equals(column.getTorqueExtends())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns the inheritance with the given name, or null if it is not found.
	 * 
	 * @param inheritances
	 * @param name
	 */
	public static DatabaseTorqueColumnInheritance findByName(
			List inheritances, String name) {
		if (inheritances == null) {
			return null;
		}
		if ((inheritances.size() == 0) || (name == null)) {
			return null;
		}
		for (int i = 0; i < inheritances.size(); i++) {
			if (!(inheritances.get(i) instanceof DatabaseTorqueColumnInheritance)) {
				continue;
			}
			DatabaseTorqueColumnInheritance column = (DatabaseTorqueColumnInheritance) inheritances
					.get(i);
			// An exact, case-sensitive match; the first match in list order is returned, and
			// elements of other types are skipped.
			if (column.getName().compareTo(name) == 0) {
				return column;
			}
		}
		return null;
	}

	public Object getPropertyValue(Object id) {
		// Ids other than the three local ones are handed on to the schema.
		if (id.equals(PROP_KEY_NAME)) {
			return getName();
		} else if (id.equals(PROP_CLASS)) {
			return getTorqueClass();
		} else if (id.equals(PROP_EXTENDS)) {
			return getTorqueExtends();
		}
		return getSchema().getPropertyValue(id);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) listPropertyDescriptors().toArray(
				new IPropertyDescriptor[listPropertyDescriptors().size()]);
	}

	/**
	 * Builds the key, class and extends descriptors, followed by those of the
	 * schema.
	 */
	public Vector listPropertyDescriptors() {
		// The list is rebuilt on each call; getPropertyDescriptors calls this twice and sizes the
		// array from the second result.
		descriptors = new Vector();
		PropertyDescriptor prop = new PropertyDescriptor(PROP_KEY_NAME,
				MessageBundle.getMessage(1214));
		// All three local descriptors share one category so they group together in the property
		// sheet.
		prop.setCategory(PROP_CATEGORY);
		descriptors.addElement(prop);
		prop = new PropertyDescriptor(PROP_CLASS,
				MessageBundle.getMessage(1215));
		prop.setCategory(PROP_CATEGORY);
		descriptors.addElement(prop);
		prop = new PropertyDescriptor(PROP_EXTENDS,
				MessageBundle.getMessage(1216));
		prop.setCategory(PROP_CATEGORY);
		descriptors.addElement(prop);
		// Schema descriptors follow the three local ones.
		descriptors.addAll(getSchema().getChildList());
		return descriptors;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	@Override
	public void updateState() {
		DatabaseObject parent = (DatabaseObject) getParent();
		// The parent must be a DatabaseObject; a parent with id "db/orders" and this name "type"
		// gives "db/orders/type".
		setId(parent.getId() + '/' + getName());
	}

	/**
	 * Sets the torque class and fires a property change for 'torqueClass'
	 * when the value changes.
	 */
	public void setTorqueClass(String torqueClass) {
		// A change is fired only when the stored value really changes; setting null twice or the
		// same string again fires nothing.
		if (torqueClass == null) {
			if (this.torqueClass != null) {
				this.torqueClass = null;
				notifyPropertyChanged(P_TORQUE_CLASS);
			}
			return;
		}
		if (this.torqueClass != null) {
			if (!(this.torqueClass.equals(torqueClass))) {
				this.torqueClass = torqueClass;
				notifyPropertyChanged(P_TORQUE_CLASS);
			}
		} else {
			// The raw string is stored, so setting "" from null fires a change even though
			// getTorqueClass still returns null.
			this.torqueClass = torqueClass;
			notifyPropertyChanged(P_TORQUE_CLASS);
		}
	}

	/**
	 * Returns the torque class, or null if no value is set.
	 */
	public String getTorqueClass() {
		// Whitespace-only values count as unset, e.g. "   " returns null.
		if ((torqueClass == null) || (torqueClass.trim().length() == 0)) {
			return null;
		}
		return torqueClass;
	}

	/**
	 * Sets the torque extends value and fires a property change for
	 * 'torqueExtends' when the value changes.
	 */
	public void setTorqueExtends(String torqueExtends) {
		if (torqueExtends == null) {
			if (this.torqueExtends != null) {
				this.torqueExtends = null;
				notifyPropertyChanged(P_TORQUE_EXTENDS);
			}
			return;
		}
		if (this.torqueExtends != null) {
			if (!(this.torqueExtends.equals(torqueExtends))) {
				this.torqueExtends = torqueExtends;
				notifyPropertyChanged(P_TORQUE_EXTENDS);
			}
		} else {
			this.torqueExtends = torqueExtends;
			notifyPropertyChanged(P_TORQUE_EXTENDS);
		}
	}

	/**
	 * Returns the torque extends value, or null if no value is set.
	 */
	public String getTorqueExtends() {
		// Same rule as getTorqueClass: null or whitespace-only returns null.
		if ((torqueExtends == null) || (torqueExtends.trim().length() == 0)) {
			return null;
		}
		return torqueExtends;
	}

	public Object getEditableValue() {
		return this;
	}

	@Override
	public boolean hasChildren() {
		// A leaf: merge ignores its input and the add and remove methods always return false.
		return false;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin
				.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1217));
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		// With no children there is nothing to recurse into, so only this node's model is set.
		setModel(model);
	}

	@Override
	public void merge(List children, boolean notifyOnMerged) {
	}

	@Override
	public boolean addChildren(DatabaseObject d) {
		return false;
	}

	@Override
	public boolean addChildren(int i, DatabaseObject d)
			throws IndexOutOfBoundsException {
		return false;
	}

	@Override
	public boolean removeChildren(DatabaseObject d) {
		return false;
	}

	public void write(int level, PrintWriter writer) {
		String indentation = ""; //$NON-NLS-1$
		// Three spaces per nesting level, e.g. level 2 gives six spaces before the element.
		for (int i = 0; i < (3 * level); i++) {
			indentation = indentation + " "; //$NON-NLS-1$
		}
		String tabulation = ""; //$NON-NLS-1$
		for (int i = 0; i < 3; i++) {
			tabulation = tabulation + " "; //$NON-NLS-1$
		}
		writer.print(indentation + "<inheritance"); //$NON-NLS-1$
		// Values pass through the getters before escaping, so a blank class or extends reaches
		// escapeAttribute as null.
		writer.print(" key=\"" + NameFormatter.escapeAttribute(getName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		writer.print(" class=\"" + NameFormatter.escapeAttribute(getTorqueClass(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		writer.print(" extends=\"" + NameFormatter.escapeAttribute(getTorqueExtends(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		// The element is self-closing; the schema values are not written.
		writer.println("/>");
	}
}
