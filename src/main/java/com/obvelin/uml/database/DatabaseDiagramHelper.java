package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDiagram;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static library for the diagram files of the database model, the counterpart of SqlLoader for
 * diagrams.
 */
public class DatabaseDiagramHelper {

	/**
	 * Removes the diagram bookmarked at path from its connection and writes the connection's file
	 * again, as SqlLoader.removeSqlExcluding does for scripts. Nothing is written when the
	 * connection the bookmark points to is in excluding; only the bookmark goes then.
	 */
	public static void removeDiagram(IPath path, List excluding, IProgressMonitor monitor) {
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
		DatabaseDiagram diagram = connection != null ? connection.findDiagramByPath(path) : null;
		if (diagram == null) {
			MessageBundle.removeBookmark(path);
			return;
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(794) + " " + connection.getFullPath2() + " "
					+ MessageBundle.getMessage(619) + " " + MessageBundle.getMessage(1005) + " "
					+ path);
		}
		if (connection.removeChildren(diagram)) {
			try {
				DatabaseConnectionHelper.generateFile(connection, monitor);
				MessageBundle.removeBookmark(path);
			} catch (Throwable t) {
				DatabasePlugin.log(MessageBundle.getMessage(1002) + " " + MessageBundle.getMessage(794), t);
			}
		}
	}

	/**
	 * Finds the diagram model of a workspace file: through the bookmark on the file's path, or else by
	 * reading the connection files of its project, in which case the bookmark is added. Returns
	 * null when no connection knows the file.
	 */
	public static DatabaseDiagram findDiagram(IResource resource) {
		if (resource == null) {
			return null;
		}
		try {
			DatabaseConnection connection = DatabaseBookmarks.getInstance().getConnection(
					resource.getFullPath());
			if (connection != null) {
				DatabaseDiagram diagram = connection.findDiagramByFile(resource.getLocation());
				if (diagram != null) {
					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info(MessageBundle.getMessage(1007) + " "
								+ MessageBundle.getMessage(1005) + " " + MessageBundle.getMessage(1010)
								+ " " + resource.getFullPath());
					}
					return diagram;
				}
			}
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1008) + " " + resource.getFullPath(), t);
		}
		if (DatabasePlugin.getPlugin().isDebugEnabled()) {
			DatabasePlugin.debug(MessageBundle.getMessage(1522) + " " + resource.getProject().getName());
		}
		List connections = DatabaseConnectionHelper.findConnections(resource.getProject());
		if (connections != null) {
			for (int i = 0; i < connections.size(); i++) {
				DatabaseConnection connection = (DatabaseConnection) connections.get(i);
				DatabaseDiagram diagram = connection.findDiagramByFile(resource.getLocation());
				if (diagram != null) {
					MessageBundle.addBookmark(diagram.getFullPath2(), connection);
					return diagram;
				}
			}
		}
		return null;
	}

	/**
	 * Writes a diagram's file with DiagramPersister: the file of a new diagram (create) is made,
	 * the file of a renamed diagram is moved to its new name. A failure has been logged and shown
	 * by DiagramPersister and becomes a DatabaseException.
	 */
	public static void openDiagram(DatabaseDiagram diagram, boolean create, IProgressMonitor monitor)
			throws DatabaseException {
		DiagramPersister persister = new DiagramPersister();
		if (!(create ? persister.save(diagram, monitor) : persister.rename(diagram, monitor))) {
			throw new DatabaseException();
		}
	}
}
