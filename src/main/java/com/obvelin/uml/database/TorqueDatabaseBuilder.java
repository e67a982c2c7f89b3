package com.obvelin.uml.database;

import java.io.File;

import org.apache.torque.engine.database.model.Database;
import org.apache.torque.engine.database.transform.XmlToAppData;
import org.eclipse.core.runtime.IPath;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Builds the Torque generator's model of a schema file, for a target database and a default Java
 * package. A schema file named by a relative path is looked for in the base directory, and so is
 * the DTD the schema names, where the wizards write it; what Torque's DTD does not declare (the
 * plug-in's own attributes) is read past.
 */
public class TorqueDatabaseBuilder {

	private String targetDatabase;

	private String targetPackage;

	private IPath baseDirectory;

	public TorqueDatabaseBuilder(String targetDatabase, String targetPackage, IPath baseDirectory) {
		this.targetDatabase = targetDatabase;
		this.targetPackage = targetPackage;
		this.baseDirectory = baseDirectory;
	}

	/**
	 * Reads the schema file into a Torque database model.
	 */
	public Database build(String schemaFile) throws Exception {
		File file = new File(schemaFile);
		// A relative schema name is taken relative to baseDirectory, not to the working directory.
		if (!file.isAbsolute()) {
			file = baseDirectory.append(schemaFile).toFile();
		}
		return new XmlToAppData(targetDatabase, targetPackage) {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
				// Keeps only the text after the last '/' or ':'. For example,
				// "file:dtd/database.dtd" becomes "database.dtd". With neither character,
				// lastIndexOf gives -1 and the whole systemId is used.
				File dtd = baseDirectory.append(systemId.substring(Math.max(systemId.lastIndexOf('/'),
						systemId.lastIndexOf(':')) + 1)).toFile();
				// A DTD file in the base directory wins. Otherwise Torque's own resolution is
				// used.
				return dtd.isFile() ? new InputSource(dtd.toURI().toString()) : super.resolveEntity(publicId, systemId);
			}

			// Only recoverable errors are dropped here. Fatal errors keep their default handling.
			@Override
			public void error(SAXParseException e) {
			}
		}.parseFile(file.getPath());
	}
}
