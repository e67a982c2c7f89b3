package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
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
	 * again (DatabaseConnectionHelper.removeChild).
	 */
	public static void removeData(IPath path, List excluding, IProgressMonitor monitor) {
		// The finder matches by bookmarked path, not by file location as loadData does, so a
		// bookmark can be removed even when its file is gone.
		DatabaseConnectionHelper.removeChild(path, excluding, 976,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseData find(DatabaseConnection connection, IPath p) {
						return connection.findDataByPath(p);
					}
				}, monitor);
	}

	/**
	 * Finds the data file model of a workspace file (DatabaseConnectionHelper.findChild). Returns null
	 * when no connection knows the file.
	 */
	public static DatabaseData loadData(IResource resource) {
		// The finder returns DatabaseData, so the cast holds for whatever it found; null passes
		// through the cast unchanged.
		return (DatabaseData) DatabaseConnectionHelper.findChild(resource, 976,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseData find(DatabaseConnection connection, IPath location) {
						return connection.findDataByFile(location);
					}
				});
	}

	/**
	 * Writes the data file again, its DOCTYPE naming the current location of its DTD. A failure
	 * has been logged and shown by DataImportTask and becomes a DatabaseException.
	 */
	public static void generateFile(DatabaseData data, IProgressMonitor monitor)
			throws DatabaseException {
		// The exception carries no message of its own, because DataImportTask has already logged
		// and shown the failure.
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
		// The same task instance must be kept, since the created file is read back from it after
		// createFromDtd.
		DataImportTask task = new DataImportTask(data);
		if (!task.createFromDtd(dtd, monitor)) {
			throw new DatabaseException();
		}
		// Reached only when createFromDtd reported success.
		return task.getImportedFile();
	}
}
