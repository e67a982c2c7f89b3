package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static library for the data files of the database model, the counterpart of SqlLoader for data
 * files.
 */
public class DataLoader {

	/**
	 * Removes the data file bookmarked at path from its connection and writes the connection's file
	 * again, as SqlLoader.removeSqlExcluding does for scripts. Nothing is written when the
	 * connection the bookmark points to is in excluding; only the bookmark goes then.
	 */
	public static void removeData(IPath path, List excluding, IProgressMonitor monitor) {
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
		DatabaseData data = connection != null ? connection.findDataByPath(path) : null;
		if (data == null) {
			MessageBundle.removeBookmark(path);
			return;
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(794) + " " + connection.getFullPath2() + " "
					+ MessageBundle.getMessage(619) + " " + MessageBundle.getMessage(976) + " "
					+ path);
		}
		if (connection.removeChildren(data)) {
			try {
				DatabaseConnectionHelper.generateFile(connection, monitor);
				MessageBundle.removeBookmark(path);
			} catch (Throwable t) {
				DatabasePlugin.log(MessageBundle.getMessage(1002) + " " + MessageBundle.getMessage(794), t);
			}
		}
	}

	/**
	 * Finds the data file model of a workspace file: through the bookmark on the file's path, or else by
	 * reading the connection files of its project, in which case the bookmark is added. Returns
	 * null when no connection knows the file.
	 */
	public static DatabaseData loadData(IResource resource) {
		if (resource == null) {
			return null;
		}
		try {
			DatabaseConnection connection = DatabaseBookmarks.getInstance().getConnection(
					resource.getFullPath());
			if (connection != null) {
				DatabaseData data = connection.findDataByFile(resource.getLocation());
				if (data != null) {
					if (DatabasePlugin.getPlugin().isInfoEnabled()) {
						DatabasePlugin.info(MessageBundle.getMessage(1007) + " "
								+ MessageBundle.getMessage(976) + " " + MessageBundle.getMessage(1010)
								+ " " + resource.getFullPath());
					}
					return data;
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
				DatabaseData data = connection.findDataByFile(resource.getLocation());
				if (data != null) {
					MessageBundle.addBookmark(data.getFullPath2(), connection);
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * Writes the data file again, its DOCTYPE naming the current location of its DTD. A failure
	 * has been logged and shown by DataImportTask and becomes a DatabaseException.
	 */
	public static void generateFile(DatabaseData data, IProgressMonitor monitor)
			throws DatabaseException {
		if (!new DataImportTask(data).importData(monitor)) {
			throw new DatabaseException();
		}
	}

	/**
	 * Creates the data file in the workspace and fills it with the rows of the connection's tables
	 * (the Torque data templates), its DOCTYPE naming dtd. A failure has been logged and shown by
	 * DataImportTask and becomes a DatabaseException.
	 */
	public static IFile createDataFile(DatabaseDTD dtd, DatabaseData data, IProgressMonitor monitor)
			throws DatabaseException {
		DataImportTask task = new DataImportTask(data);
		if (!task.createFromDtd(dtd, monitor)) {
			throw new DatabaseException();
		}
		return task.getImportedFile();
	}
}
