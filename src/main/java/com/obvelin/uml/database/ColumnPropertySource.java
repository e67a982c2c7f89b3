package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAbstractColumn;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Torque settings of a column shown in the standard properties view, as the nested value of the
 * column's Torque row. Read-only: set and reset do nothing.
 */
public class ColumnPropertySource implements IPropertySource {

	private DatabaseAbstractColumn column;

	private Vector descriptors;

	public static final String JAVA_TYPE = MessageBundle.getMessage(1184);

	public static final String INHERITANCE = MessageBundle.getMessage(1185);

	public static final String INPUT_VALIDATOR = MessageBundle.getMessage(1186);

	public ColumnPropertySource(DatabaseAbstractColumn column) {
		this.column = column;
	}

	/**
	 * The Java type and input validator rows appear only when the column has a value for them.
	 */
	public Vector createPropertyDescriptors() {
		// The list is rebuilt on every call, so the optional rows follow the column's current Java
		// type and input validator.
		descriptors = new Vector();
		descriptors.addElement(new PropertyDescriptor(DatabaseAbstractColumn.P_ID_TORQUE_PROTECTED,
				MessageBundle.getMessage(2028)));
		if (column.getTorqueJavaType() != null) {
			descriptors.addElement(new PropertyDescriptor(JAVA_TYPE, MessageBundle.getMessage(1199)));
		}
		descriptors.addElement(new PropertyDescriptor(INHERITANCE, MessageBundle.getMessage(1200)));
		if (column.getTorqueInputValidator() != null) {
			descriptors.addElement(new PropertyDescriptor(INPUT_VALIDATOR, MessageBundle.getMessage(1201)));
		}
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// Ids are matched with equals, so id must not be null. An id not listed here gives null.
		if (id.equals(DatabaseAbstractColumn.P_ID_TORQUE_PROTECTED)) {
			if (column.isTorqueProtected()) {
				// The protected flag is shown as one of two message texts, not as a boolean.
				return MessageBundle.getMessage(540);
			}
			return MessageBundle.getMessage(541);
		} else if (id.equals(JAVA_TYPE)) {
			return column.getTorqueJavaType();
		} else if (id.equals(INHERITANCE)) {
			return column.getTorqueInheritance();
		} else if (id.equals(INPUT_VALIDATOR)) {
			return column.getTorqueInputValidator();
		}
		return null;
	}

	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Always false: nothing here can be set, so no row counts as changed from its default.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector list = createPropertyDescriptors();
		// toArray fills a typed IPropertyDescriptor array, so the cast holds.
		return (IPropertyDescriptor[]) list.toArray(new IPropertyDescriptor[list.size()]);
	}

	public Object getEditableValue() {
		// The row holding this source shows this value; the empty string leaves that row's value
		// blank.
		return "";
	}
}
