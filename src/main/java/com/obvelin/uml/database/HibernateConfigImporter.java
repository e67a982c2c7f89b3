/*
 * Fills a Hibernate configuration model from a parsed XML document held in a JDOM tree.
 * importConfiguration first creates a connection named after the configuration and attaches it,
 * then reads the session-factory element's mapping children and then its property children. Each
 * mapping is resolved against the configuration file's folder and added as a child once per path.
 * Properties whose names match one of four aliases each fill the connection's URL, driver, user
 * name or password, which requires that connection to be attached first.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseHibernateConfiguration;
import com.obvelin.database.external.model.DatabaseHibernateMapping;

import java.util.List;

import org.apache.commons.httpclient.util.URIUtil;
import org.eclipse.core.runtime.Path;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Import Hibernate configuration from xml file
 */
public class HibernateConfigImporter {

	/**
	 * Target model that receives the connection, the mappings and the connection properties.
	 */
	private DatabaseHibernateConfiguration hibernateConfiguration;
	private Document sessionDocument;

	public HibernateConfigImporter(Document sessionDocument,
			DatabaseHibernateConfiguration hibernateConfiguration) {
		this.hibernateConfiguration = hibernateConfiguration;
		this.sessionDocument = sessionDocument;
	}

	/**
	 * Entry point; all mappings are imported before any property, and any failure surfaces as a
	 * DatabaseException.
	 */
	public void importConfiguration() throws DatabaseException {
		// create connection
		DatabaseConnection databaseConnection = new DatabaseConnection(
				hibernateConfiguration);
		databaseConnection.setName(hibernateConfiguration.getName());
		// Attached before any parsing, so importProperty can always reach it through
		// getConnection.
		hibernateConfiguration.attachConnection(databaseConnection);
		Element sessionFactoryElement = sessionDocument.getRootElement()
				.getChild("session-factory");
		// Without a session-factory element only the empty, named connection is created.
		if (sessionFactoryElement == null) {
			return;
		}
		List mappings = sessionFactoryElement.getChildren("mapping");
		for (int i = 0; i < mappings.size(); i++) {
			importMapping((Element) mappings.get(i));
		}
		List properties = sessionFactoryElement.getChildren("property");
		for (int i = 0; i < properties.size(); i++) {
			importProperty((Element) properties.get(i));
		}
	}

	/**
	 * Import the mapping file.
	 */
	private void importMapping(Element element) throws DatabaseException {
		// A mapping may name its location through a resource, file or jar attribute.
		Attribute resourceAttribute = element.getAttribute("resource");
		Attribute fileAttribute = element.getAttribute("file");
		Attribute jarAttribute = element.getAttribute("jar");
		// Skips the element when none of the three attributes carries a non-empty value.
		if ((resourceAttribute == null || resourceAttribute.getValue()
				.length() == 0)
				&& (fileAttribute == null || fileAttribute.getValue().length() == 0)
				&& (jarAttribute == null || jarAttribute.getValue().length() == 0)) {
			return;
		}
		// Precedence is resource, then jar, then file. Example: resource="" with jar="m.jar" still
		// picks the empty resource value, because the attribute exists, and the following blank
		// check skips the element.
		String mappingLocation = null;
		if (resourceAttribute != null) {
			mappingLocation = resourceAttribute.getValue();
		} else {
			if (jarAttribute != null) {
				mappingLocation = jarAttribute.getValue();
			} else {
				mappingLocation = fileAttribute.getValue();
			}
		}
		if (mappingLocation == null || mappingLocation.trim().length() == 0) {
			return;
		}

		// Percent-encoded characters are decoded; a decoding failure is rethrown with the location
		// appended to the message.
		try {
			mappingLocation = URIUtil.decode(mappingLocation,
					MessageBundle.getMessage(583));
		} catch (Exception e) {
			throw new DatabaseException(MessageBundle.getMessage(985)
					+ " " + mappingLocation, e); //$NON-NLS-1$
		}
		String configurationLocation = null;
		// Relative locations resolve against the folder of the configuration file, its location
		// minus the last segment; any Throwable is wrapped.
		try {
			configurationLocation = AbstractXmlParser.resolveLocation(
					mappingLocation, hibernateConfiguration.getLocation2()
							.removeLastSegments(1));
		} catch (Throwable e) {
			throw new DatabaseException(MessageBundle.getMessage(1517), e);
		}
		// The stored path is the text following the first occurrence of the marker string in the
		// resolved location.
		Path p = new Path(configurationLocation.substring(configurationLocation
				.indexOf(MessageBundle.getMessage(579))
				+ MessageBundle.getMessage(579).length()));
		// A mapping already registered at this path is not added a second time.
		if (hibernateConfiguration.findMapping(p) != null) {
			return;
		}
		DatabaseHibernateMapping mapping = new DatabaseHibernateMapping(
				hibernateConfiguration);
		mapping.setConfiguration(this.hibernateConfiguration);
		// The name keeps the full resolved location, while the location holds the shortened path;
		// file location and resource path are derived from the mapping's own getters, so they must
		// follow setLocation.
		mapping.setName(configurationLocation);
		mapping.updatePreviousName();
		mapping.setLocation(p);
		mapping.setFileLocation(mapping.getLocation2());
		mapping.setResourcePath(mapping.getFullPath2());
		// The state flag follows the attribute that supplied the location: resource sets updated,
		// jar sets created, file sets deleted.
		if (resourceAttribute != null) {
			mapping.setUpdated();
		} else {
			if (jarAttribute != null) {
				mapping.setCreated();
			} else {
				mapping.setDeleted();
			}
		}
		hibernateConfiguration.addChildren(mapping);
	}

