package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Reads a Hibernate configuration file into its configuration: the connection and the mappings
 * it names.
 */
public class HibernateConfigurationChecker {
	private DatabaseHibernateConfiguration configuration;

	public HibernateConfigurationChecker(DatabaseHibernateConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Parses the file against Hibernate's configuration DTD and imports it. Errors are logged.
	 *
	 * @return whether the configuration was read
	 */
	public boolean check() {
		// true turns on DTD validation. The resolver is set before build so the DTD reference goes
		// through it.
		SAXBuilder builder = new SAXBuilder(true);
		builder.setEntityResolver(new HibernateEntityResolver());
		try {
			Document document = builder.build(configuration.getLocation2().toFile());
			new HibernateConfigImporter(document, configuration).importConfiguration();
			return true;
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(1310) + " " + configuration.getLocation2(), t);
			return false;
		}
	}
}
