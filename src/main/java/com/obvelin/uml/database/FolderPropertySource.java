/*
 * Exposes a Database's name, file-system location, workspace path and last-modified time as
 * read-only rows of one category in the Eclipse properties view. Descriptors are rebuilt on every
 * request and getPropertyValue answers by id; setting and resetting do nothing and no property
 * ever counts as set.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.Database;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FolderPropertySource implements IPropertySource {
	private Database database;

	private Vector descriptors;

	/**
	 * These ids link each descriptor to its value in getPropertyValue.
	 */
	public static final String LOCATION_ID = "folder.location"; //$NON-NLS-1$
	public static final String PATH_ID = "folder.path"; //$NON-NLS-1$
	public static final String NAME_ID = "folder.name"; //$NON-NLS-1$
	public static final String MODIFICATION_ID = "folder.modification"; //$NON-NLS-1$

	public static final String CATEGORY = MessageBundle.getMessage(454);

	public FolderPropertySource(Database database) {
		super();
		this.database = database;
	}

	/**
	 * Replaces the descriptors field with a fresh vector each call, in the order name, location,
	 * optional path, modification.
	 */
	public Vector createDescriptors() {
		descriptors = new Vector();
		PropertyDescriptor descriptior = new PropertyDescriptor(NAME_ID,
				MessageBundle.getMessage(1234)); //$NON-NLS-1$
		descriptior.setCategory(CATEGORY);
		descriptors.addElement(descriptior);

		descriptior = new PropertyDescriptor(LOCATION_ID,
				MessageBundle.getMessage(1235)); //$NON-NLS-1$
		descriptior.setCategory(CATEGORY);
		descriptors.addElement(descriptior);
		
		// The workspace path row is listed only when the database's parent is a workspace
		// container.
		if(database.getParent() instanceof IContainer){
			descriptior = new PropertyDescriptor(PATH_ID,
					MessageBundle.getMessage(1237)); //$NON-NLS-1$
			descriptior.setCategory(CATEGORY);
			descriptors.addElement(descriptior);
		}
		descriptior = new PropertyDescriptor(MODIFICATION_ID,
				MessageBundle.getMessage(1236)); //$NON-NLS-1$
		descriptior.setCategory(CATEGORY);
		descriptors.addElement(descriptior);
		return descriptors;
	}

	/**
	 * @see IPropertySource#getPropertyValue(Object)
	 */
	public Object getPropertyValue(Object id) {

		// Ids matching none of the four fall through to null.
		if (id.equals(PATH_ID))
			return database.getFullPath2();
		if (id.equals(NAME_ID))
			return database.getName();
		if (id.equals(LOCATION_ID))
			return database.getLocation2().toFile().toString();
		// The modification time uses short date and time styles in the default locale.
		if (id.equals(MODIFICATION_ID))
			return DateFormat.getDateTimeInstance(DateFormat.SHORT,
					DateFormat.SHORT).format(database.getLastModified());
		return null;
	}

	/**
	 * @see IPropertySource#setPropertyValue(Object, Object)
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	/**
	 * @see IPropertySource#resetPropertyValue(Object)
	 */
	public void resetPropertyValue(Object id) {
	}

	/**
	 * @see IPropertySource#isPropertySet(Object)
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * @see IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The array is sized from one freshly built vector and filled from a second one.
		return (IPropertyDescriptor[]) createDescriptors().toArray(
				new IPropertyDescriptor[createDescriptors().size()]);
	}

	/**
	 * @see IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		// An empty string stands as the editable value, since nothing here can be edited.
		return ""; //$NON-NLS-1$
	}

}
