/*
 * Represents a Hibernate configuration node in the model tree. It holds an optional DTD and
 * connection. Attaching either links it to this node's model and sends an added notification;
 * detaching unlinks it and sends a removed notification. Children are limited to
 * DatabaseHibernateMapping instances, and the model is pushed down to them by propagateModel. The
 * file extension comes from preferences unless one is set. Property-sheet methods expose no
 * properties.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.ErrorDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseHibernateConfiguration extends Database {

	public static final long serialVersionUID = 1L;
	public static final String BASE_NAME = MessageBundle.getMessage(1302);

	/* Attributs */
	private DatabaseDTD dtd;
	private DatabaseConnection connection;
	private boolean enabled;

	public DatabaseHibernateConfiguration(Object factory) {
		super(factory);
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

		// attacher le dtd a la configuration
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
	 * Returns false on null. Otherwise it stores the DTD, gives it this node's model and notifies
	 * listeners that it was added.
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
	 * The model link is cleared and listeners are notified while the field still refers to the
	 * DTD; only then is the field nulled.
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

	public DatabaseDTD getDTD() {
		return dtd;
	}

	public DatabaseConnection getConnection() {
		return connection;
	}
	
	/**
	 * Mirrors attachDTD: rejects null, shares this node's model and sends an added notification.
	 */
	public boolean attachConnection(DatabaseConnection newConnection) {
		if (newConnection == null)
			return false;
		this.connection = newConnection;

		// attacher le parent au model
		this.connection.setModel(this.getModel());

		// notifier l'ajout
		this.notifyObjectsAdded(this, new Object[] { this.connection });

		return true;
	}

	public boolean detachConnection() {
		if (connection == null)
			return false;

		// detacher le parent du model
		connection.setModel(null);

		// notifier la supression
		this.notifyObjectsRemoved(this, new Object[] { this.connection });

		connection = null;
		return true;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(1301));

	}

	@Override
	public Vector getChildList() {
		// No descriptor list is supplied; the property methods below expose nothing.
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

	/**
	 * @return Returns the enabled flag.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @see Database#getExtension()
	 */
	@Override
	public String getExtension() {
		// An explicit extension wins; otherwise the qualified name from preferences is used.
		if (extension == null)
			return getQualifiedName();
		else
			return extension;
	}

	/**
	 * @return qualifiedName
	 */
	public static String getQualifiedName() {
		// With the separator preference on, the result is BASE_NAME, then ".", then the separator
		// token; otherwise it is BASE_NAME alone.
		if (DatabasePreferences.getInstance().useExtensionSeparator())
			return BASE_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN;
		else
			return BASE_NAME;
	}

	@Override
	public boolean addChildren(DatabaseObject child) {
		// Rejects null and any non-mapping child with false. The children list is created on first
		// add, and the child takes this node's model.
		if (child == null)
			return false;
		if (!(child instanceof DatabaseHibernateMapping))
			return false;
		// ajout a la liste
		if (children == null)
			children = new ArrayList();
		children.add(child);
		// attacher le parent au model
		child.setModel(this.getModel());
		// notifier l'ajout
		this.notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject child) throws IndexOutOfBoundsException {

		if (child == null)
			return false;

		if (!(child instanceof DatabaseHibernateMapping))
			return false;

		// ajout a la liste
		if (children == null)
			children = new ArrayList();
		// The index must lie in 0..size, else the list throws IndexOutOfBoundsException before any
		// model link or notification.
		children.add(index, child);
		// attacher le parent au model
		child.setModel(this.getModel());
		// notifier l'ajout
		this.notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	@Override
	public boolean removeChildren(DatabaseObject child) {

		if (child == null)
			return false;
		if (!(child instanceof DatabaseHibernateMapping))
			return false;

		// retrait de la liste
		if (children == null)
			return false;
		// Returns false when the child is absent. Listeners are notified before the child's model
		// and parent are cleared, so they still see it attached.
		if (!children.remove(child))
			return false;

		// notifier la supression
		this.notifyObjectsRemoved(this, new Object[] { child });

		// detacher le parent du model
		child.setModel(null);
		child.setParent(null);
		return true;
	}

	@Override
	public void propagateModel(DatabaseModel newModel) {
		// Sets this node's model, then recurses into every child.
		setModel(newModel);
		if (getChildren() == null)
			return;
		for (int i = 0; i < getChildren().size(); i++)
			((DatabaseObject)getChildren().get(i)).propagateModel(getModel());
	}

	public DatabaseHibernateMapping findMapping(IPath location) {
		// Returns the first child whose getLocation2 equals location, or null for no children or
		// no match.
		if (children == null || children.size() == 0)
			return null;
		for (int i = 0; i < children.size(); i++) {
			DatabaseHibernateMapping mapping = (DatabaseHibernateMapping)children.get(i);
			if (mapping.getLocation2().equals(location))
				return mapping;
		}
		return null;
	}

	public List getMappings() {
		// Always returns a new list, empty rather than null, holding only the mapping children.
		List mappings = getChildren();
		if (mappings == null || mappings.size() == 0)
			return new ArrayList();
		List result = new ArrayList();
		for (int i = 0; i < mappings.size(); i++)
			if (mappings.get(i) instanceof DatabaseHibernateMapping)
				result.add(mappings.get(i));
		return result;
	}
}
