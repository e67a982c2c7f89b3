/*
 * A singleton root that keeps every registered DatabaseConnection in a Hashtable keyed by the
 * string form of each connection's full path. Connections enter through addChildren or register,
 * which refuse a path already present, or through putConnection, which replaces the entry at that
 * path. Each insert pushes the shared model (ResourceLocator.getDefault()) down the connection and
 * fires an add notification on the connection's parent. Removal by object or by path ends in
 * removeConnection, which fires a remove notification and then detaches the connection with
 * propagateModel(null). moveConnection re-keys an entry after its resource moves and fires no
 * notifications.
 */
package com.obvelin.database.external.model;

import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.ResourceLocator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;

public class WorkspaceDatabase extends DatabaseObject {

	public static final long serialVersionUID = 1L;
	/**
	 * Keys are the IPath.toString() of each connection's full path. The table is created on the
	 * first insert, so null means nothing was ever registered.
	 */
	private Hashtable connections;
	private static WorkspaceDatabase instance = new WorkspaceDatabase();

	private WorkspaceDatabase() {
		super(null, ""); //$NON-NLS-1$
	}

	public static WorkspaceDatabase getInstance() {
		return instance;
	}

	public ImageDescriptor getBaseImageDescriptor() {
		return null;
	}

	public Object getParent() {
		return ResourceLocator.getDefault();
	}

	public void setParent(Object parent) {
	}

	public DatabaseModel getModel() {
		return ResourceLocator.getDefault();
	}

	public void setModel(DatabaseModel model) {
	}

	public void updateState() {
	}

	@Override
	public String toString() {
		return getName();
	}

	public boolean hasChildren() {
		if(connections != null && connections.size() > 0){
			return true;
		}
		return false;
	}

	public List getChildren() {
		// Rebuilt from the table on every call, so the order follows Hashtable iteration rather
		// than insertion order, and changes to the returned list do not touch the registry.
		this.children = new ArrayList();
		if (connections != null) {
			Iterator i = connections.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				DatabaseConnection connection = (DatabaseConnection) e
						.getValue();
				this.children.add(connection);
			}
		}
		return this.children;
	}

	public void propagateModel(DatabaseModel model) {
		// Each connection receives getModel() rather than the argument, so the shared model is
		// pushed again whatever is passed in.
		if (connections != null) {
			Iterator i = connections.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				DatabaseConnection connection = (DatabaseConnection) e
						.getValue();
				connection.propagateModel(getModel());
			}

		}
	}

	public DatabaseConnection getConnection(IPath fullPath) {
		if (fullPath == null)
			return null;
		if (connections == null)
			return null;
		return (DatabaseConnection) connections.get(fullPath.toString());
	}

	public boolean putConnection(DatabaseObject connection) {
		if (connection == null)
			return false;
		if (!(connection instanceof DatabaseConnection))
			return false;
		DatabaseConnection dbConnection = (DatabaseConnection) connection;
		// A connection without a file is refused, even though the key below is built from
		// getFullPath.
		if (dbConnection.getFile() == null)
			return false;

		if (connections == null) {
			connections = new Hashtable();
		}
		// A replace removes, announces and detaches the old entry before the new one goes in. For
		// example, putting a second connection at /p/a.db leaves only the new one under that key,
		// with one remove notification and one add notification.
		if (connections.containsKey(dbConnection.getFullPath().toString())) {
			DatabaseConnection removed = (DatabaseConnection) connections
					.remove(dbConnection.getFullPath().toString());
			notifyObjectsRemoved(removed.getParent(),
					new Object[] { removed });
			removed.propagateModel(null);
		}
		connections.put(dbConnection.getFullPath().toString(),
				dbConnection);
		// The model is set before the add notification, so listeners see a connection that is
		// already attached.
		dbConnection.propagateModel(getModel());
		notifyObjectsAdded(dbConnection.getParent(),
				new Object[] { dbConnection });
		return true;
	}

	public boolean addChildren(DatabaseObject child) {
		if (child == null)
			return false;
		if (!(child instanceof DatabaseConnection))
			return false;
		DatabaseConnection dbConnection = (DatabaseConnection) child;
		if (dbConnection.getFile() == null)
			return false;

		if (connections == null) {
			connections = new Hashtable();
		}
		// Unlike putConnection, a path that is already present is refused and the existing
		// connection stays.
		if (connections.containsKey(dbConnection.getFullPath().toString())) {
			return false;
		}
		connections.put(dbConnection.getFullPath().toString(),
				dbConnection);
		dbConnection.propagateModel(getModel());
		notifyObjectsAdded(dbConnection.getParent(),
				new Object[] { dbConnection });
		return true;
	}

	public boolean addChildren(int index, DatabaseObject child)
			throws IndexOutOfBoundsException {
		// The index is ignored because the table keeps no order.
		return addChildren(child);
	}

	/**
	 * The connection argument is only null-checked; the entry removed is whatever is stored under
	 * oldPath.
	 */
	public boolean removeConnection(DatabaseConnection connection,
			IPath oldPath) {
		if (connection == null) {
			return false;
		}
		if (oldPath == null) {
			return false;
		}
		if (connections == null) {
			return false;
		}
		if (!connections.containsKey(oldPath.toString())) {
			return false;
		}
		DatabaseConnection removed = (DatabaseConnection) connections
				.remove(oldPath.toString());
		if (removed == null) {
			return false;
		}
		notifyObjectsRemoved(removed.getParent(),
				new Object[] { removed });
		removed.propagateModel(null);
		return true;
	}

	public boolean removeChildren(DatabaseObject child) {
		if (child == null) {
			return false;
		}
		if (!(child instanceof DatabaseConnection)) {
			return false;
		}
		if (connections == null) {
			return false;
		}
		DatabaseConnection connection = (DatabaseConnection) child;
		if (connection.getFile() == null) {
			return false;
		}
		// The key is the connection's current full path, so a connection whose path changed since
		// it was registered is found only after moveConnection has re-keyed it.
		return removeConnection(connection, connection.getFullPath());
	}

	public boolean removeConnectionAt(IPath oldPath) {
		if (oldPath == null) {
			return false;
		}
		if (connections == null) {
			return false;
		}
		DatabaseConnection connection = getConnection(oldPath);
		// A stored connection that has lost its file is left in the table and false is returned.
		if (connection == null || connection.getFile() == null) {
			return false;
		}
		return removeConnection(connection, oldPath);
	}

	public DatabaseConnection moveConnection(IResource newResource,
			IPath oldPath) {
		if (newResource == null)
			return null;
		if (connections == null)
			return null;
		// Re-keys the entry under the new resource's path; no notifications fire and the model
		// stays attached.
		DatabaseConnection connection = (DatabaseConnection) connections
				.remove(oldPath.toString());
		if (connection == null) {
			return null;
		}
		connections.put(newResource.getFullPath().toString(),
				connection);
		// The connection is re-initialised from the new resource only after it is stored under the
		// new key.
		connection.initFromResource(newResource);
		return connection;
	}

	/**
	 * Static shortcuts that act on the singleton and return the same result as the instance
	 * methods.
	 */
	public static boolean removeByPath(IPath fullPath) {
		return getInstance().removeConnectionAt(fullPath);
	}

	public static boolean register(DatabaseConnection child) {
		return getInstance().addChildren(child);
	}
}
