package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static library for the schema files of the database model, the counterpart of SqlLoader for
 * schemas.
 */
public class SchemaValidator {

	/**
	 * Removes the schema bookmarked at path from its connection and writes the connection's file
	 * again (DatabaseConnectionHelper.removeChild).
	 */
	public static void removeSchema(IPath path, List excluding, IProgressMonitor monitor) {
		// This uses the same message key as loadSchema and generateFile.
		DatabaseConnectionHelper.removeChild(path, excluding, 941,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseSchema find(DatabaseConnection connection, IPath p) {
						return connection.findSchemaByPath(p);
					}
				}, monitor);
	}

	/**
	 * Finds the schema model of a workspace file (DatabaseConnectionHelper.findChild). Returns null
	 * when no connection knows the file.
	 */
	public static DatabaseSchema loadSchema(IResource resource) {
		return (DatabaseSchema) DatabaseConnectionHelper.findChild(resource, 941,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseSchema find(DatabaseConnection connection, IPath location) {
						return connection.findSchemaByFile(location);
					}
				});
	}

	/**
	 * Writes the schema's XML to its file: a workspace file when the schema lies in a workspace
	 * container, created and bookmarked if missing, otherwise the file in the plug-in's state
	 * location. Returns the workspace file, or null for a file outside the workspace.
	 */
	public static IFile generateFile(DatabaseSchema schema, IProgressMonitor monitor)
			throws DatabaseException {
		byte[] content = schema.toXmlBytes();
		// A null content fails before any file is touched, with the same message as a failed
		// write.
		if (content == null) {
			throw new DatabaseException(MessageBundle.getMessage(1002) + " "
					+ MessageBundle.getMessage(941) + " " + schema.getFullPath2());
		}
		try {
			if (schema.getParent() instanceof IContainer) {
				ErrorDialogs writer = new ErrorDialogs();
				writer.setSourcePath(schema.getFullPath2());
				writer.setStream(new ByteArrayInputStream(content));
				IFile file;
				// An existing file is overwritten. A new one is created and only then bookmarked
				// under the schema's connection, so each file is bookmarked once.
				if (ErrorDialogs.getFileByPath(schema.getFullPath2()).exists()) {
					file = writer.writeFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
				} else {
					file = writer.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
					MessageBundle.addBookmark(schema.getFullPath2(), schema.getConnection());
				}
				// The info line is written only for workspace files; the local branch logs
				// nothing.
				if (DatabasePlugin.getPlugin().isInfoEnabled()) {
					DatabasePlugin.info(MessageBundle.getMessage(941) + " " + schema.getFullPath2()
							+ " " + MessageBundle.getMessage(744));
				}
				return file;
			}
			// The folders are created first because FileOutputStream cannot create them. The
			// result of mkdirs is not checked, so a failure shows up when the stream is opened.
			schema.getLocation2().toFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(schema.getLocation2().toFile());
			try {
				out.write(content);
			} finally {
				// The stream is closed in finally, so the file handle is released even when the
				// write throws.
				out.close();
			}
			return null;
		} catch (Exception e) {
			// An interrupted or failed workspace write, or a failed local write.
			throw new DatabaseException(MessageBundle.getMessage(1002) + " "
					+ MessageBundle.getMessage(941) + " " + schema.getFullPath2(), e);
		}
	}

	/**
	 * Same as generateFile, including its null return outside the workspace.
	 */
	public static IFile saveSchema(DatabaseSchema schema, IProgressMonitor monitor)
			throws DatabaseException { return generateFile(schema, monitor); }

	/**
	 * Writes the schema's file after its model changed. A failure is logged and gives false.
	 */
	public static boolean validate(DatabaseSchema schema, IProgressMonitor monitor) {
		try {
			// The returned file is dropped; only whether the write threw counts.
			generateFile(schema, monitor);
			return true;
		} catch (DatabaseException e) {
			DatabasePlugin.log(e);
			return false;
		}
	}

	public static boolean validate(DatabaseSchema schema) { return validate(schema, null); }

	/**
	 * Like validate, this writes the schema's file rather than only checking it.
	 */
	public static boolean isValid(DatabaseSchema schema) { return validate(schema); }
}
