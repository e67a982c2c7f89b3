/*
 * Represents one Hibernate mapping node with an optional DTD and a back reference to its
 * configuration. The created, updated and deleted flags record its pending change; each setter
 * turns on its own flag and turns off the other two. DTD loading, attaching and detaching work as
 * in the configuration node. The node is a leaf: all child operations are refused, and the model
 * is set only on itself.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.ErrorDialogs;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseHibernateMapping extends Database {

	public static final long serialVersionUID = 1L;
	public static final String BASE_NAME = MessageBundle.getMessage(1300);

	/* Attributs */
	private DatabaseDTD dtd;
	private DatabaseHibernateConfiguration configuration;
	private boolean loaded;

	// true if the mapping is deleted
	private boolean deleted;
	private boolean updated;
	private boolean created;

	public DatabaseHibernateMapping(Object factory) {
		super(factory);
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated() {
		this.created = true;
		this.updated = false;
		this.deleted = false;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated() {
		this.created = false;
		this.updated = true;
		this.deleted = false;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted() {
		this.created = false;
		this.updated = false;
		this.deleted = true;
	}

	/**
	 * Pour charger le dtd des tables
	 */
	public void loadDTD(IPath path, boolean exist) throws DatabaseException {
		// si dejï¿¿ charge
		if (dtd != null)
			detachDTD();

		if (!exist)
			dtd = new DatabaseDTD(null, true);
		else {
			// rechercher le conteneur
			IContainer[] containers = ErrorDialogs.findContainers(path.removeLastSegments(1));

			// si n'existe pas
			if (containers == null || containers.length == 0)
				throw new DatabaseException(MessageBundle.getMessage(1019) + " " + path.removeLastSegments(1));

			// plus d'un
			if (containers.length > 1)
				DatabasePlugin.warn(MessageBundle.getMessage(1020) + " " + path.removeLastSegments(1));

			dtd = new DatabaseDTD(containers[0], true);
		}

		// attacher le dtd au mapping
		dtd.setParent(this);

		if (exist)
			dtd.setNameFromPath(path);
		else
			dtd.setName(path.lastSegment());
		dtd.updatePreviousName();
		dtd.setLocation(path);
		dtd.setFileLocation(path);
		dtd.setResourcePath(dtd.getFullPath2());
	}

	/**
	 * Rejects null. Otherwise it stores the DTD, shares this mapping's model and sends an added
	 * notification.
	 */
	public boolean attachDTD(DatabaseDTD newDTD) {
		if (newDTD == null)
			return false;
		this.dtd = newDTD;

		// attacher le parent au model
		this.dtd.setModel(this.getModel());

		// notifier l'ajout
		this.notifyObjectsAdded(this, new Object[] { this.dtd });

		return true;
	}

	/**
	 * Unlinks the model and notifies removal before nulling the field, so listeners still receive
	 * the DTD object.
	 */
	public boolean detachDTD() {
		if (dtd == null)
			return false;

		// detacher le parent du model
		dtd.setModel(null);

		// notifier la supression
		this.notifyObjectsRemoved(this, new Object[] { this.dtd });

		dtd = null;
		return true;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(1301));

	}

	@Override
	public Vector getChildList() {
		return null;
	}

	public Object getPropertyValue(Object propName) {
		return null;
	}

	public void setPropertyValue(Object propName, Object val) {
	}

	public void resetPropertyValue(Object propName) {
	}

	public boolean isPropertySet(Object property) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] {};
	}

	public Object getEditableValue() {
		return this;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	/**
	 * @return Returns the isLoaded.
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * @see Database#getExtension()
	 */
	@Override
	public String getExtension() {
		// Uses the explicit extension if set, else the preference-based qualified name.
		if (extension == null)
			return getQualifiedName();
		else
			return extension;
	}

	/**
	 * @return qualifiedName
	 */
	public static String getQualifiedName() {
		// Appends "." and the separator token to BASE_NAME only when the preference asks for it.
		if (DatabasePreferences.getInstance().useExtensionSeparator())
			return BASE_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN;
		else
			return BASE_NAME;
	}

	/**
	 * @return Returns the configuration.
	 */
	public DatabaseHibernateConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * @param configuration
	 *            The configuration to set.
	 */
	public void setConfiguration(DatabaseHibernateConfiguration configuration) {
		// Only stores the reference; the configuration's children list is not updated here.
		this.configuration = configuration;
	}

	/**
	 * @return Returns the dtd.
	 */
	public DatabaseDTD getDTD() {
		return dtd;
	}

	/**
	 * @param dtd
	 *            The dtd to set.
	 */
	public void setDTD(DatabaseDTD dtd) {
		// Plain assignment: unlike attachDTD, it neither links the model nor notifies listeners.
		this.dtd = dtd;
	}

	@Override
	public boolean addChildren(DatabaseObject child) {
		// Always false: a mapping accepts no children.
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
	public void propagateModel(DatabaseModel newModel) {
		// A leaf, so only this node's model is set.
		setModel(newModel);
	}
}
