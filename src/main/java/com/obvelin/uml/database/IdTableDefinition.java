package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseIdTableSchema;

import java.util.Vector;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only property sheet entries of a Torque id-table schema file: its name and location.
 */
public class IdTableDefinition {

	private DatabaseIdTableSchema schema;

	private Vector descriptors;

	public static final String NAME = "database.idtable.schema.name"; //$NON-NLS-1$

	public static final String LOCATION = "database.idtable.schema.location"; //$NON-NLS-1$

	/**
	 * The message is resolved once, when the class is loaded.
	 */
	public static final String CATEGORY = MessageBundle.getMessage(1053);

	public IdTableDefinition(DatabaseIdTableSchema schema) {
		this.schema = schema;
	}

	/**
	 * Builds a new list of descriptors on every call.
	 */
	public Vector getChildList() {
		// The list kept in descriptors is replaced on each call.
		descriptors = new Vector();
		PropertyDescriptor descriptor = new PropertyDescriptor(NAME, MessageBundle.getMessage(1054));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(LOCATION, MessageBundle.getMessage(1055));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		return descriptors;
	}

	/**
	 * Unknown ids give null.
	 */
	public Object getPropertyValue(Object id) {
		// id must not be null, because equals is called on it.
		if (id.equals(NAME)) {
			return schema.getName();
		} else if (id.equals(LOCATION)) {
			// The location is given as a file-system path.
			return schema.getLocation2().toFile().toString();
		}
		return null;
	}
}
