/*
 * Top-level model node that owns an optional DTD and an optional connection, alongside a list of
 * aggregate children, and keeps all of them attached to the same DatabaseModel. Attaching sets the
 * object's model and fires notifyObjectsAdded. Detaching clears the model and fires
 * notifyObjectsRemoved before the reference is dropped. load builds a fresh DTD from a path,
 * either standalone or inside the workspace container of that path when importing. Its property
 * sheet methods report no properties and ignore edits.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.ErrorDialogs;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseErwinModel extends Database {
	public static final long serialVersionUID = 1l;

	private DatabaseConnection connection;

	private DatabaseDTD dtd;

	private String name2;

	private int modelFlags;

    private boolean dirty;

	/**
	 * Read from the message bundle once, when the class is loaded; getExtension falls back to this
	 * value.
	 */
	public static final String DEFAULT_NAME = MessageBundle
			.getMessage(1878);

	public DatabaseErwinModel(Object source) {
		super(source);
	}

	/**
	 * Whitespace-only text reads as null; the setter stores whatever it is given.
	 */
	public String getName2() {
		if ((name2 != null) && (name2.trim().length() == 0))
			return null;
		return name2;
	}

	public void setName2(String string) {
		name2 = string;
	}

	/**
	 * Replaces the current DTD with a new one for the given path. When
	 * importing, the DTD is created in the workspace container of the path.
	 * 
	 * @param path,
	 *            the IPath of the model
	 */
	public void load(IPath path, boolean import2) throws DatabaseException {
		// An existing DTD is detached first, which fires a removal event before the new DTD is
		// built.
		if (dtd != null) {
            removeDtd();
        }
		if (!import2) {
			dtd = new DatabaseDTD(null, true);
		} else {
			// In import mode, the folder holding the path is resolved to workspace containers.
			// Finding none throws; finding several logs a warning and uses the first.
			IContainer[] containers = ErrorDialogs.findContainers(path
					.removeLastSegments(1));
			if ((containers == null) || (containers.length == 0)) {
				throw new DatabaseException(MessageBundle
						.getMessage(1019)
						+ " " + path.removeLastSegments(1));
            }
            if (containers.length > 1) {
                DatabasePlugin.warn(MessageBundle
                        .getMessage(1020)
                        + " " + path.removeLastSegments(1));
            }
			dtd = new DatabaseDTD(containers[0], true);
		}
		// The new DTD is linked to this model, but unlike setDtd, no objects-added event is fired
		// here.
		dtd.setModel(getModel());
		// Import derives the name through setNameFromPath; otherwise the last path segment becomes
		// the name, for example "orders.dtd" from "/p/m/orders.dtd".
		if (import2) {
		    dtd.setNameFromPath(path);
		} else {
		    dtd.setName(path.lastSegment());
		}
		dtd.updatePreviousName();
		dtd.setLocation(path);
		dtd.setFileLocation(path);
		dtd.setResourcePath(dtd.getFullPath2());
	}

	/**
	 * A null DTD is refused with false; otherwise the DTD is linked to this model and announced as
	 * an added object.
	 */
	public boolean setDtd(DatabaseDTD dtd2) {
		if (dtd2 == null)
			return false;
		dtd = dtd2;
        dtd.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { dtd });
		return true;
	}

	/**
	 * Clears the DTD's model and fires the removal event before dropping the reference; returns
	 * false when no DTD is attached.
	 */
	public boolean removeDtd() {
        if (this.dtd == null)
            return false;
		this.dtd.setModel(null);
        notifyObjectsRemoved(this, new Object[] { this.dtd });
        this.dtd = null;
		return true;
	}

	public DatabaseConnection getConnection() {
		return connection;
	}

	/**
	 * Same attach pattern as setDtd: null is refused, the model is set, and an added event is
	 * fired.
	 */
	public boolean setConnection(DatabaseConnection connection2) {
		if (connection2 == null)
			return false;
		connection = connection2;
		connection.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { connection });
		return true;
	}

	public boolean removeConnection() {
		if (connection == null)
			return false;
		connection.setModel(null);
		notifyObjectsRemoved(this, new Object[] { connection });
		connection = null;
		return true;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle
				.getMessage(258));
	}

	/**
	 * Children are not exposed as a property list; this returns null rather than an empty Vector.
	 */
	@Override
	public Vector getChildList() {
		return null;
	}

	public Object getPropertyValue(Object name) {
		return null;
	}

	public void setPropertyValue(Object name, Object value) {
	}

	public void resetPropertyValue(Object name) {
	}

	public boolean isPropertySet(Object name) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[0];
	}

	public Object getEditableValue() {
		return this;
	}

	public int getModelFlags() {
		return modelFlags;
	}

	public void setModelFlags(int modelFlags) {
		this.modelFlags = modelFlags;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * An unset extension falls back to DEFAULT_NAME.
	 */
	@Override
	public String getExtension() {
		if (extension == null)
			return getDefaultName();
		return extension;
	}

	public static String getDefaultName() {
		return DEFAULT_NAME;
	}

	public DatabaseDTD getDtd() {
		return dtd;
	}

	/**
	 * Assigns the DTD directly, with no model link and no event, unlike setDtd.
	 */
	public void setDtdField(DatabaseDTD newdtd) {
		dtd = newdtd;
	}

	/**
	 * Reports true even before any child has been added.
	 */
	@Override
	public boolean hasChildren() {
		return true;
	}

	/**
	 * Accepts only DatabaseAggregate instances. The child list is created lazily, and the child is
	 * reparented to this node, added, given this node's model and then announced.
	 */
	@Override
	public boolean addChildren(DatabaseObject treeObject) {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof DatabaseAggregate))
			return false;
		if (children == null) {
            children = new ArrayList();
        }
        treeObject.setParent(this);
		if (!children.add(treeObject))
			return false;
		treeObject.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { treeObject });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject treeObject)
			throws IndexOutOfBoundsException {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof DatabaseAggregate))
			return false;
        if (children == null) {
            children = new ArrayList();
        }
        treeObject.setParent(this);
        // An index outside 0 to size() makes the list throw IndexOutOfBoundsException.
        children.add(index, treeObject);
		treeObject.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { treeObject });
		return true;
	}

	/**
	 * A table also drops its model-change listener. The removal event fires while the child still
	 * has its model and parent, and only afterwards are both cleared, the model through the
	 * child's own propagateModel.
	 */
	@Override
	public boolean removeChildren(DatabaseObject treeObject) {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof DatabaseAggregate))
			return false;
		if (children == null)
			return false;
		if (!children.remove(treeObject))
			return false;
		if (treeObject instanceof DatabaseTable) {
            ((DatabaseTable) treeObject).removeUpdateModelChangedListener();
        }
		notifyObjectsRemoved(this, new Object[] { treeObject });
		treeObject.propagateModel((DatabaseModel) null);
		treeObject.setParent(null);
		return true;
	}

	/**
	 * Pushes the model to the DTD and to every child; the connection is not included.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
		if (dtd != null) {
            dtd.setModel(model);
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((DatabaseObject) children.get(i)).propagateModel(getModel());
            }
        }
	}
}
