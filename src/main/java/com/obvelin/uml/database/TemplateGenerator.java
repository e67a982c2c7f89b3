package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import java.io.File;

import org.apache.torque.engine.database.model.Database;
import org.apache.torque.engine.database.transform.XmlToAppData;
import org.apache.velocity.context.Context;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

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
		return super.createContext();
	}

	@Override
	public Context createContext() throws Exception {
		return prepareContext();
	}

	/**
	 * The file-system folder of the script's workspace file.
	 */
	@Override
	public String resolveOutputPath() {
		return ResourcesPlugin.getWorkspace().getRoot().getFile(model.getFullPath()).getLocation()
				.removeLastSegments(1).toOSString();
	}

	@Override
	public void onGenerated() throws Exception {
		// nothing to release
	}

	/**
	 * Builds the Torque model of a schema file, for the given Torque target database. The DTD the
	 * schema names is read from the schema's folder, where the wizards write it; what Torque's DTD
	 * does not declare is read past.
	 */
	protected Database loadDatabase(DatabaseSchema schema, String targetDatabase) throws Exception {
		final File folder = schema.getLocation2().toFile().getParentFile();
		return new XmlToAppData(targetDatabase) {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
				File dtd = new File(folder, systemId.substring(Math.max(systemId.lastIndexOf('/'),
						systemId.lastIndexOf(':')) + 1));
				return dtd.isFile() ? new InputSource(dtd.toURI().toString()) : super.resolveEntity(publicId, systemId);
			}

			/**
			 * The schema files hold attributes of the plug-in's own beside those of Torque's DTD.
			 */
			@Override
			public void error(SAXParseException e) {
			}
		}.parseFile(schema.getLocation2().toOSString());
	}

	/**
	 * Tells whether the plug-in's Torque templates under templateDir hold a folder for the target
	 * database of the given database name. A missing templateDir is logged.
	 */
	protected static boolean hasTemplateDir(String templateDir, String databaseName) {
		if (databaseName == null || databaseName.length() == 0)
			return false;

		IPath sourcePath = DatabaseUtils.getTemplatesDir().append("Torque").append(templateDir); //$NON-NLS-1$
		if (!sourcePath.toFile().isDirectory()) {
			DatabasePlugin.log(MessageBundle.getMessage(802) + "->" + sourcePath.toOSString()); //$NON-NLS-1$
			return false;
		}
		return sourcePath.append(DatabaseDefinition.getDatabaseType(databaseName)).toFile().isDirectory();
	}
}
