package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Read-only property sheet entries of a schema file: name, modification date, workspace path and
 * file-system location.
 */
public class DatabasePropertySource {

	private DatabaseSchema schema;

	private Vector descriptors;

	public static final String NAME = "database.schema.name"; //$NON-NLS-1$

	public static final String MODIFICATION_DATE = "database.schema.modification.date"; //$NON-NLS-1$

	public static final String PATH = "database.schema.path"; //$NON-NLS-1$

	public static final String LOCATION = "database.schema.location"; //$NON-NLS-1$

	/**
	 * All four entries share this category, so they group under one heading in the view.
	 */
	public static final String CATEGORY = MessageBundle.getMessage(164);

	public DatabasePropertySource(DatabaseSchema schema) {
		this.schema = schema;
	}

	/**
	 * Builds a new list of descriptors on every call.
	 */
	public Vector getChildList() {
		descriptors = new Vector();
		PropertyDescriptor descriptor = new PropertyDescriptor(NAME, MessageBundle.getMessage(168));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(MODIFICATION_DATE, MessageBundle.getMessage(171));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(PATH, MessageBundle.getMessage(169));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(LOCATION, MessageBundle.getMessage(170));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		return descriptors;
	}

	/**
	 * Unknown ids give null.
	 */
	public Object getPropertyValue(Object id) {
		// id must be non-null.
		if (id.equals(NAME)) {
			return schema.getName();
		} else if (id.equals(MODIFICATION_DATE)) {
			// Short date and short time in the default locale; DateFormat.format accepts only a
			// Date or a Number and throws IllegalArgumentException otherwise.
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(
					schema.getLastModified());
		} else if (id.equals(PATH)) {
			return schema.getFullPath2();
		} else if (id.equals(LOCATION)) {
			// Going through java.io.File gives the location with the platform's own separators.
			return schema.getLocation2().toFile().toString();
		}
		return null;
	}
}
