/*
 * Loads JDBC drivers, opens short-lived connections to test them, checks schema support and lists
 * schemas, and manages the workspace's connection models. Those models are looked up in
 * WorkspaceDatabase by path, built from connection files when absent, and found by walking a
 * project's folders. Bookmarks map each child's path to its owning connection. Writes go through
 * generateFile, which saveConnection and removeChild call, and runWithProgress re-registers
 * bookmarks for every child and then refreshes the explorer views. Several methods compare the
 * current thread with the display thread and use syncExec otherwise, so model changes run on the
 * UI thread.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.database.external.model.WorkspaceDatabase;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class DatabaseConnectionHelper {
	/**
	 * Returns true at once when driver is exactly "none" (case-sensitive), without loading
	 * anything. Otherwise it instantiates the class through a class loader built from urls. Every
	 * failure logs, shows an error dialog and returns false, and the info box appears only on
	 * success with message set.
	 */
	public static boolean loadDriver(String driver, URL[] urls, boolean message) {
		if ("none".compareTo(driver) != 0) { // $NON-NLS-1$
			Driver drv = null;
			try {
				drv = ConnectionManager.instantiateDriver(driver,
						DatabasePlugin.getClassLoader(urls));
			} catch (ClassNotFoundException exc) {
				DatabasePlugin.log(MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
						+ driver, exc);
				ErrorDialogs.showError(MessageBundle.getMessage(34),
						MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
								+ driver);
				return false;
			} catch (InstantiationException exc) {
				DatabasePlugin.log(MessageBundle.getMessage(796) + "->" //$NON-NLS-1$
						+ driver, exc);
				ErrorDialogs.showError(MessageBundle.getMessage(34),
						MessageBundle.getMessage(796) + "->" //$NON-NLS-1$
								+ driver);
				return false;
			} catch (IllegalAccessException exc) {
				DatabasePlugin.log(MessageBundle.getMessage(796) + "->" //$NON-NLS-1$
						+ driver, exc);
				ErrorDialogs.showError(MessageBundle.getMessage(34),
						MessageBundle.getMessage(796) + "->" //$NON-NLS-1$
								+ driver);
				return false;
			} catch (Throwable exc) {
				DatabasePlugin.log(MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
						+ driver, exc);
				ErrorDialogs.showError(MessageBundle.getMessage(34),
						MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
								+ driver);
				return false;
			}
			// A driver that instantiates to null is reported with the same message as a class that
			// cannot be found.
			if (null == drv) {
				DatabasePlugin.log(MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
						+ driver);
				ErrorDialogs.showError(MessageBundle.getMessage(34),
						MessageBundle.getMessage(795) + "->" //$NON-NLS-1$
								+ driver);
				return false;
			}
			if (message) {
				MessageBox box = new MessageBox(DatabasePlugin
						.getActiveWorkbenchShell(), SWT.APPLICATION_MODAL
						| SWT.ICON_INFORMATION | SWT.OK);
				box.setText(MessageBundle.getMessage(32));
				box.setMessage(MessageBundle.getMessage(33) + "->" + driver); //$NON-NLS-1$ //$NON-NLS-2$
				box.open();
			}
		}
		return true;
	}

	/**
	 * Opens a connection and closes it at once. A null or blank url returns false without any
	 * dialog, while an open that fails or yields null always shows an error dialog, whatever
	 * message is.
	 */
	public static boolean testConnection(String driver, final String url,
			String user, String password, URL[] urls, boolean message) {
		if (null == url || url.trim().length() == 0)
			return false;
		Connection cnnx = null;
		try {
			cnnx = ConnectionManager.openConnection(driver, DatabasePlugin
					.getClassLoader(urls), url, user, password);
			if (cnnx == null) {
				DatabasePlugin.log(MessageBundle.getMessage(798) + "->" + url); //$NON-NLS-1$
				ErrorDialogs.showError(MessageBundle.getMessage(77),
						MessageBundle.getMessage(78) + "->" + url); //$NON-NLS-1$
				return false;
			}
			// The connection is only a probe, so it is closed before any success box is shown.
			ConnectionManager.closeConnection(cnnx);
		} catch (DatabaseException exc) {
			DatabasePlugin.log(MessageBundle.getMessage(798) + "->" + url, //$NON-NLS-1$
					exc);
			ErrorDialogs.showError(MessageBundle.getMessage(77),
					MessageBundle.getMessage(78) + "->" + url); //$NON-NLS-1$
			return false;
		}
		if (message) {
			MessageBox box = new MessageBox(DatabasePlugin
					.getActiveWorkbenchShell(), SWT.APPLICATION_MODAL
					| SWT.ICON_INFORMATION | SWT.OK);
			box.setText(MessageBundle.getMessage(75));
			box.setMessage(MessageBundle.getMessage(76) + "->" + url); //$NON-NLS-1$
			box.open();
		}
		return true;
	}

	/**
	 * Returns true only when the connection opens and the metadata reports schema support. An
	 * SQLException during that check is logged and counts as no support, so the result is false
	 * but no failure dialog for the connection appears.
	 */
	public static boolean verifyConnection(String driver, final String url,
			String user, String password, URL[] urls, boolean message) {
		if (null == url || url.trim().length() == 0)
			return false;
		Connection cnnx = null;
		boolean schema = false;
		try {
			cnnx = ConnectionManager.openConnection(driver, DatabasePlugin
					.getClassLoader(urls), url, user, password);
			if (cnnx == null) {
				DatabasePlugin.log(MessageBundle.getMessage(798) + "->" + url); //$NON-NLS-1$
				ErrorDialogs.showError(MessageBundle.getMessage(77),
						MessageBundle.getMessage(1341));
				return false;
			}
			try {
				schema = MetaDataSupport.hasSchemaSupport(cnnx);
			} catch (SQLException exc) {
				DatabasePlugin.log(MessageBundle.getMessage(1341), exc);
			}
			// Closed before the optional warning so the modal dialog does not keep the connection
			// open.
			ConnectionManager.closeConnection(cnnx);
			// The no-schema warning depends on message, whereas a failure to connect always shows
			// a dialog.
			if (message && !schema) {
				ErrorDialogs.showError(MessageBundle.getMessage(77),
						MessageBundle.getMessage(1340));
			}
		} catch (DatabaseException exc) {
			DatabasePlugin.log(MessageBundle.getMessage(1341), exc);
			ErrorDialogs.showError(MessageBundle.getMessage(77),
					MessageBundle.getMessage(1341) + "->" + url); //$NON-NLS-1$
			return false;
		}
		return schema;
	}

	/**
	 * Never returns null: a blank url, a null connection or any Throwable yields the list
	 * collected so far, possibly empty. Failures are only logged, with no dialog.
	 */
	public static List listSchemas(String driver, final String url,
			String user, String password, URL[] urls) {
		List schemas = new ArrayList();
		if (null == url || url.trim().length() == 0)
			return schemas;
		Connection cnnx = null;
		try {
			cnnx = ConnectionManager.openConnection(driver, DatabasePlugin
					.getClassLoader(urls), url, user, password);
			if (cnnx == null) {
				DatabasePlugin.log(MessageBundle.getMessage(798) + "->" + url); //$NON-NLS-1$
				return schemas;
			}
			DatabaseMetaData metaData = cnnx.getMetaData();
			ResultSet resultSet = metaData.getSchemas();
			if (resultSet != null) {
				try {
					while (resultSet.next()) {
						// Column 1 of DatabaseMetaData.getSchemas is the schema name
						// (TABLE_SCHEM).
						schemas.add(resultSet.getString(1));
					}
				} finally {
					// The finally block closes the result set even when reading stops partway,
					// before the connection is closed.
					resultSet.close();
				}
			}
			ConnectionManager.closeConnection(cnnx);
		} catch (Throwable exc) {
			DatabasePlugin.log(MessageBundle.getMessage(1341), exc);
		}
		return schemas;
	}

	public static DatabaseConnection getConnection(IResource file) {
		return getOrCreateConnection(file, null);
	}

	/**
	 * When old names a registered connection, that connection is relocated to file and returned.
	 * Otherwise the connection registered at file's path is returned, or a new one is built from
	 * file, its children are loaded and it is registered. Returns null for a null file or when
	 * loading the children fails.
	 */
	public static DatabaseConnection getOrCreateConnection(IResource file,
			IPath old) {
		if (null == file)
			return null;
		WorkspaceDatabase database = WorkspaceDatabase.getInstance();
		if (null != old) {
			final DatabaseConnection connection = database.getConnection(old);
			if (null != connection) {
				// Registry changes must run on the display thread. syncExec blocks until the
				// Runnable finishes, so the connection returned below already has the move
				// applied.
				if (DatabasePlugin.getActiveWorkbenchShell().getDisplay()
						.getThread() == Thread.currentThread()) {
					// Same parent folder means a plain move: for example old /p/db/a and file
					// /p/db/b both give "/p/db". Otherwise the entry is removed and the connection
					// is re-read from the new file and registered again.
					if (file.getFullPath().removeLastSegments(1).toString()
							.equals(old.removeLastSegments(1).toString())) {
						database.moveConnection(file, old);
					} else {
						database.removeConnectionAt(old);
						connection.initFromResource(file);
						database.putConnection(connection);
					}
				} else
					DatabasePlugin.getActiveWorkbenchShell().getDisplay()
							.syncExec(new Runnable() {
								public void run() {
									if (file.getFullPath()
											.removeLastSegments(1).toString()
											.equals(
													old.removeLastSegments(1)
															.toString())) {
										database.moveConnection(file, old);
									} else {
										database.removeConnectionAt(old);
										connection.initFromResource(file);
										database.putConnection(connection);
									}
								}
							});
				return connection;
			}
		}
		DatabaseConnection connection = database.getConnection(file
				.getFullPath());
		if (connection != null)
			return connection;

		// The new connection's parent is the file's parent container, and it is initialised from
		// the file before its children load.
		final DatabaseConnection newConnection = new DatabaseConnection(file
				.getParent());
		newConnection.initFromResource(file);
		if (DatabasePlugin.getActiveWorkbenchShell().getDisplay().getThread() == Thread
				.currentThread()) {
			if (newConnection.loadChildren()) {
				database.addChildren(newConnection);
				return newConnection;
			}
		} else {
			// A one-element array lets the anonymous Runnable report back. syncExec waits, so
			// connected[0] is read only after run completes.
			final boolean[] connected = new boolean[1];
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
					new Runnable() {
						public void run() {
							if (newConnection.loadChildren()) {
								database.addChildren(newConnection);
								connected[0] = true;
							}
						}
					});
			if (connected[0])
				return newConnection;
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when the folder yields no connection. The owning Java
	 * project's output location is found so that the recursive walk skips it.
	 */
	public static List findConnections(IContainer folder) {
		IPath loc = null;
		ErrorDialogs.prepareContainer(folder);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IJavaModel jModel = JavaCore.create(root);
		if (jModel != null) {
			IJavaProject p = jModel.getJavaProject(folder.getProject()
					.getName());
			if (p != null) {
				try {
					// When the output location cannot be read, loc stays null and no folder is
					// skipped.
					loc = p.getOutputLocation();
				} catch (JavaModelException exc) {
				}
			}
		}
		IResource[] resources = null;
		try {
			resources = folder.members();
		} catch (CoreException exc) {
			DatabasePlugin.log(MessageBundle.getMessage(1009), exc);
		}
		if (resources != null) {
			List conns = collectConnections(resources, loc);
			if (conns != null)
				return conns;
		}
		return null;
	}

	/**
	 * Walks resources depth-first, turning each connection file into a connection through
	 * getConnection, so already registered connections are reused and new ones registered. Returns
	 * null when nothing was found, which callers test instead of an empty list.
	 */
	private static List collectConnections(IResource[] resources,
			IPath javaLocation) {
		List connections = new ArrayList();
		for (int i = 0; i < resources.length; i++) {
			if (resources[i].getType() == IResource.FILE) {
				// Matches OS paths ending in "." + DEFAULT_NAME + "." + the separator token, or in
				// "." + DEFAULT_NAME alone.
				if (resources[i].getLocation().toOSString().endsWith(
						"." + DatabaseConnection.DEFAULT_NAME //$NON-NLS-1$
								+ "." + Database.EXTENSION_SEPARATOR_TOKEN) || resources[i].getLocation().toOSString().endsWith("." + DatabaseConnection.DEFAULT_NAME)) //$NON-NLS-1$
				{
					DatabaseConnection connection = getConnection(resources[i]);
					if (null != connection)
						connections.add(connection);
				}
			} else if (resources[i] instanceof IContainer
					&& (null == javaLocation || !javaLocation.equals(resources[i].getFullPath()))) {
				// the Java output folder is skipped
				IResource[] members = null;
				try {
					// A folder whose members cannot be read is logged and skipped, and the walk
					// goes on with its siblings.
					members = ((IContainer) resources[i]).members();
				} catch (CoreException exc) {
					DatabasePlugin.log(MessageBundle.getMessage(1009), exc);
				}
				if (members != null) {
					List conns = collectConnections(members, javaLocation);
					if (null != conns)
						connections.addAll(conns);
				}
			}
		}
		// Turning an empty list into null lets the recursive caller and findConnections skip empty
		// subtrees with a null check.
		return connections.size() == 0 ? null : connections;
	}

	/**
	 * Looks up one kind of child of a connection (schema, data file, diagram, DTD) by a path, for
	 * removeChild and findChild.
	 */
	public interface ChildFinder {
		Database find(DatabaseConnection connection, IPath path);
	}

	/**
	 * Removes the child that finder finds at the bookmarked path from its connection and writes the
	 * connection's file again, as SqlLoader.removeSqlExcluding does for scripts. Nothing is written
	 * when the connection the bookmark points to is in excluding; only the bookmark goes then. kind
	 * is the message naming the child in the log.
	 */
	public static void removeChild(IPath path, List excluding, int kind, ChildFinder finder,
			IProgressMonitor monitor) {
		IPath targetPath = DatabaseBookmarks.getInstance().getTarget(path);
		if (targetPath == null || (excluding != null && excluding.contains(targetPath))) {
			MessageBundle.removeBookmark(path);
			return;
		}
		DatabaseConnection connection = null;
		try {
			connection = DatabaseBookmarks.getInstance().getConnection(path);
		} catch (DatabaseException e) {
			DatabasePlugin.log(e);
			return;
		}
		// A connection that cannot be resolved, or that has no such child, leaves only a stale
		// bookmark, which is dropped.
		Database child = connection != null ? finder.find(connection, path) : null;
		if (child == null) {
			MessageBundle.removeBookmark(path);
			return;
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(794) + " " + connection.getFullPath2() + " "
					+ MessageBundle.getMessage(619) + " " + MessageBundle.getMessage(kind) + " "
					+ path);
		}
		// The file is rewritten only when removal changed the connection. The bookmark goes only
		// after a successful write, so a failed write logs and keeps the bookmark.
		if (connection.removeChildren(child)) {
			try {
				generateFile(connection, monitor);
				MessageBundle.removeBookmark(path);
			} catch (Throwable t) {
				DatabasePlugin.log(MessageBundle.getMessage(1002) + " " + MessageBundle.getMessage(794), t);
			}
		}
	}

	/**
	 * Finds the child that finder finds at a workspace file's location: through the bookmark on the
	 * file's path, or else by reading the connection files of its project, in which case the
	 * bookmark is added. Returns null when no connection knows the file. kind is the message naming
	 * the child in the log.
	 */
	public static Database findChild(IResource resource, int kind, ChildFinder finder) {
		if (resource == null) {
			return null;
		}
		try {
			DatabaseConnection connection = DatabaseBookmarks.getInstance().getConnection(
					resource.getFullPath());
			if (connection != null) {
				// The bookmark is keyed by the workspace path, but the finder matches the child by
				// the resource's file-system location.
				Database child = finder.find(connection, resource.getLocation());
				if (child != null) {
					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info(MessageBundle.getMessage(1007) + " "
								+ MessageBundle.getMessage(kind) + " " + MessageBundle.getMessage(1010)
								+ " " + resource.getFullPath());
					}
					return child;
				}
			}
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1008) + " " + resource.getFullPath(), t);
		}
		if (DatabasePlugin.getPlugin().isDebugEnabled()) {
			DatabasePlugin.debug(MessageBundle.getMessage(1522) + " " + resource.getProject().getName());
		}
		List connections = findConnections(resource.getProject());
		if (connections != null) {
			for (int i = 0; i < connections.size(); i++) {
				DatabaseConnection connection = (DatabaseConnection) connections.get(i);
				Database child = finder.find(connection, resource.getLocation());
				if (child != null) {
					// Bookmarking the child's path lets the next lookup for this file take the
					// fast path above.
					MessageBundle.addBookmark(child.getFullPath2(), connection);
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the Java-serialised connection, or null when its schema is neither initialised nor
	 * loaded. Any Throwable, including one from getSchema, is logged and also gives null.
	 */
	public static byte[] serialize(DatabaseConnection connection) {
		ObjectOutputStream os;
		ByteArrayOutputStream byteStream;
		try {
			if (!(connection.getSchema().isInitialized() || connection.getSchema()
					.isSchemaLoaded()))
				return null;
			byteStream = new ByteArrayOutputStream();
			os = new ObjectOutputStream(byteStream);
			os.writeObject(connection);
			os.flush();
			// The object stream is flushed and closed before the bytes are taken, so its buffered
			// data and trailing block are in the array.
			os.close();
			byteStream.close();
			return byteStream.toByteArray();
		} catch (Throwable exc) {
			DatabasePlugin.log(MessageBundle.getMessage(1012) + " " + //$NON-NLS-1$
					MessageBundle.getMessage(1011)
					+ " " + MessageBundle.getMessage(794), exc); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * For a non-connection, returns its own file when it has one and is attached, else an empty
	 * array. For a connection with bookmarks, returns the bookmarked resources followed by the
	 * connection file. Otherwise the children are loaded if needed and their files are listed.
	 * Returns null only when the connection has no file.
	 */
	public static IResource[] getResources(Database db) {
		if (!(db instanceof DatabaseConnection)) {
			if (null != db.getFile2() && db.isAttached())
				return new IResource[] { db.getFile2() };
			return new IResource[] {};
		}
		IPath[] paths = DatabaseBookmarks.getInstance().getBookmarksFor(
				db.getFullPath2());
		if (paths != null && paths.length > 0) {
			// One slot more than the bookmarks for the connection file, which goes last: two
			// bookmarks give an array of three.
			IResource[] resources = new IResource[paths.length + 1];
			for (int i = 0; i < paths.length; i++) {
				resources[i] = ErrorDialogs.findResource(paths[i]);
			}
			resources[paths.length] = db.getFile2();
			return resources;
		}
		DatabaseConnection connection = (DatabaseConnection) db;
		if (connection.getFile2() == null)
			return null;
		if (!connection.isLoaded()) {
			// If the children cannot be loaded, only the connection's own file is reported.
			if (!connection.loadChildren())
				return new IResource[] { connection.getFile2() };
		}
		ArrayList children = new ArrayList();
		// The connection file comes first, then each child's file in child order. A schema or data
		// child also adds its linked database's file when the child is initialised or loaded and
		// the link is attached.
		children.add(connection.getFile2());
		for (int i = 0; i < connection.getChildren().size(); i++) {
			if (connection.getChildren().get(i) instanceof DatabaseSchema) {
				DatabaseSchema schema = (DatabaseSchema) connection
						.getChildren().get(i);
				children.add(schema.getFile2());
				if ((schema.isInitialized() || schema
						.isSchemaLoaded())
						&& null != schema
								.getLinkedDatabase()) {
					if (schema.getLinkedDatabase().isAttached())
						children.add(schema
								.getLinkedDatabase().getFile2());
				}
			} else if (connection.getChildren().get(i) instanceof DatabaseData) {
				DatabaseData data = (DatabaseData) connection.getChildren().get(
						i);
				children.add(data.getFile2());
				if ((data.isInitialized() || data
						.isDataLoaded())
						&& null != data.getLinkedDatabase()) {
					if (data.getLinkedDatabase().isAttached())
						children.add(data.getLinkedDatabase()
								.getFile2());
				}
			} else if (connection.getChildren().get(i) instanceof DatabaseSQL) {
				DatabaseSQL sql = (DatabaseSQL) connection.getChildren()
						.get(i);
				children.add(sql.getFile2());
			} else if (connection.getChildren().get(i) instanceof DatabaseDiagram) {
				DatabaseDiagram diagram = (DatabaseDiagram) connection
						.getChildren().get(i);
				children.add(diagram.getFile2());
			}
		}
		IResource[] result = new IResource[children.size()];
		children.toArray(result);
		return result;
	}

	/**
	 * Writes the connection file through ConnectionFileWriter and returns the file written. A
	 * failed save throws a DatabaseException with no message, and database editors are closed only
	 * when the connection's parent is an EclipseDatabase.
	 */
	public static IFile generateFile(DatabaseConnection connection,
			IProgressMonitor monitor) throws DatabaseException {
		ConnectionFileWriter writer = new ConnectionFileWriter(connection);
		if (!writer.save(monitor))
			throw new DatabaseException();
		if (connection.getParent() instanceof EclipseDatabase)
			DatabaseUtils.closeDatabaseEditors((Database) connection);
		return writer.getFile();
	}

	/**
	 * Runs generateFile inside a WorkspaceModifyOperation and returns whether it finished. The
	 * array carries the result out of the anonymous operation.
	 */
	public static boolean saveConnection(final DatabaseConnection connection) {
		final boolean[] result = new boolean[1];
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor)
					throws CoreException {
				try {
					monitor.beginTask(MessageBundle.getMessage(794) + " " //$NON-NLS-1$
							+ MessageBundle.getMessage(933), 1);
					try {
						DatabaseConnectionHelper.generateFile(connection,
								monitor);
					} catch (Throwable exc) {
						// A failure inside generateFile leaves result false and is neither logged
						// nor shown here.
						return;
					}
					monitor.worked(1);
					result[0] = true;
				} finally {
					monitor.done();
				}
			}
		};
		try {
			operation.run(null);
		} catch (final Throwable exc) {
			DatabasePlugin.log(MessageBundle.getMessage(233),
					new DatabaseException(exc));
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(
					new Runnable() {
						public void run() {
							ErrorDialogs.showException(
									MessageBundle.getMessage(231),
									exc);
						}
					});
			return false;
		}
		return result[0];
	}

	/**
	 * Does nothing for a null connection or one without children; otherwise it refreshes that
	 * single connection through runWithProgress.
	 */
	public static void refreshConnection(DatabaseConnection old, Shell shell) {
		if (null == old || null == old.getChildren()) {
			return;
		}
		runWithProgress(new Object[] { old }, shell);
		return;
	}

	/**
	 * For each DatabaseConnection in connections, re-registers the bookmark of every child, and of
	 * the attached linked database of each loaded schema or data child, to that connection. It
	 * refreshes the explorer views after each connection and finally runs ProgressTasks, all under
	 * a busy cursor with progress.
	 */
	public static void runWithProgress(final Object[] connections,
			final Shell shell) {
		if (null == connections || connections.length == 0) {
			return;
		}
		WorkspaceModifyOperation operation = new WorkspaceModifyOperation() {
			@Override
			protected void execute(IProgressMonitor monitor)
					throws CoreException {
				try {
					// Total work is the sum of child counts plus one for the final ProgressTasks
					// step: connections with 3 and 4 children give 8 units.
					int worked = 0;
					for (int j = 0; j < connections.length; ++j) {
						if (connections[j] instanceof DatabaseConnection) {
							if (((DatabaseConnection) connections[j])
									.getChildren() != null) {
								worked += ((DatabaseConnection) connections[j])
										.getChildren().size();
							}
						}
					}
					monitor.beginTask(MessageBundle.getMessage(485),
							worked + 1);
					for (int index = 0; index < connections.length; ++index) {
						if (connections[index] != null
								&& connections[index] instanceof DatabaseConnection) {
							DatabaseConnection databaseConnection = (DatabaseConnection) connections[index];
							for (int i = 0; i < databaseConnection
									.getChildren().size(); ++i) {
								Database object = (Database) databaseConnection
										.getChildren().get(i);
								monitor.subTask(object.getFullPath2()
										.toString());
								// Removing before adding replaces any mapping of this path to
								// another connection.
								MessageBundle
										.removeBookmark(object.getFullPath2());
								MessageBundle.addBookmark(object
										.getFullPath2(), databaseConnection);
								if (object instanceof DatabaseSchema) {
									DatabaseSchema schema = (DatabaseSchema) object;
									// A schema that is neither initialised nor loaded is logged
									// and skipped, and its linked database is not re-bookmarked.
									if (!(schema.isInitialized() || schema
											.isSchemaLoaded())) {
										DatabasePlugin
												.log(MessageBundle
														.getMessage(1012)
														+ " " //$NON-NLS-1$
														+ MessageBundle
																.getMessage(1010)
														+ " " //$NON-NLS-1$
														+ MessageBundle
																.getMessage(941)
														+ " " //$NON-NLS-1$
														+ schema
																.getLocation2()
																.toOSString());
										continue;
									}
									if (null != schema.getLinkedDatabase()) {
										if (schema.getLinkedDatabase().isAttached()) {
											MessageBundle
													.removeBookmark(schema
															.getLinkedDatabase()
															.getFullPath2());
											MessageBundle.addBookmark(schema
													.getLinkedDatabase().getFullPath2(),
													databaseConnection);
										}
									}
								} else if (object instanceof DatabaseData) {
									DatabaseData data = (DatabaseData) object;
									// Data children follow the same rule as schemas: unloaded ones
									// are logged and skipped.
									if (!(data.isInitialized() || data
											.isDataLoaded())) {
										DatabasePlugin
												.log(MessageBundle
														.getMessage(1012)
														+ " " //$NON-NLS-1$
														+ MessageBundle
																.getMessage(1010)
														+ " " //$NON-NLS-1$
														+ MessageBundle
																.getMessage(976)
														+ " " //$NON-NLS-1$
														+ data
																.getLocation2()
																.toOSString());
										continue;
									}
									if (null != data.getLinkedDatabase()) {
										if (data.getLinkedDatabase()
												.isAttached()) {
											MessageBundle
													.removeBookmark(data
															.getLinkedDatabase()
															.getFullPath2());
											MessageBundle
													.addBookmark(
															data
																	.getLinkedDatabase()
																	.getFullPath2(),
															databaseConnection);
										}
									}
								}
								monitor.worked(1);
							}
							// The views are refreshed once per connection, on the display thread,
							// waiting for it when called from another thread.
							if (shell.getDisplay().getThread() == Thread
									.currentThread()) {
								DatabaseExplorer.refreshAllViews();
							} else {
								shell.getDisplay().syncExec(new Runnable() {
									public void run() {
										DatabaseExplorer.refreshAllViews();
									}
								});
							}
						}
					}
					monitor.subTask(MessageBundle.getMessage(494));
					// ProgressTasks runs with the same monitor and accounts for the extra unit
					// reserved in beginTask.
					ProgressTasks.run(monitor);
					monitor.worked(1);
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// busyCursorWhile shows a busy cursor and then a progress dialog while the operation
			// runs, and wraps exceptions it throws in InvocationTargetException.
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(
					operation);
		} catch (InterruptedException exc) {
		} catch (InvocationTargetException exc) {
			// A CoreException's own status is logged and shown in an ErrorDialog. Any other cause
			// is logged and shown with its message text.
			if (exc.getTargetException() instanceof CoreException) {
				DatabasePlugin.log(((CoreException) exc.getTargetException())
						.getStatus());
				ErrorDialog.openError(DatabasePlugin
						.getActiveWorkbenchShell().getShell(),
						MessageBundle.getMessage(482), null,
						((CoreException) exc.getTargetException()).getStatus());
			} else {
				DatabasePlugin.log(MessageBundle.getMessage(482), exc
						.getTargetException());
				ErrorDialogs.showError(
						MessageBundle.getMessage(482),
						exc.getTargetException().getMessage());
			}
		}
		return;
	}
}
