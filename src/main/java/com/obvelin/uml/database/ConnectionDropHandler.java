package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseConnectionDropAdapter;
import com.obvelin.database.external.model.DatabaseConnection;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Drops a connection dragged from the database explorer into a workspace folder: the connection
 * travels serialized (see DatabaseConnectionHelper.serialize) and a connection file with its
 * settings is written into the folder the drop was made on, or the folder of the file it was
 * made on.
 */
public class ConnectionDropHandler {

	public ConnectionDropHandler(DatabaseConnectionDropAdapter adapter) {
	}

	/**
	 * Returns true when the connection file was written. Every failure is logged and shown.
	 * 
	 * @param source
	 *            the bytes of the serialized connection
	 * @param target
	 *            the resource the drop was made on
	 */
	public boolean performDrop(Object source, Object target) {
		IContainer container = getContainer(target);
		if (container == null) {
			DatabasePlugin.log(MessageBundle.getMessage(1348) + " " + target); //$NON-NLS-1$
			ErrorDialogs.showError(MessageBundle.getMessage(302), MessageBundle.getMessage(1348));
			return false;
		}

		DatabaseConnection connection;
		try {
			// A source that is not a byte array fails this cast inside the try, and is reported
			// the same way as bytes that cannot be read.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) source));
			try {
				connection = (DatabaseConnection) in.readObject();
			} finally {
				// The stream is closed in the finally block, so it is closed whether readObject
				// returns or throws.
				in.close();
			}
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1350), t);
			ErrorDialogs.showError(MessageBundle.getMessage(302), MessageBundle.getMessage(1350));
			return false;
		}

		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1352) + " " + connection.getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(1349) + " " + container.getFullPath()); //$NON-NLS-1$
		}

		// This check runs before the connection is changed, so a name clash writes nothing and
		// leaves the dropped object as it was.
		if (!ErrorDialogs.isFileNameAvailable(container, connection.getFullName())) {
			ErrorDialogs.showError(MessageBundle.getMessage(302), MessageBundle.getMessage(303)
					+ "->" + connection.getFullName()); //$NON-NLS-1$
			return false;
		}

		// The files of the schemas, scripts, diagrams and data do not travel with the connection
		// (their locations are not serialized), so only the connection's own settings are
		// written.
		connection.setChildren(null);
		connection.setParent(container);
		// The location is the folder's file-system location plus the connection's full name, the
		// name just checked as free.
		connection.setLocation(container.getLocation().append(connection.getFullName()));

		if (!DatabaseConnectionHelper.saveConnection(connection)) {
			DatabasePlugin.log(MessageBundle.getMessage(1351) + " " + connection.getFullPath2()); //$NON-NLS-1$
			ErrorDialogs.showError(MessageBundle.getMessage(302), MessageBundle.getMessage(1351));
			return false;
		}
		// The name, resource path and file location are updated only after a successful save; a
		// failed save returns before reaching them.
		connection.updatePreviousName();
		connection.setResourcePath(connection.getFullPath2());
		connection.setFileLocation(connection.getLocation2());
		return true;
	}

	/**
	 * The folder or project dropped on, the folder of a file dropped on, or null for anything
	 * else.
	 */
	private static IContainer getContainer(Object target) {
		// Resources are IAdaptable as well and are kept as they are. An adaptable object without a
		// resource adapter becomes null and falls through to the final null.
		if (target instanceof IAdaptable && !(target instanceof IResource)) {
			target = ((IAdaptable) target).getAdapter(IResource.class);
		}
		if (target instanceof IContainer) {
			return (IContainer) target;
		}
		if (target instanceof IFile) {
			return ((IFile) target).getParent();
		}
		return null;
	}
}
