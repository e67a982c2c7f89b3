package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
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
	 * again (DatabaseConnectionHelper.removeChild).
	 */
	public static void removeDiagram(IPath path, List excluding, IProgressMonitor monitor) {
		// The path, the exclusion list and 1005 are passed to removeChild as they stand.
		DatabaseConnectionHelper.removeChild(path, excluding, 1005,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseDiagram find(DatabaseConnection connection, IPath p) {
						return connection.findDiagramByPath(p);
					}
				}, monitor);
	}

	/**
	 * Finds the diagram model of a workspace file (DatabaseConnectionHelper.findChild). Returns null
	 * when no connection knows the file.
	 */
	public static DatabaseDiagram findDiagram(IResource resource) {
		return (DatabaseDiagram) DatabaseConnectionHelper.findChild(resource, 1005,
				new DatabaseConnectionHelper.ChildFinder() {
					// Looks up by file location, where removeDiagram looks up by bookmarked path.
					public DatabaseDiagram find(DatabaseConnection connection, IPath location) {
						return connection.findDiagramByFile(location);
					}
				});
	}

	/**
	 * Writes a diagram's file with DiagramPersister: the file of a new diagram (create) is made,
	 * the file of a renamed diagram is moved to its new name. A failure has been logged and shown
	 * by DiagramPersister and becomes a DatabaseException.
	 */
	public static void openDiagram(DatabaseDiagram diagram, boolean create, IProgressMonitor monitor)
			throws DatabaseException {
		DiagramPersister persister = new DiagramPersister();
		// create chooses save, otherwise rename; either one returning false ends in an exception
		// with no message, since the failure has already been reported.
		if (!(create ? persister.save(diagram, monitor) : persister.rename(diagram, monitor))) {
			throw new DatabaseException();
		}
	}
}
