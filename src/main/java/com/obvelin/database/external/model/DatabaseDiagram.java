package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DiagramPropertySource;
import com.obvelin.uml.database.MessageBundle;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A database diagram resource.
 * 
 */
public class DatabaseDiagram extends Database {
	/**
	 * Transient fields below are not serialized. connection and data are.
	 */
	public static final long serialVersionUID = 1L;
	private DatabaseConnection connection;
	/**
	 * Created lazily by getChildProvider, so it is rebuilt after deserialization.
	 */
	private transient DiagramPropertySource childProvider;
	/**
	 * Replaced on every getChildList call and never read back as a cache.
	 */
	private transient Vector cachedChildren;
	/**
	 * The data bytes.
	 */
	private byte[] data;
	/**
	 * The database diagram resource name.
	 */
	public static final String defaultName = MessageBundle.getMessage(615);

	public static final String DEFAULT_NAME = defaultName;

	public static final String FILE_EXTENSION = DEFAULT_NAME;

	/**
	 * Contructs a new <code>DatabaseDiagram</code> for the specified parent
	 * object.
	 * 
	 * @param parent
	 *            Object which contains this object
	 */
	public DatabaseDiagram(Object parent) {
		super(parent);
	}

	// comparison of two resource using name and location attributes
	public boolean isSameAs(Database object) {
		// Two diagrams match when name and location are equal, with null equal only to null.
		// Locations are compared by their OS string form.
		if (object == null)
			return false;

		if (this == object)
			return true;

		if (!(object instanceof DatabaseDiagram))
			return false;
		DatabaseDiagram otherDiagram = (DatabaseDiagram) object;
		if ((otherDiagram.getName() == null && getName() != null)
				|| (otherDiagram.getName() != null && getName() == null))
			return false;
		if (otherDiagram.getName() != null && getName() != null
				&& !getName().equals(otherDiagram.getName()))
			return false;

		if ((otherDiagram.getLocation2() == null && getLocation2() != null)
				|| (otherDiagram.getLocation2() != null && getLocation2() == null))
			return false;
		if (otherDiagram.getLocation2() != null && getLocation2() != null
				&& !getLocation2().toOSString().equals(otherDiagram.getLocation2().toOSString()))
			return false;
		return true;
	}

	/**
	 * @see Database#getBaseImageDescriptor()
	 */
	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(390));
	}

	/**
	 * Gets the child list
	 * 
	 * @return Vector vector contains all the children
	 */
	@Override
	public Vector getChildList() {
		// Rebuilt on each call, with the diagram's own descriptors first and then the
		// connection's. connection must be set or this throws.
		cachedChildren = new Vector();
		cachedChildren.addAll(getChildProvider().createPropertyDescriptors());
		cachedChildren.addAll(getConnection().getChildList());
		return cachedChildren;
	}

	/**
	 * A value from the connection takes precedence. Only a null from it falls through to the
	 * diagram's own provider.
	 */
	public Object getPropertyValue(Object key) {
		// gets property value from its connection object and if not exist, its
		// child props
		Object value = getConnection().getPropertyValue(key);
		if (value == null)
			value = getChildProvider().getPropertyValue(key);
		return value;
	}

	/**
	 * Properties are read-only here. Setting and resetting do nothing, and isPropertySet always
	 * reports false.
	 */
	public void setPropertyValue(Object key, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	public boolean isPropertySet(Object value) {
		return false;
	}

	/**
	 * getChildList runs twice, building the list twice. Every entry from both sources must be an
	 * IPropertyDescriptor, or toArray throws ArrayStoreException.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	/**
	 * Gets or initializes the diagram child provider.
	 * 
	 * @return DiagramPropertySource child provider
	 */
	public DiagramPropertySource getChildProvider() {
		if (childProvider == null)
			childProvider = new DiagramPropertySource(this);
		return childProvider;
	}

	/**
	 * Gets the extension, or the default name when none is set.
	 * 
	 * @return String the extension
	 * @see Database#getExtension()
	 */
	@Override
	public String getExtension() {
		// A null inherited extension falls back to the default diagram name.
		if (extension == null) {
			return getDefaultName();
		}
		return extension;
	}

	/**
	 * Gets the Database diagram resource name.
	 * 
	 * @return defaultName a <code>String</code> default database diagram name
	 */
	public static String getDefaultName() {
		return defaultName;
	}

	public static String getFileExtension() {
		return getDefaultName();
	}

	/**
	 * Gets this diagram's connection.
	 * 
	 * @return connection a <code>DatabaseConnection</code> connection
	 *         information object
	 */
	public DatabaseConnection getConnection() {
		return connection;
	}

	/**
	 * Sets this diagram's connection.
	 * 
	 * @param connection
	 *            a <code>DatabaseConnection</code> connection information
	 *            object
	 */
	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * @see Database#hasChildren()
	 */
	@Override
	public boolean hasChildren() {
		// A diagram has no tree children, so every add and remove below refuses with false.
		return false;
	}

	/**
	 * @see Database#addChildren(DatabaseObject)
	 */
	@Override
	public boolean addChildren(DatabaseObject value) {
		return false;
	}

	/**
	 * @see Database#addChildren(int,DatabaseObject)
	 */
	@Override
	public boolean addChildren(int index, DatabaseObject value)
			throws IndexOutOfBoundsException {
		return false;
	}

	/**
	 * @see Database#removeChildren(DatabaseObject)
	 */
	@Override
	public boolean removeChildren(DatabaseObject value) {
		return false;
	}

	/**
	 * @see Database#propagateModel(DatabaseModel)
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		// With no children to pass the model to, only this object's model is set.
		setModel(model);
	}

	/**
	 * Sets the data.
	 * 
	 * @param data
	 *            the data bytes
	 */
	public void setData(byte[] data) {
		// Stores the array reference as given, without copying.
		this.data = data;
	}

	/**
	 * Gets the data.
	 * 
	 * @return the data bytes
	 */
	public byte[] getData() {
		return data;
	}

}
