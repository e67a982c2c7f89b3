package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.parser.xni.ObjectFactory;

import java.io.File;

import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * Gives the content a data file is written from: the data file the model was read from, passed
 * through DatasetXmlWriter, so that the copy names the data's DTD where it is now.
 */
public class DataFileLocator {

	private DatabaseData data;

	public DataFileLocator(DatabaseData data) {
		this.data = data;
	}

	/**
	 * Parses the data file and returns the temporary file DatasetXmlWriter wrote from it.
	 */
	public File getSourceFile() throws Exception {
		// Uses the same parser class as DatabaseSchemaFileLoader, loaded through ObjectFactory's
		// class loader. A cast failure surfaces as an exception from this method.
		XMLParserConfiguration configuration = (XMLParserConfiguration) ObjectFactory.newInstance(
				DatabaseSchemaFileLoader.parserClassName, ObjectFactory.findClassLoader(), true);
		// The DTD the file names is not read: the copy gets a new DOCTYPE, and the old DTD may
		// be gone.
		configuration.setFeature(MessageBundle.getMessage(960), false);
		DatasetXmlWriter writer = new DatasetXmlWriter(configuration, data);
		// The system id is the data file's URI, so relative references in the file resolve against
		// the data file's own folder.
		writer.parse(new XMLInputSource(null, data.getFileLocation().toFile().toURI().toString(), null));
		// The file is only available after parse has returned; calling getFile before parse has
		// nothing to return.
		return writer.getFile();
	}
}
