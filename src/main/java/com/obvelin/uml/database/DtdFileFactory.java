package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.engine.database.model.Database;
import org.apache.velocity.context.Context;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Static library for the DTD files of the database model. A DTD belongs to a schema or a data file
 * of a connection, and is bookmarked to that connection.
 */
public class DtdFileFactory {

	/**
	 * Drops the bookmark of a removed DTD. The schema or data file that names it keeps doing so;
	 * loading it again only warns that the DTD is missing, so nothing of it is written, whether
	 * or not its connection (connectionPaths), schema (schemaPaths) or data file (dataPaths) goes
	 * in the same change.
	 */
	public static void removeDtd(IPath path, List connectionPaths, List schemaPaths,
			List dataPaths, IProgressMonitor monitor) {
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1004) + " " + MessageBundle.getMessage(1010)
					+ " " + path);
		}
		MessageBundle.removeBookmark(path);
	}

	/**
	 * Finds the DTD model of a workspace file (DatabaseConnectionHelper.findChild). Returns null
	 * when no connection knows the file.
	 */
	public static DatabaseDTD loadDtd(IResource resource) {
		// The finder is tried on the connections; findDtd matches on the file system location, not
		// the workspace path.
		return (DatabaseDTD) DatabaseConnectionHelper.findChild(resource, 1004,
				new DatabaseConnectionHelper.ChildFinder() {
					public DatabaseDTD find(DatabaseConnection connection, IPath location) {
						return findDtd(connection, location);
					}
				});
	}

	/**
	 * Writes the DTD file a schema refers to. Its content is the plug-in DTD file at source (the
	 * DTD chosen on the page), or, with no source, the DTD's own file as last saved, so a renamed
	 * or moved DTD keeps its content. A DTD in a workspace container is written as that workspace
	 * file (created and bookmarked when missing), a DTD of the Database Explorer's own connections
	 * as the file at its location. A file already there is kept unless overwrite is set. A DTD with
	 * no such parent (the remote DTD or one used in place) has no file of its own: null is
	 * returned, as for a file outside the workspace.
	 */
	public static IFile saveDtd(DatabaseDTD dtd, IPath source, boolean overwrite,
			IProgressMonitor monitor) throws DatabaseException {
		// The parent decides where the file goes: a workspace container, the plug-in's own data
		// root, or nowhere.
		boolean inWorkspace = dtd.getParent() instanceof IContainer;
		if (!inWorkspace && !(dtd.getParent() instanceof EclipseDatabase)) {
			return null;
		}
		IPath from = (source != null) ? source : dtd.getFileLocation();
		// Outside the workspace file stays null, so a DTD of the data root is written but null is
		// still returned.
		IFile file = inWorkspace ? ErrorDialogs.getFileByPath(dtd.getFullPath2()) : null;
		boolean exists = inWorkspace ? file.exists() : dtd.getLocation2().toFile().exists();
		// Nothing is written when the file is kept, there is nothing to copy, or the source is the
		// target itself. Opening the target for output would empty it before it is read.
		if ((exists && !overwrite) || from == null || from.equals(dtd.getLocation2())) {
			return file;
		}
		try {
			InputStream in = new FileInputStream(from.toFile());
			try {
				if (inWorkspace) {
					ErrorDialogs writer = new ErrorDialogs();
					writer.setSourcePath(dtd.getFullPath2());
					writer.setStream(in);
					// Only a newly created file gets a bookmark; an overwritten one already has
					// one.
					if (exists) {
						file = writer.writeFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
					} else {
						file = writer.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
						MessageBundle.addBookmark(dtd.getFullPath2(), dtd.getConnection());
					}
				} else {
					// The folders are created first so FileOutputStream can open a file in a
					// folder that does not exist yet.
					dtd.getLocation2().toFile().getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(dtd.getLocation2().toFile());
					try {
						byte[] buffer = new byte[4096];
						// read returns -1 at end of stream; with a 4096-byte buffer it never
						// returns 0, so n > 0 stops only at the end.
						for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
							out.write(buffer, 0, n);
						}
					} finally {
						// The output is closed before the input.
						out.close();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing source, an interrupted or failed workspace write, or a failed local write.
			throw new DatabaseException(MessageBundle.getMessage(1002) + " "
					+ MessageBundle.getMessage(1004) + " " + dtd.getFullPath2(), e);
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1004) + " " + dtd.getFullPath2() + " "
					+ MessageBundle.getMessage(744));
		}
		return file;
	}

	/**
	 * Same as saveDtd.
	 */
	public static IFile create(DatabaseDTD dtd, IPath source, boolean overwrite,
			IProgressMonitor monitor) throws DatabaseException {
		return saveDtd(dtd, source, overwrite, monitor);
	}

	/**
	 * Creates the DTD file of a new data file: the workspace file is made and bookmarked, then the
	 * Torque data-DTD templates (under the templates project, as TorqueGenerator's data templates)
	 * write into it the DTD of the tables of the connection's first schema, which the data file
	 * names in its DOCTYPE.
	 */
	public static IFile createDtdFile(final DatabaseDTD dtd, IProgressMonitor monitor)
			throws DatabaseException {
		IFile file;
		try {
			ErrorDialogs writer = new ErrorDialogs();
			writer.setSourcePath(dtd.getFullPath2());
			// No stream is set, so the file starts empty; the templates write its content through
			// the file system.
			file = writer.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
			MessageBundle.addBookmark(dtd.getFullPath2(), dtd.getConnection());
			new TemplateGenerator2(new Path(MessageBundle.getString(806)).append(
					MessageBundle.getString(800)).toOSString(), new Path(ProjectFileImporter
					.getProjectPath()).append("Torque").toOSString()) { //$NON-NLS-1$
				@Override
				public Context createContext() throws Exception {
					Context context = super.createContext();
					String targetDatabase = DatabaseDefinition.toTargetDatabase(dtd.getConnection()
							.getDatabaseName());
					DatabaseSchema schema = dtd.getConnection().getFirstSchema();
					// The first schema's file is read into a Torque model, with the schema's
					// folder as the base directory.
					Database dataModel = new TorqueDatabaseBuilder(targetDatabase, "", schema
							.getLocation2().removeLastSegments(1)).build(schema.getLocation2()
							.toOSString());
					dataModel.setName(schema.getName());
					List dataModels = new ArrayList();
					dataModels.add(dataModel);
					context.put("dataModels", dataModels); //$NON-NLS-1$
					context.put("targetDatabase", targetDatabase); //$NON-NLS-1$
					// Only the file name goes to the templates; resolveOutputPath gives its
					// folder.
					context.put("outFile", dtd.getFullPath2().lastSegment()); //$NON-NLS-1$
					return context;
				}

				@Override
				public String resolveOutputPath() {
					return dtd.getLocation2().removeLastSegments(1).toOSString();
				}

				@Override
				public void onGenerated() {
				}
			}.generate();
			// The templates wrote outside the workspace API, so the file is refreshed for the
			// workspace to see its content.
			file.refreshLocal(IResource.DEPTH_ZERO, monitor);
		} catch (DatabaseException e) {
			// Rethrown as is, so it is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			// An interrupted or failed creation of the workspace file, or a failed refresh.
			throw new DatabaseException(MessageBundle.getMessage(1002) + " "
					+ MessageBundle.getMessage(1004) + " " + dtd.getFullPath2(), e);
		}
		if (DatabasePlugin.getPlugin().isInfoEnabled()) {
			DatabasePlugin.info(MessageBundle.getMessage(1004) + " " + dtd.getFullPath2() + " "
					+ MessageBundle.getMessage(1014));
		}
		return file;
	}

	/**
	 * The DTD at the location among those of the connection's schemas and data files, which are
	 * loaded for this when they are not yet.
	 */
	private static DatabaseDTD findDtd(DatabaseConnection connection, IPath location) {
		List children = connection.getChildren();
		// A connection with no children has no DTD.
		if (children == null) {
			return null;
		}
		for (int i = 0; i < children.size(); i++) {
			DatabaseDTD dtd = null;
			if (children.get(i) instanceof DatabaseSchema) {
				DatabaseSchema schema = (DatabaseSchema) children.get(i);
				// Only a schema or data file that is initialized or loaded is asked for its DTD.
				if (schema.isInitialized() || schema.isSchemaLoaded()) {
					dtd = schema.getDtd();
				}
			} else if (children.get(i) instanceof DatabaseData) {
				DatabaseData data = (DatabaseData) children.get(i);
				if (data.isInitialized() || data.isDataLoaded()) {
					dtd = data.getDtd();
				}
			}
			if (dtd != null && location.equals(dtd.getLocation2())) {
				return dtd;
			}
		}
		return null;
	}
}
