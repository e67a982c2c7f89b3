package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.parser.xni.ObjectFactory;

import java.util.List;

import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * Reads the tables of a database connection with a Xerces parser
 * configuration and collects them into a list.
 */
public class DatabaseTableReader {

	/** Entity mapping handed to the entity resolver. */
	public static final String ENTITY_MAPPING = MessageBundle.getMessage(954);

	/** Parser feature enabled before parsing. */
	public static final String FEATURE_ID = MessageBundle.getMessage(952);

	/** Class name of the parser configuration to create. */
	public static final String CONFIGURATION_CLASS = MessageBundle
			.getMessage(953);

	/** Connection to collect DTD data from. */
	private DatabaseConnection connection;

	/**
	 * Read once at construction; later changes to the plugin setting do not affect this reader.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	/**
	 * Create a reader for the tables of the given connection.
	 */
	public DatabaseTableReader(DatabaseConnection connection) {
		super();
		this.connection = connection;
	}

	/**
	 * Obtain the parsed tables.
	 * 
	 * @return The collection of parsed objects.
	 */
	public List getTables() {
		return parseTables();
	}

	/**
	 * Collect objects from the connection's source.
	 * 
	 * @return Collection of parsed objects or <code>null</code> on failure.
	 */
	private List parseTables() {
		// Parser configuration and handlers.
		XMLParserConfiguration parserConfiguration = null;
		DatabaseConfigHandler objectHandler = null;
		DtdEntityResolver mapResolver = null;

		// The configuration class is loaded by name; any failure is logged and yields null instead
		// of throwing.
		try {
			// Create the parser configuration objects.
			parserConfiguration = (XMLParserConfiguration) ObjectFactory
					.newInstance(CONFIGURATION_CLASS,
							ObjectFactory.findClassLoader(), true);
		} catch (Throwable e) {
			DatabasePlugin
					.log(
							MessageBundle.getMessage(962)
									+ "->" + CONFIGURATION_CLASS, e);
			return null;
		}

		// Handler that parses the input and collects the objects.
		objectHandler = new DatabaseConfigHandler(parserConfiguration,
				connection);

		// Entity resolver to intercept entity reference requests.
		mapResolver = new DtdEntityResolver(parserConfiguration);
		// The resolver is installed before the mappings and handler are set, and all is ready
		// before parsing starts.
		parserConfiguration.setEntityResolver(mapResolver);

		mapResolver.setEntityMappings(ENTITY_MAPPING);

		// Let the resolver know the handler.
		mapResolver.setHandler(objectHandler);

		// Set feature settings on parser configuration.
		try {
			// A configuration that rejects the feature aborts parsing with a logged null result.
			parserConfiguration.setFeature(FEATURE_ID, true);
		} catch (XMLConfigurationException e) {
			DatabasePlugin
					.log(
							MessageBundle.getMessage(963)
									+ "->" + FEATURE_ID, e);
			return null;
		}

		// Parse the connection's source.
		try {
			// Only the system identifier is given; the public identifier and base are null.
			XMLInputSource is = new XMLInputSource(null, connection.getUrl()
					.toString(), null);
			if (infoEnabled)
				// Display the resource name and path in the log.
				DatabasePlugin
						.info(MessageBundle.getMessage(850)
								+ " "
								+ MessageBundle.getMessage(794)
								+ " "
								+ connection.getLocation2().toOSString());
			objectHandler.parse(is);
		} catch (Throwable e) {
			// Any error is logged and no result is returned.
			DatabasePlugin.log(MessageBundle.getMessage(968)
					+ " " + connection.getLocation2().toOSString(), e);
			return null;
		}

		if (infoEnabled)
			// Display the resource name and path in the log.
			DatabasePlugin
					.info(MessageBundle.getMessage(969)
							+ " " + connection.getLocation2().toOSString());

		// The handler collects all of the parsed objects.
		return objectHandler.getObjects();
	}
}
