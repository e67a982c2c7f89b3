/*
 * Fills a given DatabaseConnection from a connection configuration XML document and collects the
 * files it references. The parser calls startElement for each element and the method dispatches on
 * the local name. The database, user, jdbc, meta and classpath elements set properties on the
 * connection. The schema, sql, diagram and data elements each decode a value attribute and resolve
 * it against the connection file's folder. Each then builds a model object whose parent is either
 * the connection's EclipseDatabase parent or a workspace container, and adds it to the object list
 * unless its path is already there. After parsing, callers read getObjects and isDatabaseChanged.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class DatabaseConfigHandler extends AbstractXmlParser {
	
	private DatabaseConnection connection;
	/**
	 * Each of these four fields holds the object built for the latest element of its kind and is
	 * overwritten by the next one.
	 */
	private DatabaseSchema schema;
	private DatabaseSQL sql;
	private DatabaseDiagram diagram;
	private DatabaseData data;
	
	/**
	 * True when the database element's name differs from the name the connection held before
	 * parsing, or is missing while one was held.
	 */
	private boolean databaseChanged = false;
	/**
	 * Kept in document order with at most one object per full path.
	 */
	private List databaseObjects;
	
	/**
	 * Construct a new DatabaseConfigHandler object
	 */
	public DatabaseConfigHandler(XMLParserConfiguration configuration, DatabaseConnection connection) {
		super(configuration);
		// The handler also receives the parser's error callbacks.
		fConfiguration.setErrorHandler(this);
		this.connection = connection;
		// Replacing the classpath list means classpath elements build a fresh list instead of
		// adding to entries from an earlier load.
		this.connection.setClasspath(new ArrayList());
		this.databaseObjects = new ArrayList();
	}
	
	public List getObjects() {
		return this.databaseObjects;
	}
	
	public void startElement(QName name, XMLAttributes attributes, Augmentations augmentations) throws XNIException {
		// compareTo returning 0 is an exact, case-sensitive match on the element's local name.
		if (name.localpart.compareTo("database") == 0) {
			String value = getAttributeValue(attributes, "name");
			if (value != null) {
				// Example: a held name "sales" and attribute " sales " trim to equal strings, so
				// nothing changes; an attribute "hr" sets the flag and then replaces the name.
				if (!value.trim().equals(this.connection.getDatabaseName()))
					this.databaseChanged = true;
				this.connection.setDatabaseName(value.trim());
			}
			else if (this.connection.getDatabaseName() != null) {
				// A missing name attribute counts as a change while a name is held, but the held
				// name is kept.
				this.databaseChanged = true;
			}
			
			// The jdbc element's class attribute sets the same driver class, so whichever element
			// comes later in the document wins.
			value = getAttributeValue(attributes, "value");
			if (value != null)
				this.connection.setDriverClass(value.trim());
			value = getAttributeValue(attributes, "level");
			if (value != null)
				this.connection.setIsolationLevel(value.trim());
			
		}
		else if (name.localpart.compareTo("user") == 0) {
			String value = getAttributeValue(attributes, "name");
			if (value != null)
				this.connection.setUserName(value.trim());
			
			value = getAttributeValue(attributes, "password");
			if (value != null) {
				try {
					// The codec is built from a bundle message. When decrypt returns null, the
					// trimmed attribute is stored as the password unchanged.
					PasswordCodec codec = new PasswordCodec(MessageBundle.getMessage(1582));
					String v = codec.decrypt(value.trim());
					if (v != null)
						this.connection.setPassword(v);
					else
						this.connection.setPassword(value.trim());
				}
				catch (Exception x) {
					// A codec failure is only logged: the password stays as it was and parsing
					// continues.
					DatabasePlugin.log(MessageBundle.getMessage(1581), x);
				}
			}
		}
		else if (name.localpart.compareTo("jdbc") == 0) {
			String value = getAttributeValue(attributes, "url");
			if (value != null) {
				try {
					// The URL is percent-decoded with the charset named by a bundle message. A
					// decode failure aborts the whole parse, unlike a password failure.
					String url = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
					this.connection.setUrl(url);
				}
				catch (Exception x) {
					throw new XNIException(MessageBundle.getMessage(985) + " " + value, x);
				}
			}
			
			value = getAttributeValue(attributes, "class");
			if (value != null)
				this.connection.setDriverClass(value.trim());
			
			value = getAttributeValue(attributes, "level");
			if (value != null)
				this.connection.setIsolationLevel(value.trim());
		}
		else if (name.localpart.compareTo("meta") == 0) {
			String value = getAttributeValue(attributes, "schema");
			if (value != null)
				this.connection.setMetaSchema(value.trim());
		}
		else if (name.localpart.compareTo("classpath") == 0) {
			String value = getAttributeValue(attributes, "value");
			if (value != null) {
				try {
					String v = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
					// Example: "file:/opt/lib/driver.jar" starts with the prefix, so indexOf gives
					// 0 and the entry becomes "/opt/lib/driver.jar"; any other value is added as
					// decoded.
					if (v.startsWith("file:")) {
						this.connection
								.addClasspathEntry(v.substring(v.indexOf("file:") + "file:".length()));
					}
					else
						this.connection.addClasspathEntry(v);
				}
				catch (Exception x) {
					throw new XNIException(MessageBundle.getMessage(985) + " "
							+ value, x);
				}
			}
		}
		else if (name.localpart.compareTo("schema") == 0) {
			String value = getAttributeValue(attributes, "value");
			// A schema element without a value attribute is skipped silently.
			if (value == null)
				return;
			
			try {
				value = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
			}
			catch (Exception x) {
				throw new XNIException(MessageBundle.getMessage(985) + " " + value, x);
			}
			
			IPath path = null;
			String name2 = null;
			try {
				// The location is resolved against the folder of the connection's own file, or
				// against null when the connection has no location.
				name2 = resolveLocation(value,
						this.connection.getLocation2() != null ? this.connection.getLocation2()
								.removeLastSegments(1) : null);
			}
			catch (DatabaseException x) {
				throw new XNIException(x);
			}
			catch (URIException x) {
				throw new XNIException(MessageBundle.getMessage(1517), x);
			}
			
			// The path is the part of the resolved name after the first occurrence of a
			// bundle-message marker. If the marker is absent, indexOf gives -1 and the cut starts
			// at the marker's length minus one.
			path = new Path(name2.substring(name2.indexOf(MessageBundle.getMessage(579))
					+ MessageBundle.getMessage(579).length()));
			
			// With an EclipseDatabase parent, the schema shares that parent. Otherwise the
			// workspace containers for the file's folder are looked up. None aborts the parse;
			// several only warn, and the first is used and refreshed.
			if (this.connection.getParent() instanceof EclipseDatabase) {
				this.schema = new DatabaseSchema(this.connection.getParent());
			}
			else {
				IContainer[] containers = ErrorDialogs.findContainers(path.removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					throw new XNIException(MessageBundle.getMessage(1019) + " "
							+ path.removeLastSegments(1));
				}
				else if (containers.length > 1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "
							+ path.removeLastSegments(1));
				}
				
				this.schema = new DatabaseSchema(containers[0]);
				ErrorDialogs.refreshContainer(containers[0]);
			}
			
			// The name is set before updatePreviousName. The file location and resource path are
			// read back from the schema after setLocation, so that call must come before them.
			this.schema.setConnection(this.connection);
			this.schema.setName(name2);
			this.schema.updatePreviousName();
			this.schema.setLocation(path);
			this.schema.setFileLocation(this.schema.getLocation2());
			this.schema.setResourcePath(this.schema.getFullPath2());
			
			// A missing file only warns; the schema is still configured and listed.
			if (!this.schema.getLocation2().toFile().exists()) {
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " "
						+ this.schema.getLocation2().toOSString());
			}
			
			// Each filter flag is true only for an exact "true" after trimming, so "TRUE" gives
			// false. A missing attribute leaves the schema's current setting.
			value = getAttributeValue(attributes, "validate");
			if (value != null)
				this.schema.setValidate(("true".compareTo(
						value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterView");
			if (value != null)
				this.schema.setFilterView(("true"
						.compareTo(value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterDefaultValue");
			if (value != null)
				this.schema.setFilterDefaultValue(("true"
						.compareTo(value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterIndex");
			if (value != null)
				this.schema.setFilterIndex(("true"
						.compareTo(value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterForeignKey");
			if (value != null)
				this.schema.setFilterForeignKey(("true"
						.compareTo(value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterPrimary");
			if (value != null)
				this.schema.setFilterPrimary(("true"
						.compareTo(value.trim()) == 0));
			
			value = getAttributeValue(attributes, "filterForeign");
			if (value != null)
				this.schema.setFilterForeign(("true"
						.compareTo(value.trim()) == 0));
			
			// The value is parsed as an int and stored back as a string, so " 007 " is stored as
			// "7". A non-integer such as "abc" stores the preference default and warns. Unlike the
			// filter flags, a missing attribute also stores the default.
			value = getAttributeValue(attributes, "idBrokerInitialID");
			if (value != null) {
				try {
					int test = (Integer.parseInt(value.trim()));
					this.schema.setIdBrokerInitialId(String.valueOf(test));
				}
				catch (Throwable x) {
					this.schema.setIdBrokerInitialId(String.valueOf(DatabasePreferences
							.getDefaultIdBrokerInitialId()));
					DatabasePlugin.warn(MessageBundle.getMessage(986)
							+ " "
							+ MessageBundle.getMessage(941) + " "
							+ this.schema.getName() + "->"
							+ MessageBundle.getMessage(1079),
							x);
				}
			}
			else {
				this.schema.setIdBrokerInitialId(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialId()));
			}
			
			// Same parse, fallback and default rules as the initial id above, applied to the
			// initial id value.
			value = getAttributeValue(attributes, "idBrokerInitialIDValue");
			if (value != null) {
				try {
					int test = (Integer.parseInt(value.trim()));
					this.schema.setIdBrokerInitialIdValue(String.valueOf(test));
				}
				catch (Throwable x) {
					this.schema.setIdBrokerInitialIdValue(String.valueOf(DatabasePreferences
							.getDefaultIdBrokerInitialIdValue()));
					DatabasePlugin.warn(MessageBundle.getMessage(986)
							+ " "
							+ MessageBundle.getMessage(941) + " "
							+ this.schema.getName() + "->"
							+ MessageBundle.getMessage(1080), x);
				}
			}
			else {
				this.schema.setIdBrokerInitialIdValue(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialIdValue()));
			}
			
			// Same parse, fallback and default rules again, applied to the step.
			value = getAttributeValue(attributes, "idBrokerInitialIDStep");
			if (value != null) {
				try {
					int test = (Integer.parseInt(value.trim()));
					this.schema.setIdBrokerInitialIdStep(String.valueOf(test));
				}
				catch (Throwable x) {
					this.schema.setIdBrokerInitialIdStep(String.valueOf(DatabasePreferences
							.getDefaultIdBrokerInitialIdStep()));
					DatabasePlugin.warn(MessageBundle.getMessage(986)
							+ " "
							+ MessageBundle.getMessage(941) + " "
							+ this.schema.getName() + "->"
							+ MessageBundle.getMessage(1081), x);
				}
			}
			else {
				this.schema.setIdBrokerInitialIdStep(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialIdStep()));
			}
			
			// A duplicate full path is logged and not listed again, although the schema field
			// still points at the new object.
			if (Database.findByPath(this.databaseObjects, this.schema.getFullPath2()) != null) {
				DatabasePlugin.log(MessageBundle.getMessage(794) + " "
						+ this.connection.getName() + "->" + MessageBundle.getMessage(941)
						+ " " + this.schema.getName() + " " + MessageBundle.getMessage(901));
			}
			else {
				this.databaseObjects.add(this.schema);
			}
		}
		else if (name.localpart.compareTo("sql") == 0) {
			// An sql element follows the same steps as a schema element: decode, resolve, choose
			// the parent, set locations, warn on a missing file and skip duplicate paths. It reads
			// no filter or id attributes.
			String value = getAttributeValue(attributes, "value");
			if (value == null)
				return;
			
			try {
				value = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
			}
			catch (Exception x) {
				throw new XNIException(MessageBundle.getMessage(985) + " " + value, x);
			}
			
			IPath path = null;
			String name2 = null;
			try {
				name2 = resolveLocation(value,
						this.connection.getLocation2() != null ? this.connection.getLocation2()
								.removeLastSegments(1) : null);
			}
			catch (DatabaseException x) {
				throw new XNIException(x);
			}
			catch (URIException x) {
				throw new XNIException(MessageBundle.getMessage(1517), x);
			}
			
			path = new Path(name2.substring(name2.indexOf(MessageBundle.getMessage(579))
					+ MessageBundle.getMessage(579).length()));
			
			if (this.connection.getParent() instanceof EclipseDatabase) {
				this.sql = new DatabaseSQL(this.connection.getParent());
			}
			else {
				IContainer[] containers = ErrorDialogs.findContainers(path.removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					throw new XNIException(MessageBundle.getMessage(1019) + " "
							+ path.removeLastSegments(1));
				}
				else if (containers.length > 1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "
							+ path.removeLastSegments(1));
				}
				
				this.sql = new DatabaseSQL(containers[0]);
				ErrorDialogs.refreshContainer(containers[0]);
			}
			
			this.sql.setConnection(this.connection);
			this.sql.setName(name2);
			this.sql.updatePreviousName();
			this.sql.setLocation(path);
			this.sql.setFileLocation(this.sql.getLocation2());
			this.sql.setResourcePath(this.sql.getFullPath2());
			
			if (!this.sql.getLocation2().toFile().exists()) {
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " "
						+ this.sql.getLocation2().toOSString());
			}
			
			if (Database.findByPath(this.databaseObjects, this.sql.getFullPath2()) != null) {
				DatabasePlugin.log(MessageBundle.getMessage(794) + " "
						+ this.connection.getName() + "->" + MessageBundle.getMessage(1006)
						+ " " + this.sql.getName() + " " + MessageBundle.getMessage(901));
			}
			else {
				this.databaseObjects.add(this.sql);
			}
		}
		else if (name.localpart.compareTo("diagram") == 0) {
			// A diagram element goes through the same decode, resolve, parent and duplicate-path
			// steps as sql.
			String value = getAttributeValue(attributes, "value");
			if (value == null)
				return;
			
			try {
				value = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
			}
			catch (Exception x) {
				throw new XNIException(MessageBundle.getMessage(985) + " " + value, x);
			}
			
			IPath path = null;
			String name2 = null;
			try {
				name2 = resolveLocation(value,
						this.connection.getLocation2() != null ? this.connection.getLocation2()
								.removeLastSegments(1) : null);
			}
			catch (DatabaseException x) {
				throw new XNIException(x);
			}
			catch (URIException x) {
				throw new XNIException(MessageBundle.getMessage(1517), x);
			}
			
			path = new Path(name2.substring(name2.indexOf(MessageBundle.getMessage(579))
					+ MessageBundle.getMessage(579).length()));
			
			if (this.connection.getParent() instanceof EclipseDatabase) {
				this.diagram = new DatabaseDiagram(this.connection.getParent());
			}
			else {
				IContainer[] containers = ErrorDialogs.findContainers(path.removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					throw new XNIException(MessageBundle.getMessage(1019) + " "
							+ path.removeLastSegments(1));
				}
				else if (containers.length > 1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "
							+ path.removeLastSegments(1));
				}
				
				this.diagram = new DatabaseDiagram(containers[0]);
				ErrorDialogs.refreshContainer(containers[0]);
			}
			
			this.diagram.setConnection(this.connection);
			this.diagram.setName(name2);
			this.diagram.updatePreviousName();
			this.diagram.setLocation(path);
			this.diagram.setFileLocation(this.diagram.getLocation2());
			this.diagram.setResourcePath(this.diagram.getFullPath2());
			
			if (!this.diagram.getLocation2().toFile().exists()) {
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " "
						+ this.diagram.getLocation2().toOSString());
			}
			
			if (Database.findByPath(this.databaseObjects, this.diagram.getFullPath2()) != null) {
				DatabasePlugin.log(MessageBundle.getMessage(794) + " "
						+ this.connection.getName() + "->"
						+ MessageBundle.getMessage(1005) + " "
						+ this.diagram.getName() + " " + MessageBundle.getMessage(901));
			}
			else {
				this.databaseObjects.add(this.diagram);
			}
			
		}
		else if (name.localpart.compareTo("data") == 0) {
			// A data element goes through the same decode, resolve, parent and duplicate-path
			// steps as sql.
			String value = getAttributeValue(attributes, "value");
			if (value == null)
				return;
			
			try {
				value = URIUtil.decode(value.trim(), MessageBundle.getMessage(583));
			}
			catch (Exception x) {
				throw new XNIException(MessageBundle.getMessage(985) + " " + value, x);
			}
			
			IPath path = null;
			String name2 = null;
			try {
				name2 = resolveLocation(value,
						this.connection.getLocation2() != null ? this.connection.getLocation2()
								.removeLastSegments(1) : null);
			}
			catch (DatabaseException x) {
				throw new XNIException(x);
			}
			catch (URIException x) {
				throw new XNIException(MessageBundle.getMessage(1517), x);
			}
			
			path = new Path(name2.substring(name2.indexOf(MessageBundle.getMessage(579))
					+ MessageBundle.getMessage(579).length()));
			
			if (this.connection.getParent() instanceof EclipseDatabase) {
				this.data = new DatabaseData(this.connection.getParent());
			}
			else {
				IContainer[] containers = ErrorDialogs.findContainers(path.removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					throw new XNIException(MessageBundle.getMessage(1019) + " "
							+ path.removeLastSegments(1));
				}
				else if (containers.length > 1) {
					DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "
							+ path.removeLastSegments(1));
				}
				
				this.data = new DatabaseData(containers[0]);
				ErrorDialogs.refreshContainer(containers[0]);
			}
			
			this.data.setConnection(this.connection);
			this.data.setName(name2);
			this.data.updatePreviousName();
			this.data.setLocation(path);
			this.data.setFileLocation(this.data.getLocation2());
			this.data.setResourcePath(this.data.getFullPath2());
			
			if (!this.data.getLocation2().toFile().exists()) {
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " "
						+ this.data.getLocation2().toOSString());
			}
			
			if (Database.findByPath(this.databaseObjects, this.data.getFullPath2()) != null) {
				DatabasePlugin.log(MessageBundle.getMessage(794) + " "
						+ this.connection.getName() + "->" + MessageBundle.getMessage(976) + " "
						+ this.data.getName() + " " + MessageBundle.getMessage(901));
			}
			else {
				this.databaseObjects.add(this.data);
			}
		}
	}
	
	/**
	 * The match is on the attribute's full qualified name, including any prefix, and the first
	 * match wins. The result is null when attributes is null or no attribute matches.
	 */
	private String getAttributeValue(XMLAttributes attributes, String name) {
		if (attributes != null) {
			int l = attributes.getLength();
			for (int i = 0; i < l; i++) {
				if (attributes.getQName(i).compareTo(name) == 0) {
					return attributes.getValue(i);
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Meaningful only after the database element has been parsed; it stays false otherwise.
	 */
	public boolean isDatabaseChanged() {
		return this.databaseChanged;
	}
	
	@Override
	public XMLInputSource resolveEntity(XMLResourceIdentifier ident) {
		// Every external entity, including any DTD the document names, is replaced by an empty
		// stream, so nothing is read from the referenced location.
		return new XMLInputSource(null, null, null, new ByteArrayInputStream("".getBytes()), null);
	}
	
}
