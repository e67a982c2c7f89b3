package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSQL;

import java.util.List;

import org.apache.torque.engine.database.model.Database;
import org.apache.torque.engine.database.transform.XmlToData;
import org.apache.velocity.context.Context;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.xml.sax.InputSource;

/**
 * Writes the INSERT script of a data file of the script's connection: the rows of the data file,
 * read against the Torque model of the connection's first schema, are merged with the Torque
 * "sql load" templates.
 */
public class SqlGenerator extends TemplateGenerator {

	private static final String TEMPLATE_DIR = MessageBundle.getMessage(1576);

	/**
	 * Resolved once, when the class loads.
	 */
	private static final IPath templatePath = new Path(TEMPLATE_DIR).append(MessageBundle.getMessage(800));

	private IFile dataFile;

	private String packageName;

	public SqlGenerator(DatabaseSQL model, IFile dataFile, String packageName) {
		// Output goes to a Torque folder under the project path.
		super(model, templatePath.toOSString(), new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString()); //$NON-NLS-1$
		this.dataFile = dataFile;
		this.packageName = packageName;
	}

	@Override
	public Context prepareContext() throws Exception {
		Context context = super.prepareContext();
		// The database type picks both the Torque model and the templates' target.
		String targetDatabase = DatabaseDefinition.getDatabaseType(getModel().getConnection().getDatabaseName());
		Database database;
		List data;
		try {
			// Only the connection's first schema is used; any other schemas are not read.
			database = loadDatabase(getModel().getConnection().getFirstSchema(), targetDatabase);
			// The rows are read with the DTD the data file was written against.
			DatabaseData databaseData = getModel().getConnection().findDataByFile(dataFile.getLocation());
			// A data file known only from its connection file is read for its DOCTYPE first.
			if (!databaseData.isInitialized() && !databaseData.isContentLoaded()) {
				databaseData.loadContent();
			}
			final IPath dtd = databaseData.getDtd().getLocation2();
			data = new XmlToData(database, dtd.toOSString()) {
				// The DOCTYPE names the DTD relative to the data file: it is read where it is.
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every entity, whatever its ids, resolves to this one DTD file.
					return new InputSource(dtd.toFile().toURI().toString());
				}
			}.parseFile(dataFile.getLocation().toOSString());
		} catch (Exception e) {
			// Every load or parse failure is wrapped with one message.
			throw new DatabaseException(MessageBundle.getMessage(809), e);
		}
		// These keys must match the variable names the templates read.
		context.put("data", data); //$NON-NLS-1$
		context.put("appData", database); //$NON-NLS-1$
		context.put("targetDatabase", targetDatabase); //$NON-NLS-1$
		context.put("targetPackage", packageName); //$NON-NLS-1$
		context.put("outFile", getModel().getOutputFile()); //$NON-NLS-1$
		return context;
	}

	/**
	 * Tells whether there are "sql load" templates for the database.
	 */
	public static boolean isSupported(String databaseName) {
		// A database counts as supported exactly when a template folder exists for its name.
		return hasTemplateDir(TEMPLATE_DIR, databaseName);
	}
}
