package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.parser.xni.ObjectFactory;
import com.obvelin.uml.database.DataPropertySource;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DatabaseSchemaFileLoader;
import com.obvelin.uml.database.DatabaseXmlParser;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.MessageBundle;

import java.util.Vector;

import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Data file (an XML dataset) bound to a connection. Its DTD, the file it refers to, is known once
 * the file is loaded. Its properties merge its own source with the connection's, and children
 * cannot be added or removed.
 */
public class DatabaseData extends Database {
	public static final long serialVersionUID = 1L;

	public final static String DEFAULT_NAME = MessageBundle.getMessage(686);

	public final static String EXTENSION = DEFAULT_NAME;

	private DatabaseConnection connection;

	private DatabaseDTD dtd;

	private boolean loaded;

	private boolean imported;

	private transient DataPropertySource propertySource;

	private transient Vector descriptors;

	public DatabaseData(Object parent) {
		super(parent);
	}

	/**
	 * Equal when names and locations both match, each being null on both sides or equal.
	 * Locations are compared by their OS string form.
	 */
	public boolean isSameAs(Database object) {
		if (object == null)
			return false;
		if (this == object)
			return true;
		if (!(object instanceof DatabaseData))
			return false;
		DatabaseData other = (DatabaseData) object;
		// Names are compared case-sensitively, unlike the column lookup.
		if ((other.getName() == null && getName() != null) || (other.getName() != null && getName() == null))
			return false;
		if (other.getName() != null && getName() != null && !getName().equals(other.getName()))
			return false;
		if ((other.getLocation2() == null && getLocation2() != null)
				|| (other.getLocation2() != null && getLocation2() == null))
			return false;
		// Locations are compared by their OS strings rather than as path objects.
		if (other.getLocation2() != null && getLocation2() != null
				&& !getLocation2().toOSString().equals(other.getLocation2().toOSString()))
			return false;
		return true;
	}

	public DatabaseConnection getConnection() {
		return connection;
	}

	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * Same as getConnection.
	 */
	public DatabaseConnection getBookmarks() { return getConnection(); }

	/**
	 * The workspace path the data file was read from.
	 */
	public IPath getWorkspacePath() { return getResourcePath(); }

	/**
	 * Name of the data file in its folder, where the generators write it.
	 */
	public String getOutputFile() {
		// Only the file name: the last segment of the full path.
		return getFullPath2().lastSegment();
	}

	public DatabaseDTD getDtd() {
		return dtd;
	}

	/**
	 * The file this data file refers to and that is bookmarked with it: its DTD.
	 */
	public Database getLinkedDatabase() {
		return getDtd();
	}

	public boolean isContentLoaded() {
		return loaded;
	}

	/**
	 * Same as isContentLoaded.
	 */
	public boolean isDataLoaded() { return isContentLoaded(); }

	/**
	 * Marks a data file created or imported by the plug-in, whose content is known without
	 * loading it.
	 */
	public void setImported(boolean imported) {
		this.imported = imported;
	}

	/**
	 * True only for data files marked by setImported.
	 */
	public boolean isInitialized() {
		return imported;
	}

	/**
	 * Reads the data file's DOCTYPE, which sets its DTD (setLocation(IPath, boolean)). Any failure
	 * is logged and gives false.
	 */
	public boolean loadContent() {
		try {
			// The parser configuration is loaded by class name through the ObjectFactory's class
			// loader.
			XMLParserConfiguration configuration = (XMLParserConfiguration) ObjectFactory.newInstance(
					DatabaseSchemaFileLoader.parserClassName, ObjectFactory.findClassLoader(), true);
			// The DOCTYPE is read for where the DTD is; the DTD itself is not read.
			configuration.setFeature(MessageBundle.getMessage(960), false);
			DatabaseXmlParser parser = new DatabaseXmlParser(configuration, this);
			// No validation: only the DOCTYPE is needed, not the data's conformance to the DTD.
			parser.setValidation(false);
			parser.parse(new XMLInputSource(null, getUrl().toString(), null));
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(732) + " " + getName(), e);
			return false;
		}
		loaded = true;
		return true;
	}

	/**
	 * Sets the DTD of this data file. When inDir is false, the DTD has no container (an http
	 * location). When inDir is true, it lives in the parent EclipseDatabase or in the workspace
	 * folder that holds path.
	 */
	public void setLocation(IPath path, boolean inDir) throws DatabaseException {
		// A DTD with no container has a null parent.
		if (!inDir)
			dtd = new DatabaseDTD(null, true);
		else if (getParent() instanceof EclipseDatabase)
			dtd = new DatabaseDTD(getParent(), true);
		else {
			IContainer[] containers = ErrorDialogs.findContainersAt(path.removeLastSegments(1));
			// With no container the DTD cannot be attached, so this fails. With several, a warning
			// is logged and the first one is used.
			if (containers == null || containers.length == 0)
				throw new DatabaseException(MessageBundle.getMessage(1019) + " " + path.removeLastSegments(1));
			if (containers.length > 1)
				DatabasePlugin.warn(MessageBundle.getMessage(1020) + " " + path.removeLastSegments(1));
			dtd = new DatabaseDTD(containers[0], true);
		}
		// The DTD shares this data file's connection, so the connection must be set before this
		// call or the DTD gets none.
		dtd.setConnection(getConnection());
		// In a folder the DTD is named from the path. At an http location its name is the last
		// segment of the location.
		if (inDir)
			dtd.setNameFromPath(path);
		else
			dtd.setName(path.lastSegment());
		dtd.updatePreviousName();
		dtd.setLocation(path);
		dtd.setFileLocation(path);
		// Computed last, after the parent and name above have been set.
		dtd.setResourcePath(dtd.getFullPath2());
	}

	@Override
	public String getExtension() {
		if (extension == null)
			return DEFAULT_NAME;
		return extension;
	}

	/**
	 * The extension a new data file gets, the one getExtension falls back to.
	 */
	public static String getFileExtension() {
		return DEFAULT_NAME;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return MessageBundle.getImageDescriptor2(getFullName());
	}

	public DataPropertySource getPropertySource() {
		// Created lazily; it is transient, so it is rebuilt after deserialization.
		if (propertySource == null)
			propertySource = new DataPropertySource(this);
		return propertySource;
	}

	/**
	 * Own descriptors come before the connection's. Fails when no connection has been set.
	 */
	@Override
	public Vector getChildList() {
		descriptors = new Vector();
		descriptors.addAll(getPropertySource().buildDescriptors());
		descriptors.addAll(getConnection().getChildList());
		return descriptors;
	}

	/**
	 * Connection values take priority; the data file's own source is asked when the connection
	 * returns null.
	 */
	public Object getPropertyValue(Object id) {
		// Fails when no connection has been set.
		Object value = getConnection().getPropertyValue(id);
		if (value == null)
			value = getPropertySource().getPropertyValue(id);
		return value;
	}

	/**
	 * Edits are ignored: the data file's properties are shown only.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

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
		setModel(model);
	}
}
