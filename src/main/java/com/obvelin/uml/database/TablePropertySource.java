package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTable;

import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Torque settings of a table shown in the standard properties view, as the nested value of the
 * table's Torque row. Read-only: set and reset do nothing.
 */
public class TablePropertySource implements IPropertySource {

	private DatabaseTable table;

	private Vector descriptors;

	/**
	 * The message texts serve as property ids and getPropertyValue matches them with equals, so
	 * each text must differ from the others.
	 */
	public static final String ID_METHOD = MessageBundle.getMessage(780);

	public static final String ABSTRACT = MessageBundle.getMessage(1107);

	public static final String BASE_CLASS = MessageBundle.getMessage(1108);

	public static final String BASE_PEER = MessageBundle.getMessage(1109);

	public static final String ALIAS = MessageBundle.getMessage(1110);

	public static final String HEAVY_INDEXING = MessageBundle.getMessage(1112);

	public TablePropertySource(DatabaseTable table) {
		this.table = table;
	}

	/**
	 * The alias row is listed only when the table has an alias.
	 */
	public Vector createPropertyDescriptors() {
		// Built anew on every call, so the alias row follows the table's current alias.
		descriptors = new Vector();
		descriptors.addElement(new PropertyDescriptor(ID_METHOD, MessageBundle.getMessage(638)));
		descriptors.addElement(new PropertyDescriptor(ABSTRACT, MessageBundle.getMessage(1128)));
		descriptors.addElement(new PropertyDescriptor(BASE_CLASS, MessageBundle.getMessage(1129)));
		descriptors.addElement(new PropertyDescriptor(BASE_PEER, MessageBundle.getMessage(1130)));
		if (table.getTorqueAlias() != null) {
			descriptors.addElement(new PropertyDescriptor(ALIAS, MessageBundle.getMessage(1131)));
		}
		descriptors.addElement(new PropertyDescriptor(HEAVY_INDEXING, MessageBundle.getMessage(1133)));
		return descriptors;
	}

	public Object getEditableValue() {
		return "";
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector list = createPropertyDescriptors();
		return (IPropertyDescriptor[]) list.toArray(new IPropertyDescriptor[list.size()]);
	}

	public Object getPropertyValue(Object id) {
		if (id.equals(ID_METHOD)) {
			return table.getTorqueIdMethod();
		} else if (id.equals(ABSTRACT)) {
			// Flags show as message 540 for true and 541 for false; TablePage compares against the
			// same 540 text.
			if (table.isTorqueAbstract()) {
				return MessageBundle.getMessage(540);
			}
			return MessageBundle.getMessage(541);
		} else if (id.equals(BASE_CLASS)) {
			return table.getTorqueBaseClass();
		} else if (id.equals(BASE_PEER)) {
			return table.getTorqueBasePeer();
		} else if (id.equals(ALIAS)) {
			return table.getTorqueAlias();
		} else if (id.equals(HEAVY_INDEXING)) {
			if (table.isTorqueHeavyIndexing()) {
				return MessageBundle.getMessage(540);
			}
			return MessageBundle.getMessage(541);
		}
		// An id none of the constants equals gives null.
		return null;
	}

	public boolean isPropertySet(Object id) {
		// No row ever counts as set.
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
	}
}