	/**
	 * Import the properties
	 */
	private void importProperty(Element element) throws DatabaseException {
		// Properties without a non-empty name attribute are ignored.
		Attribute nameAttribute = element.getAttribute("name");
		if (nameAttribute == null || nameAttribute.getValue().length() == 0) {
			return;
		}
		// Each setting accepts four exact, case-sensitive aliases; names matching none of them are
		// ignored.
		if ("hibernate.connection.url".equals(nameAttribute.getValue())
				|| "connection.url".equals(nameAttribute.getValue())
				|| "hibernate.url".equals(nameAttribute.getValue())
				|| "url".equals(nameAttribute.getValue())) {
			// The URL is decoded the same way as mapping locations, and a failure is wrapped with
			// the raw text.
			try {
				hibernateConfiguration.getConnection().setUrl(
						URIUtil.decode(element.getText(),
								MessageBundle.getMessage(583)));
			} catch (Exception e) {
				throw new DatabaseException(MessageBundle.getMessage(985)
						+ " " + element.getText(), e); //$NON-NLS-1$
			}
		} else if ("hibernate.connection.driver_class".equals(nameAttribute
				.getValue())
				|| "connection.driver_class".equals(nameAttribute.getValue())
				|| "hibernate.driver".equals(nameAttribute.getValue())
				|| "driver".equals(nameAttribute.getValue())) {
			// Besides the driver class, the matching database definition supplies the database
			// name; a driver with no definition records "unknown".
			hibernateConfiguration.getConnection().setDriverClass(
					element.getText());
			// import database name
			DatabaseDefinition databaseDefinition = DatabaseDefinition
					.findByDriver(element.getText());
			if (databaseDefinition != null) {
				hibernateConfiguration.getConnection().setDatabaseName(
						databaseDefinition.getName());
			} else {
				hibernateConfiguration.getConnection().setDatabaseName(
						"unknown");
			}
		} else if ("hibernate.connection.username".equals(nameAttribute
				.getValue())
				|| "connection.username".equals(nameAttribute.getValue())
				|| "hibernate.username".equals(nameAttribute.getValue())
				|| "username".equals(nameAttribute.getValue())) {
			// User name and password are stored as raw element text, with no decoding.
			hibernateConfiguration.getConnection().setUserName(
					element.getText());
		} else if ("hibernate.connection.password".equals(nameAttribute
				.getValue())
				|| "connection.password".equals(nameAttribute.getValue())
				|| "hibernate.password".equals(nameAttribute.getValue())
				|| "password".equals(nameAttribute.getValue())) {
			hibernateConfiguration.getConnection().setPassword(
					element.getText());
		}
	}

}
