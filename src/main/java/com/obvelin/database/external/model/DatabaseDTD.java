package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.MessageBundle;

import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * DTD file of a schema, or of a data file. A DTD whose location is a local file is attached to
 * its folder; one given by an http URL is detached. Its properties merge its own with those of
 * its connection, and children cannot be added or removed.
 */
public class DatabaseDTD extends Database {
	public static final long serialVersionUID = 1L;

	public final static String DEFAULT_NAME = MessageBundle.getMessage(616);

	/**
	 * The extension is the same string as the default name.
	 */
	public final static String EXTENSION = DEFAULT_NAME;

	public static final String NAME = "database.dtd.name"; //$NON-NLS-1$

	public static final String PATH = "database.dtd.path"; //$NON-NLS-1$

	public static final String LOCATION = "database.dtd.location"; //$NON-NLS-1$

	public static final String MODIFICATION_DATE = "database.dtd.modification.date"; //$NON-NLS-1$

	public static final String CATEGORY = MessageBundle.getMessage(165);

	/**
	 * True for a DTD that does not describe a schema of the database model.
	 */
	private boolean standalone;

	private DatabaseSchema schema;

	private DatabaseConnection connection;

	private transient Vector descriptors;

	public DatabaseDTD(Object parent, boolean standalone) {
		super(parent);
		this.standalone = standalone;
	}

	/**
	 * A standalone DTD is not an element of the model.
	 */
	public boolean isModelElement() {
		return !standalone;
	}

	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
	}

	public DatabaseSchema getOwnerSchema() {
		return schema;
	}

	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * The connection set on this DTD, else the connection of the schema it belongs to.
	 */
	public DatabaseConnection getConnection() {
		// The DTD's own connection comes first; without one, the schema's connection is used. This
		// is null when neither is set.
		if (connection == null && schema != null)
			return schema.getConnection();
		return connection;
	}

	@Override
	public String getExtension() {
		if (extension == null)
			return DEFAULT_NAME;
		return extension;
	}

	/**
	 * Under an EclipseDatabase the DTD file sits next to its schema's file (as the wizard and the
	 * property page place it), whatever its name.
	 */
	@Override
	public IPath getFullPath2() {
		// For example, a schema at /p/db/a.xml with a DTD named x.dtd gives /p/db/x.dtd.
		if (isAttached() && getParent() instanceof EclipseDatabase && schema != null) {
			return schema.getFullPath2().removeLastSegments(1).append(getFullName());
		}
		return super.getFullPath2();
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		if (isAttached())
			return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(305));
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(304));
	}

	/**
	 * Own descriptors first, then the connection's when there is one.
	 */
	@Override
	public Vector getChildList() {
		// Rebuilt on every call, so the rows follow isAttached and the current connection.
		descriptors = new Vector();
		PropertyDescriptor descriptor = new PropertyDescriptor(NAME, MessageBundle.getMessage(173));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(PATH, MessageBundle.getMessage(174));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		descriptor = new PropertyDescriptor(LOCATION, MessageBundle.getMessage(175));
		descriptor.setCategory(CATEGORY);
		descriptors.addElement(descriptor);
		// Only an attached DTD has a local file whose modification date can be shown.
		if (isAttached()) {
			descriptor = new PropertyDescriptor(MODIFICATION_DATE, MessageBundle.getMessage(176));
			descriptor.setCategory(CATEGORY);
			descriptors.addElement(descriptor);
		}
		if (getConnection() != null)
			descriptors.addAll(getConnection().getChildList());
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		if (id.equals(NAME))
			return getName();
		if (id.equals(PATH))
			return getFullPath2();
		// An attached DTD shows its local file path; a detached one shows the location as it was
		// given.
		if (id.equals(LOCATION))
			return isAttached() ? getLocation2().toFile().toString() : getLocation2().toString();
		if (id.equals(MODIFICATION_DATE))
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(getLastModified());
		// Ids that are not the DTD's own go to the connection; without a connection the value is
		// null.
		if (getConnection() != null)
			return getConnection().getPropertyValue(id);
		return null;
	}

	/**
	 * Edits are ignored: the DTD's properties are shown only.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Always false, so no property shows as changed and none is offered for reset.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector list = getChildList();
		return (IPropertyDescriptor[]) list.toArray(new IPropertyDescriptor[list.size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public boolean addChildren(DatabaseObject child) {
		return false;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject child) throws IndexOutOfBoundsException {
		return false;
	}

	@Override
	public boolean removeChildren(DatabaseObject child) {
		return false;
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		// Only this object is given the model, since a DTD never has children.
		setModel(model);
	}
}
