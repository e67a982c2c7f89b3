package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import org.apache.torque.engine.database.model.Database;
import org.apache.velocity.context.Context;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Velocity generator for an SQL script of the model. The templates write their output into the
 * folder of the script's file, under the name they are given as outFile.
 */
public abstract class TemplateGenerator extends TemplateGenerator2 {

	private DatabaseSQL model;

	public TemplateGenerator(DatabaseSQL model, String templateName, String templatePath) {
		super(templateName, templatePath);
		this.model = model;
	}

	public DatabaseSQL getModel() {
		return model;
	}

	/**
	 * Creates the context the templates are merged with. Subclasses add their values to it.
	 */
	public Context prepareContext() throws Exception {
		// Calls super.createContext, not createContext. createContext is overridden to call this
		// method, so going through it here would recurse without end.
		return super.createContext();
	}

	@Override
	public Context createContext() throws Exception {
		// Routes the base class's context creation through prepareContext, so a subclass's
		// additions reach every template merge.
		return prepareContext();
	}

	/**
	 * The file-system folder of the script's workspace file.
	 */
	@Override
	public String resolveOutputPath() {
		// removeLastSegments(1) drops the file name, so a script located at /ws/p/sql/a.sql gives
		// /ws/p/sql.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(model.getFullPath()).getLocation()
				.removeLastSegments(1).toOSString();
	}

	@Override
	public void onGenerated() throws Exception {
		// nothing to release
	}

	/**
	 * Builds the Torque model of a schema file, for the given Torque target database.
	 */
	protected Database loadDatabase(DatabaseSchema schema, String targetDatabase) throws Exception {
		// The schema's folder is the base directory, so a relative schema name or DTD is looked up
		// beside the schema file. The empty string is the default Java package.
		return new TorqueDatabaseBuilder(targetDatabase, "", schema.getLocation2().removeLastSegments(1))
				.build(schema.getLocation2().toOSString());
	}

	/**
	 * Tells whether the plug-in's Torque templates under templateDir hold a folder for the target
	 * database of the given database name. A missing templateDir is logged.
	 */
	protected static boolean hasTemplateDir(String templateDir, String databaseName) {
		// No name means no target folder. This returns before touching the file system, so nothing
		// is logged.
		if (databaseName == null || databaseName.length() == 0)
			return false;

		IPath sourcePath = DatabaseUtils.getTemplatesDir().append("Torque").append(templateDir); //$NON-NLS-1$
		if (!sourcePath.toFile().isDirectory()) {
			// Only a missing templateDir is logged. A missing database folder under it returns
			// false without a log entry.
			DatabasePlugin.log(MessageBundle.getMessage(802) + "->" + sourcePath.toOSString()); //$NON-NLS-1$
			return false;
		}
		// The folder is named by the database type DatabaseDefinition maps the name to, not by the
		// name itself.
		return sourcePath.append(DatabaseDefinition.getDatabaseType(databaseName)).toFile().isDirectory();
	}
}
