/*
 * Reads a Torque-style database schema XML document through Xerces XNI callbacks and builds the
 * model under the given DatabaseSchema. startElement acts as a cursor. The current* fields hold
 * the table or view, column and index being read, and child elements attach to them. Foreign-key
 * and reference elements are only queued in pendingForeignKeys. endElement tidies each finished
 * table's index and primary-key columns. endDocument repairs column domains, types, sizes, scales
 * and binary defaults, builds both sides of every queued foreign key once all tables exist, then
 * calls schema.validate(). doctypeDecl records the DTD location when the parser is not validating,
 * and resolveEntity records it when it is.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;
import com.obvelin.database.external.model.DatabaseView;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.torque.engine.database.model.SchemaType;
import org.apache.torque.engine.database.model.TypeMap;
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

public class SchemaXmlHandler extends AbstractXmlParser {

	/**
	 * The table or view being filled. It is set only when a table or view element is accepted, and
	 * it is the parent of every column, index, primary index and id-method-parameter that follows.
	 */
	private DatabaseAggregate currentAggregate;

	/**
	 * Target model passed to the constructor; database attributes, the DTD location and id-method
	 * defaults are written into it.
	 */
	private DatabaseSchema schema;

	/**
	 * Domain built by the last accepted domain element; it is added to tables at once, so this
	 * field only serves while its attributes are read.
	 */
	private DatabaseDomain currentDomain;

	/**
	 * Index opened by the last unique or index element; unique-column and index-column elements
	 * add to it and check for duplicates against it.
	 */
	private DatabaseIndex currentIndex;

	/**
	 * Column made by the last accepted column element; inheritance elements attach to it and a
	 * primary-key column wraps it.
	 */
	private DatabaseColumn currentColumn;

	private DatabaseIndexColumn currentIndexColumn;

	/**
	 * Primary index of the aggregate being read; startElement makes a new one when it is null or
	 * its parent is not currentAggregate, so each table gets its own.
	 */
	private DatabasePrimaryIndexColumn currentPrimaryIndexColumn;

	private DatabasePrimaryIndex primaryIndex;

	/**
	 * Last id-method-parameter read; it is used only inside its own startElement branch.
	 */
	private DatabaseTorqueIdMethodParameter idMethodParameter;

	/**
	 * Last inheritance entry read; it is used only inside its own startElement branch.
	 */
	private DatabaseTorqueColumnInheritance columnInheritance;

	/**
	 * Tables, views and domains in document order; getTables exposes this list, and lookups by
	 * name in startElement and endDocument search it.
	 */
	private List tables;

	/**
	 * Reference list of the foreign key being read; the same list object is stored in that key's
	 * pending entry, so later reference elements fill the entry directly.
	 */
	private List currentReferences;

	/**
	 * One Object[8] per foreign-key element: aggregate, key name, foreign table name, reference
	 * list, minCardinality, maxCardinality, onUpdate, onDelete; the attribute strings stay
	 * untrimmed until endDocument reads them.
	 */
	private List pendingForeignKeys;

	/**
	 * Suffix for generated index names. It is reset to 1 at each table or view and shared by
	 * unique and index elements, so an unnamed unique then an unnamed index on table T get ui_T_1,
	 * then i_T_2.
	 */
	private int uniqueNameCounter;

	/**
	 * Next default position for a primary-key column; reset to 1 when a primary index is created
	 * and raised after every primary-key column, whether or not it had an explicit position.
	 */
	private short primaryKeyPosition;

	/**
	 * Foreign-key count of the current table. It is reset to 0 at each table but not at views, and
	 * raised before a key's name is built; endDocument keeps counting from whatever value the last
	 * table left.
	 */
	private short foreignKeyCounter;

	private int elementDepth;

	/**
	 * Read once at construction; guards info logging and, for index-column and reference
	 * positions, also the parse-failure warnings.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	public SchemaXmlHandler(XMLParserConfiguration config, DatabaseSchema theSchema) {
		super(config);
		// Parse and validation errors are reported through this parser's handlers, as in the other
		// readers of the plug-in's files.
		fConfiguration.setErrorHandler(this);
		schema = theSchema;
		// tables and pendingForeignKeys start empty here and are only ever added to, so one
		// handler serves one document.
		tables = new ArrayList();
		pendingForeignKeys = new ArrayList();
	}

	/**
	 * Returns the live list, not a copy, holding domains and views besides tables; it is complete
	 * only after endDocument has run.
	 */
	public List getTables() {
		return tables;
	}

	/**
	 * Records the DTD named in the DOCTYPE, but only when the parser is not validating; when it
	 * is, resolveEntity does this instead. Throws XNIException when the system ID can't be decoded
	 * or resolved, or when the DTD's folder has no workspace container.
	 */
	public void doctypeDecl(String rootElement, String publicId, String systemId, Augmentations augs)
			throws XNIException {
		if (getValidating()) {
			return;
		}
		// No system ID means no DTD location is recorded.
		if (systemId == null || systemId.length() == 0) {
			return;
		}
		String systemExpandedId = null;
		// decode the escaped system ID
		try {
			// URIUtil.decode undoes percent-escapes, so %20 becomes a space, using the encoding
			// name taken from the message bundle.
			systemExpandedId = URIUtil.decode(systemId, MessageBundle.getMessage(583));
		} catch (Exception e) {
			throw new XNIException(MessageBundle.getMessage(985) + " " + systemId, e);
		}

		try {
			// Relative IDs are resolved against the folder of the schema file, because
			// removeLastSegments(1) drops the file name.
			systemExpandedId = AbstractXmlParser.resolveLocation(systemExpandedId, schema.getFileLocation()
					.removeLastSegments(1));
		} catch (DatabaseException e) {
			throw new XNIException(e);
		} catch (URIException e) {
			throw new XNIException(MessageBundle.getMessage(1517), e);
		}

		// An ID that begins with the bundle's prefix names a path, which is the text after that
		// prefix. It is stored with the flag true, the flag resolveEntity passes when the DTD was
		// resolved from the plug-in.
		if (systemExpandedId.startsWith(MessageBundle.getMessage(579))) {
			IPath dtdPath = new Path(systemExpandedId.substring(systemExpandedId
					.indexOf(MessageBundle.getMessage(579))
					+ MessageBundle.getMessage(579).length()));

			// For a schema whose parent is not an EclipseDatabase, the DTD folder must map to a
			// workspace container. None aborts the parse, several give a warning, and the first
			// one is prepared.
			if (!(schema.getParent() instanceof EclipseDatabase)) {
				IContainer[] containers = ErrorDialogs.findContainers(dtdPath
						.removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					throw new XNIException(MessageBundle.getMessage(1019) + " " + dtdPath.removeLastSegments(1));
				} else {
					if (containers.length > 1) {
						DatabasePlugin.warn(MessageBundle.getMessage(1020) + " "+ 
								dtdPath.removeLastSegments(1));
					}
					ErrorDialogs.prepareContainer(containers[0]);
				}
			}

			// A missing DTD file only warns; the location is still stored below.
			if (!dtdPath.toFile().exists()) {
				// the dtd doesn't exist
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " " +
						dtdPath.toOSString());
			}

			try {
				schema.setDtdLocation(dtdPath, true);
			} catch (DatabaseException e) {
				throw new XNIException(e);
			}
			return;
		}

		// Any other ID is stored as a plain path with the flag false.
		try {
			schema.setDtdLocation(new Path(systemExpandedId), false);
		} catch (DatabaseException e) {
			throw new XNIException(e);
		}
	}

	/**
	 * Called by the parser for external entities. Only a validating parse supplies its own source
	 * here; returning null leaves resolution to the parser. On an empty ID or any failure, the
	 * source falls back to the URL from ResourceLocator.
	 */
	@Override
	public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) throws XNIException, IOException {
		if (!getValidating()) {
			return null;
		}

		String systemExpandedId = resourceIdentifier.getExpandedSystemId();

		// An empty expanded ID is logged and warned about, then the fallback URL is opened.
		if (systemExpandedId == null || systemExpandedId.trim().length() == 0) {
			DatabasePlugin.log(MessageBundle.getMessage(1515));
			DatabasePlugin.warn(MessageBundle.getMessage(1516));

			return DatabaseResourcePaths.openUrlSource(ResourceLocator.getInstance().getUrl().toString());
		}

		DatabaseResourcePaths paths = new DatabaseResourcePaths();
		try {
			// resolveSource looks the ID up relative to the folder of schema.getLocation2();
			// afterwards the paths object tells where it was found and whether it came from the
			// plug-in.
			XMLInputSource xmlInputSource = paths.resolveSource(systemExpandedId, schema.getLocation2()
					.removeLastSegments(1));

			// Unlike doctypeDecl, a missing workspace container only warns here, and the parse
			// goes on.
			if (paths.isResolvedFromPlugin() && !(schema.getParent() instanceof EclipseDatabase)) {
				IContainer[] containers = ErrorDialogs
						.findContainers(paths.getResolvedPath().removeLastSegments(1));
				if (containers == null || containers.length == 0) {
					DatabasePlugin.warn(MessageBundle.getMessage(1019) + " " +
							paths.getResolvedPath().removeLastSegments(1));
				} else {
					if (containers.length > 1) {
						DatabasePlugin.warn(MessageBundle.getMessage(1020) + " " +
								paths.getResolvedPath().removeLastSegments(1));
					}
					ErrorDialogs.prepareContainer(containers[0]);
				}
			}

			// Only a DTD resolved from the plug-in is checked on disk, and a missing file just
			// warns.
			if (paths.isResolvedFromPlugin() && !paths.getResolvedPath().toFile().exists()) {
				// the dtd doesn't exist
				DatabasePlugin.warn(MessageBundle.getMessage(1021) + " " +
						paths.getResolvedPath().toOSString());
			}

			try {
				// The location and its plug-in flag are stored even when the file is missing.
				schema.setDtdLocation(paths.getResolvedPath(), paths.isResolvedFromPlugin());
			} catch (DatabaseException e) {
				throw new XNIException(e);
			}

			return xmlInputSource;
		} catch (Throwable t) {
			DatabasePlugin.log(new DatabaseException(t));
		}

		DatabasePlugin.warn(MessageBundle.getMessage(1516));

		return DatabaseResourcePaths.openUrlSource(ResourceLocator.getInstance().getUrl().toString());
	}

	/**
	 * Dispatches on the element's local name, compared exactly and case-sensitively; elements with
	 * other names are ignored. It fills the model at once, except for foreign keys and references,
	 * which are queued for endDocument. Boolean attributes are true only when their trimmed value
	 * is exactly "true", so "TRUE" or "yes" give false.
	 */
	public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
		elementDepth++;
		if (element.localpart.compareTo("database") == 0) {
			// new schema
			String databaseDescription = getAttributeValue(attributes,
					"description");
			if (databaseDescription != null) {
				schema.setDescription(databaseDescription.trim());
			}

			String databaseDefaultIdMethod = getAttributeValue(attributes,
					"defaultIdMethod");
			if (databaseDefaultIdMethod != null) {
				schema.setDefaultIdMethod(databaseDefaultIdMethod.trim());
			}

			String databaseDefaultJavaType = getAttributeValue(attributes,
					"defaultJavaType");
			if (databaseDefaultJavaType != null) {
				schema.setDefaultJavaType(databaseDefaultJavaType.trim());
			}

			String databasePackage = getAttributeValue(attributes,
					"package");
			if (databasePackage != null) {
				schema.setPackage(databasePackage.trim());
			}

			String databaseBaseClass = getAttributeValue(attributes,
					"baseClass");
			if (databaseBaseClass != null) {
				schema.setBaseClass(databaseBaseClass.trim());
			}

			String databaseBasePeer = getAttributeValue(attributes,
					"basePeer");
			if (databaseBasePeer != null) {
				schema.setBasePeer(databaseBasePeer.trim());
			}

			String databaseDefaultJavaNamingMethod = getAttributeValue(attributes,
					"defaultJavaNamingMethod");
			if (databaseDefaultJavaNamingMethod != null) {
				schema.setDefaultJavaNamingMethod(databaseDefaultJavaNamingMethod.trim());
			}

			String databaseDefaultCascadeUpdate = getAttributeValue(attributes,
					"defaultForeignKeyOnUpdate");
			if (databaseDefaultCascadeUpdate != null) {
				schema.setDefaultForeignKeyOnUpdate(databaseDefaultCascadeUpdate.trim());
			}

			String databaseDefaultCascadeDelete = getAttributeValue(attributes,
					"defaultForeignKeyOnDelete");
			if (databaseDefaultCascadeDelete != null) {
				schema.setDefaultForeignKeyOnDelete(databaseDefaultCascadeDelete.trim());
			}

			String databaseHeavyIndexing = getAttributeValue(attributes,
					"heavyIndexing");
			if (databaseHeavyIndexing != null) {
				schema.setHeavyIndexing("true".compareTo(databaseHeavyIndexing.trim()) == 0);
			}
		} else if (element.localpart.compareTo("table") == 0) {
			// Both counters are reset before the name check, so even an ignored table restarts
			// them.
			uniqueNameCounter = 1;
			foreignKeyCounter = 0;

			// new table
			String tableName = getAttributeValue(attributes, "name");
			if (tableName == null || tableName.trim().length() == 0) {
				// ignore this table
				return;
			}
			// A table whose trimmed name getDatabaseTable already finds in tables is logged and
			// skipped, and its attributes are not read.
			if (DatabaseTable.getDatabaseTable(tables, tableName.trim()) != null) {
				// ignore this table
				DatabasePlugin.log(MessageBundle.getMessage(590) + " " + 
						tableName.trim() + " " + MessageBundle.getMessage(901));
				return;
			}

			currentAggregate = new DatabaseTable(schema, tableName.trim());

			String tableJavaName = getAttributeValue(attributes,
					"javaName");
			if (tableJavaName != null) {
				((DatabaseTable) currentAggregate).setJavaName(tableJavaName.trim());
			}

			String tableIdMethod = getAttributeValue(attributes,
					"idMethod");
			// Taken only when written in the document: a validating parse adds Torque's DTD default
			// "null" (the database's default id method), which is no id method of the model.
			if (tableIdMethod != null && attributes.isSpecified(attributes.getIndex("idMethod"))) {
				((DatabaseTable) currentAggregate).setTorqueIdMethod(tableIdMethod.trim());
				// A written idMethod that is neither the basic one nor the schema's default only
				// draws a warning; the value is kept.
				if (!(tableIdMethod.trim().equals(DatabaseSchema.BASIC_ID_METHOD) || tableIdMethod
						.trim().equals(schema.getDefaultIdMethod()))) {
					DatabasePlugin.warn(MessageBundle.getMessage(941) + " " +
							schema.getName() + "->" + MessageBundle.getMessage(1086) + " " +
							MessageBundle.getMessage(1087) + " " + MessageBundle.getMessage(1088) + " " +
							MessageBundle.getMessage(590) + " " + currentAggregate.getName() + "->" +
							MessageBundle.getMessage(1087));
				}
			}

			String tableSkipSql = getAttributeValue(attributes,
					"skipSql");
			// A missing skipSql, abstract or heavyIndexing attribute is set explicitly to false
			// rather than left unset.
			if (tableSkipSql != null) {
				((DatabaseTable) currentAggregate).setTorqueSkipSQL("true".compareTo(tableSkipSql.trim()) == 0);
			} else {
				((DatabaseTable) currentAggregate).setTorqueSkipSQL(false);
			}

			String tableAbstract = getAttributeValue(attributes,
					"abstract");
			if (tableAbstract != null) {
				((DatabaseTable) currentAggregate).setTorqueAbstract("true".compareTo(tableAbstract.trim()) == 0);
			} else {
				((DatabaseTable) currentAggregate).setTorqueAbstract(false);
			}

			String tableBaseClass = getAttributeValue(attributes,
					"baseClass");
			if (tableBaseClass != null) {
				((DatabaseTable) currentAggregate).setTorqueBaseClass(tableBaseClass.trim());
			}

			String tableBasePeer = getAttributeValue(attributes,
					"basePeer");
			if (tableBasePeer != null) {
				((DatabaseTable) currentAggregate).setTorqueBasePeer(tableBasePeer.trim());
			}

			String tableAlias = getAttributeValue(attributes,
					"alias");
			if (tableAlias != null) {
				((DatabaseTable) currentAggregate).setTorqueAlias(tableAlias.trim());
			}

			String tableJavaNamingMethod = getAttributeValue(attributes,
					"javaNamingMethod");
			if (tableJavaNamingMethod != null) {
				((DatabaseTable) currentAggregate).setMappingJavaNamingMethod(tableJavaNamingMethod
						.trim());
			}

			String tableHeavyIndexing = getAttributeValue(attributes,
					"heavyIndexing");
			if (tableHeavyIndexing != null) {
				((DatabaseTable) currentAggregate).setTorqueHeavyIndexing("true".compareTo(tableHeavyIndexing.trim()) == 0);
			} else {
				((DatabaseTable) currentAggregate).setTorqueHeavyIndexing(false);
			}

			String tableDescription = getAttributeValue(attributes,
					"description");
			if (tableDescription != null) {
				((DatabaseTable) currentAggregate).setDescription(tableDescription.trim());
			}

			// Only accepted tables reach the list, in document order.
			tables.add(currentAggregate);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + 
						" " + MessageBundle.getMessage(590) + " " + currentAggregate.getName());
			}
		} else if (element.localpart.compareTo("view") == 0) {
			// Views reset only uniqueNameCounter; foreignKeyCounter keeps the count of the
			// previous table.
			uniqueNameCounter = 1;

			// new view
			String viewName = getAttributeValue(attributes, "name");
			if (viewName == null || viewName.trim().length() == 0) {
				// ignore this view
				return;
			}
			if (DatabaseView.findByName(tables, viewName.trim()) != null) {
				// ignore this view
				DatabasePlugin.log(MessageBundle.getMessage(592) + " "+ 
						viewName.trim() + " " + MessageBundle.getMessage(901));
				return;
			}

			currentAggregate = new DatabaseView(schema, viewName.trim());

			String viewJavaName = getAttributeValue(attributes,
					"javaName");
			if (viewJavaName != null) {
				((DatabaseView) currentAggregate).setViewJavaName(viewJavaName.trim());
			}

			String viewSkipSql = getAttributeValue(attributes,
					"skipSql");
			if (viewSkipSql != null) {
				((DatabaseView) currentAggregate).setViewSkipSql("true".compareTo(viewSkipSql.trim()) == 0);
			} else {
				((DatabaseView) currentAggregate).setViewSkipSql(false);
			}

			String viewAbstract = getAttributeValue(attributes,
					"abstract");
			if (viewAbstract != null) {
				((DatabaseView) currentAggregate).setViewAbstract("true".compareTo(viewAbstract.trim()) == 0);
			} else {
				((DatabaseView) currentAggregate).setViewAbstract(false);
			}

			String tableBaseClass = getAttributeValue(attributes,
					"baseClass");
			if (tableBaseClass != null) {
				((DatabaseView) currentAggregate).setTorqueBaseClass(tableBaseClass.trim());
			}

			String tableBasePeer = getAttributeValue(attributes,
					"basePeer");
			if (tableBasePeer != null) {
				((DatabaseView) currentAggregate).setTorqueBasePeer(tableBasePeer.trim());
			}

			String tableAlias = getAttributeValue(attributes,
					"alias");
			if (tableAlias != null) {
				((DatabaseView) currentAggregate).setTorqueAlias(tableAlias.trim());
			}

			String tableJavaNamingMethod = getAttributeValue(attributes,
					"javaNamingMethod");
			if (tableJavaNamingMethod != null) {
				((DatabaseView) currentAggregate).setMappingJavaNamingMethod(tableJavaNamingMethod
						.trim());
			}

			String viewDescription = getAttributeValue(attributes,
					"description");
			if (viewDescription != null) {
				((DatabaseView) currentAggregate).setDescription(viewDescription.trim());
			}

			tables.add(currentAggregate);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "+ 
						MessageBundle.getMessage(592) + " " + currentAggregate.getName());
			}
		} else if (element.localpart.compareTo("domain") == 0) {
			// new domain
			String domainName = getAttributeValue(attributes, "name");
			if (domainName == null || domainName.trim().length() == 0) {
				// ignore this domain
				return;
			}
			// A domain whose name is already found in tables is logged and skipped, so the earlier
			// definition stays.
			if (DatabaseDomain.findByName(tables, domainName.trim()) != null) {
				// ignore this domain
				DatabasePlugin.log(MessageBundle.getMessage(1998) + " " +
						domainName.trim() + " " + MessageBundle.getMessage(901));
				return;
			}

			currentDomain = new DatabaseDomain(schema, domainName.trim());

			String domainDescription = getAttributeValue(attributes,
					"description");
			if (domainDescription != null) {
				currentDomain.setDescription(domainDescription.trim());
			}

			String domainType = getAttributeValue(attributes, "type");
			if (domainType != null) {
				currentDomain.setTypeName(domainType.trim());
			}
			// When getType is still null after the optional setTypeName, for example with no type
			// attribute, the domain becomes VARCHAR with a warning.
			if (currentDomain.getType() == null) {
				DatabasePlugin.warn(MessageBundle.getMessage(1998) + " " +
						currentDomain.getName() + ", " +
						MessageBundle.getMessage(1890) + " " + MessageBundle.getMessage(1891) + ", " + 
						MessageBundle.getMessage(1532) + " " + MessageBundle.getMessage(1892) + "->" +
						SchemaType.VARCHAR.getName());
				currentDomain.setType(SchemaType.VARCHAR);
			}

			String domainSize = getAttributeValue(attributes, "size");
			if (domainSize != null) {
				currentDomain.setSize(domainSize.trim());
			}
			// iSize stays -1 when there is no size. A size that does not parse as an int is
			// cleared, so both cases reach the defaults below.
			int iSize = -1;
			if (currentDomain.getSize() != null) {
				try {
					iSize = Integer.parseInt(currentDomain.getSize());
				} catch (Exception e) {
					currentDomain.setSize(null);
				}
			}
			// Missing, non-numeric or non-positive sizes are replaced only for CHAR, VARCHAR and
			// LONGVARCHAR (30) and for DECIMAL and NUMERIC (8). For example, size="abc" on VARCHAR
			// fails to parse, is cleared and becomes "30", and size="0" on DECIMAL becomes "8".
			// Other types keep what is left.
			if (currentDomain.getSize() == null || iSize <= 0) {
				// a type for which size is meaningful
				if (currentDomain.getType().equals(SchemaType.CHAR) || 
						currentDomain.getType().equals(SchemaType.VARCHAR) || 
						currentDomain.getType().equals(SchemaType.LONGVARCHAR)) {
					DatabasePlugin.warn(MessageBundle.getMessage(1998) +
							" " + currentDomain.getName() + ", " + 
							MessageBundle.getMessage(1890) + " " + 
							MessageBundle.getMessage(1894) + ", " + 
							MessageBundle.getMessage(1532) + " " + 
							MessageBundle.getMessage(1892) + "->" + "30");
					currentDomain.setSize("30");
				}
				if (currentDomain.getType().equals(SchemaType.DECIMAL) || 
						currentDomain.getType().equals(SchemaType.NUMERIC)) {
					DatabasePlugin.warn(MessageBundle.getMessage(1998) + " " +
							currentDomain.getName() + ", " + 
							MessageBundle.getMessage(1890) + " "+ 
							MessageBundle.getMessage(1894) + ", " + 
							MessageBundle.getMessage(1532) + " " + 
							MessageBundle.getMessage(1892) + "->" + "8");
					currentDomain.setSize("8");
				}
			}

			String domainScale = getAttributeValue(attributes, "scale");
			if (domainScale != null) {
				currentDomain.setScale(domainScale.trim());
			}
			// Scale is checked only when given. On DECIMAL or NUMERIC a non-numeric or
			// non-positive scale becomes "0" with a warning, so scale="0" there warns and stays
			// "0". Other types keep a parsed value but lose an unparsable one.
			if (currentDomain.getScale() != null) {
				iSize = -1;
				try {
					iSize = Integer.parseInt(currentDomain.getScale());
				} catch (Exception e) {
					currentDomain.setScale(null);
				}
				if (currentDomain.getScale() == null || iSize <= 0) {
					// a type for which scale is meaningful
					if (currentDomain.getType().equals(SchemaType.DECIMAL)
							|| currentDomain.getType().equals(SchemaType.NUMERIC)) {
						DatabasePlugin.warn(MessageBundle.getMessage(1998) + ", " +
								currentDomain.getName() + " "
								+ MessageBundle.getMessage(1895) + " " +
								MessageBundle.getMessage(1529));
						currentDomain.setScale("0");
					}
				}
			}

			// default
			String domainDefault = getAttributeValue(attributes,
					"default");
			if (domainDefault != null) {
				currentDomain.setDefaultValue(domainDefault.trim());
			}
			// Domains share the tables list with tables and views; this is how endDocument finds
			// them by name.
			tables.add(currentDomain);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) +
						" " + MessageBundle.getMessage(1998) + " " +
						currentDomain.getName());
			}
		} else if (element.localpart.compareTo("id-method-parameter") == 0) {
			String idMethodParameterName = getAttributeValue(attributes,
					"name");
			// A missing or blank name becomes "default"; the parameter attaches to the table or
			// view read last.
			if (idMethodParameterName == null || idMethodParameterName.trim().length() == 0) {
				idMethodParameter = new DatabaseTorqueIdMethodParameter(currentAggregate,
						"default");
			} else {
				idMethodParameter = new DatabaseTorqueIdMethodParameter(currentAggregate,
						idMethodParameterName.trim());
			}

			String idMethodParameterValue = getAttributeValue(attributes,
					"value");
			if (idMethodParameterValue != null) {
				idMethodParameter.setValue(idMethodParameterValue.trim());
			}

			currentAggregate.addChildren(idMethodParameter);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " " +
						MessageBundle.getMessage(1163) + " " +
						idMethodParameter.getName());
			}
		} else if (element.localpart.compareTo("inheritance") == 0) {
			String columnInheritanceKey = getAttributeValue(attributes,
					"key");
			// A missing or blank key becomes "default"; the entry attaches to the column read
			// last.
			if (columnInheritanceKey == null || columnInheritanceKey.trim().length() == 0) {
				columnInheritance = new DatabaseTorqueColumnInheritance(currentColumn,
						"default");
			} else {
				columnInheritance = new DatabaseTorqueColumnInheritance(currentColumn,
						columnInheritanceKey.trim());
			}

			String columnInheritanceClassname = getAttributeValue(attributes,
					"class");
			if (columnInheritanceClassname != null) {
				columnInheritance.setTorqueClass(columnInheritanceClassname.trim());
			}

			String columnInheritanceExtends = getAttributeValue(attributes,
					"extends");
			if (columnInheritanceExtends != null) {
				columnInheritance.setTorqueExtends(columnInheritanceExtends.trim());
			}

			currentColumn.addChildren(columnInheritance);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "+ 
						MessageBundle.getMessage(1218) + " " +
						columnInheritance.getName());
			}
		} else if (element.localpart.compareTo("column") == 0) {
			// new column
			String columnName = getAttributeValue(attributes, "name");
			if (columnName == null || columnName.trim().length() == 0) {
				// ignore this column
				return;
			}
			// A name that DatabaseColumn.findByName finds in tables is logged and skipped together
			// with the rest of the element, including its primaryKey attribute.
			if (DatabaseColumn.findByName(tables, columnName.trim()) !=
					null) {
				// ignore this column
				DatabasePlugin.log((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
						" " + currentAggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
						columnName.trim() + " " + MessageBundle.getMessage(901));
				return;
			}

			currentColumn = new DatabaseColumn(currentAggregate, columnName.trim());

			// Only the domain's name is kept here, in a placeholder DatabaseDomain; endDocument
			// swaps it for the domain of that name in tables, or clears it.
			String columnDomain = getAttributeValue(attributes, "domain");
			if (columnDomain != null) {
				currentColumn.setDatabaseDomain(new DatabaseDomain(
						schema, columnDomain.trim()));
			}

			String columnJavaName = getAttributeValue(attributes,
					"javaName");
			if (columnJavaName != null) {
				currentColumn.setJavaName(columnJavaName.trim());
			}

			String columnDescription = getAttributeValue(attributes,
					"description");
			if (columnDescription != null) {
				currentColumn.setDescription(columnDescription.trim());
			}

			String columnType = getAttributeValue(attributes, "type");
			// The type is taken only when isSpecified reports it as written in the document, so a
			// value the parser filled in from the DTD is ignored; a column left untyped becomes
			// VARCHAR in endDocument.
			if (columnType != null && attributes.isSpecified(attributes.getIndex("type"))) {
				currentColumn.setType(columnType.trim());
			}

			// Size and scale are stored as written here; endDocument checks them and fills in
			// defaults.
			String columnSize = getAttributeValue(attributes, "size");
			if (columnSize != null) {
				currentColumn.setSize(columnSize.trim());
			}

			String columnScale = getAttributeValue(attributes, "scale");
			if (columnScale != null) {
				currentColumn.setScale(columnScale.trim());
			}
			// Scale comes from the first present of scale, precision and decimalDigits. For
			// example, precision="2" with decimalDigits="4" and no scale gives scale "2".
			String columnPrecision = getAttributeValue(attributes,
					"precision");
			if (currentColumn.getScale() == null && columnPrecision != null) {
				currentColumn.setScale(columnPrecision.trim());
			}
			String columnDecimalDigits = getAttributeValue(attributes,
					"decimalDigits");
			if (currentColumn.getScale() == null && columnDecimalDigits != null) {
				currentColumn.setScale(columnDecimalDigits.trim());
			}

			String columnDefault = getAttributeValue(attributes,
					"default");
			if (columnDefault != null) {
				currentColumn.setDefaultValue(columnDefault.trim());
			}

			String columnRequired = getAttributeValue(attributes,
					"required");
			if (columnRequired != null) {
				currentColumn.setIsRequired("true".compareTo(columnRequired.trim()) == 0);
			} else {
				currentColumn.setIsRequired(false);
			}
			String columnAutoIncrement = getAttributeValue(attributes,
					"autoIncrement");
			if (columnAutoIncrement != null) {
				currentColumn.setAutoIncrement("true".compareTo(columnAutoIncrement.trim()) == 0);
			} else {
				currentColumn.setAutoIncrement(false);
			}

			String columnJavaType = getAttributeValue(attributes,
					"javaType");
			if (columnJavaType != null) {
				currentColumn.setTorqueJavaType(columnJavaType.trim());
			}

			String columnInheritance = getAttributeValue(attributes,
					"inheritance");
			if (columnInheritance != null) {
				currentColumn.setTorqueInheritance(columnInheritance.trim());
			}

			String columnInputValidator = getAttributeValue(attributes,
					"inputValidator");
			if (columnInputValidator != null) {
				currentColumn.setTorqueInputValidator(columnInputValidator.trim());
			}

			String columnJavaNamingMethod = getAttributeValue(attributes,
					"javaNamingMethod");
			if (columnJavaNamingMethod != null) {
				currentColumn.setMappingJavaNamingMethod(columnJavaNamingMethod.trim());
			}

			currentAggregate.addChildren(currentColumn);
			if (infoEnabled) {
				DatabasePlugin.info((currentAggregate instanceof DatabaseTable ?
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + 
						" " + currentAggregate.getName() +
						"->" + MessageBundle.getMessage(850) + " "+ 
						MessageBundle.getMessage(620) + " " +
						currentColumn.getName());
			}

			// primary key
			String columnPrimaryKey = getAttributeValue(attributes,
					"primaryKey");
			if (columnPrimaryKey != null && "true".compareTo(columnPrimaryKey.trim()) == 0) {
				// new primary index column
				if (primaryIndex == null || !primaryIndex.getParent().equals(currentAggregate)) {
					// new primary index
					primaryIndex = new DatabasePrimaryIndex(currentAggregate);
					currentAggregate.addChildren(primaryIndex);

					// initialize position counter
					primaryKeyPosition = 1;
				}

				currentPrimaryIndexColumn = new DatabasePrimaryIndexColumn(primaryIndex,
						currentColumn);

				// An explicit position is taken as written, and a blank one uses
				// primaryKeyPosition. An unparsable or out-of-range value such as 40000 falls back
				// to primaryKeyPosition with a warning. For example, key columns A, then B with
				// position="1", then C get 1, 1 and 3, and endElement then sorts and renumbers
				// them.
				try {
					String position = getAttributeValue(attributes,
							"position");
					if (position == null || position.trim().length() <= 0) {
						currentPrimaryIndexColumn.setPosition(new Short(primaryKeyPosition));
					} else {
						currentPrimaryIndexColumn.setPosition(new Short(Short.parseShort(position.trim())));
					}
				} catch (Throwable t) {
					currentPrimaryIndexColumn.setPosition(new Short(primaryKeyPosition));
					DatabasePlugin.warn((currentAggregate instanceof DatabaseTable ? 
							MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
							" "+ currentAggregate.getName() + "->" +
							MessageBundle.getMessage(986) + " "+ 
							MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " +
							currentPrimaryIndexColumn.getName() + "->" +
							MessageBundle.getMessage(742), t);
				}

				// add primary index column
				primaryIndex.addChildren(currentPrimaryIndexColumn);
				if (infoEnabled) {
					DatabasePlugin.info((currentAggregate instanceof DatabaseTable ?
							MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + 
							" " + currentAggregate.getName() +
							"->" + MessageBundle.getMessage(850) + " " + MessageBundle.getMessage(621) +
							"->" + MessageBundle.getMessage(620) + " " + currentPrimaryIndexColumn.getName());
				}

				// Raised even after an explicit position, so the counter is always one more than
				// the number of primary-key columns read for this index.
				primaryKeyPosition++;
			}
		} else if (element.localpart.compareTo("unique") == 0) {
			// new (unique) index
			String indexName = getAttributeValue(attributes, "name");
			// A missing name is generated as ui_<aggregate>_<n>. The loop then replaces any name,
			// given or generated, that an index among the aggregate's children already has; for
			// example, with ui_T_1 taken, the next try is ui_T_2.
			if (indexName == null || indexName.trim().length() == 0) {
				indexName = "ui_" +
						currentAggregate.getName() + "_" + Integer.toString(uniqueNameCounter++);
			}
			while (DatabaseIndex.findIndex(currentAggregate.getChildren(), indexName.trim()) != null) {
				indexName = "ui_" +
						currentAggregate.getName() + "_" + Integer.toString(uniqueNameCounter++);
			}
			currentIndex = new DatabaseIndex(currentAggregate, indexName.trim());
			currentIndex.setUnique(true);
			currentAggregate.addChildren(currentIndex);
			if (infoEnabled) {
				DatabasePlugin.info((currentAggregate instanceof DatabaseTable ?
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + 
						" " + currentAggregate.getName() +
						"->" + MessageBundle.getMessage(850) + " " + MessageBundle.getMessage(906) + 
						" "+ MessageBundle.getMessage(741) + " " + currentIndex.getName());
			}
		} else if (element.localpart.compareTo("unique-column") == 0) {
			// new (unique) index column
			String columnName = getAttributeValue(attributes, "name");
			if (columnName == null || columnName.trim().length() == 0) {
				// ignore this column
				return;
			}
			// The column must already be a child of the aggregate, so unique-column can only name
			// columns written before it; any other name is logged and skipped.
			if (DatabaseColumn.findByName(
					currentAggregate.getChildren(), columnName.trim()) == null) {
				// attributing inexistant column
				DatabasePlugin.log((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
						" " + currentAggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
						columnName.trim() + " " + MessageBundle.getMessage(904));

				// ignore this index column
				return;
			}
			// A second entry for the same column in one index is logged and skipped.
			if (DatabaseIndexColumn.findByName(
					currentIndex.getChildren(), columnName.trim()) != null) {
				// already a index column with same name for the same index
				DatabasePlugin.log((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " +
						currentAggregate.getName() + "->" + MessageBundle.getMessage(906) + " "+ 
						MessageBundle.getMessage(741) + " " + currentIndex.getName() +
						"->" + MessageBundle.getMessage(620) + " " + columnName.trim() + " " +
						MessageBundle.getMessage(901));

				// ignore this index column
				return;
			}

			currentIndexColumn = new DatabaseIndexColumn(currentIndex, columnName.trim());

			String columnDirection = getAttributeValue(attributes,
					"direction");
			if (columnDirection != null) {
				currentIndexColumn.setDirection(columnDirection.trim());
			}

			try {
				String position = getAttributeValue(attributes,
						"position");
				// A missing position is the column's place in the file; the comparators in
				// endElement need a position on every index column.
				if (position != null && position.trim().length() > 0) {
					currentIndexColumn.setPosition(new Short(Short.parseShort(position.trim())));
				} else {
					// size()+1 counts the columns already accepted in this index, so the third
					// accepted column gets 3.
					currentIndexColumn.setPosition(new Short((short) (currentIndex.getChildren().size() + 1)));
				}
			} catch (Throwable t) {
				// An unparsable or out-of-short-range position falls back to the same
				// place-in-file value and is warned about.
				currentIndexColumn.setPosition(new Short((short) (currentIndex.getChildren().size() + 1)));
				DatabasePlugin.warn((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " +
						currentAggregate.getName() + "->" + MessageBundle.getMessage(986) + " " +
						MessageBundle.getMessage(906) + " " + MessageBundle.getMessage(741) + " " +
						currentIndex.getName() + "->" + MessageBundle.getMessage(620) + " " +
						currentIndexColumn.getName() + "->" +
						MessageBundle.getMessage(742), t);
			}

			currentIndex.addChildren(currentIndexColumn);
			if (infoEnabled) {
				DatabasePlugin.info((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " +
						currentAggregate.getName() + "->" + MessageBundle.getMessage(850) + " " +
						MessageBundle.getMessage(906) + " " + MessageBundle.getMessage(741) + " " +
						currentIndex.getName() + "->" + MessageBundle.getMessage(620) + " " +
						currentIndexColumn.getName());
			}
		} else if (element.localpart.compareTo("index") == 0) {
			// new index
			String indexName = getAttributeValue(attributes, "name");
			// Plain indexes are named i_<aggregate>_<n>, using the same counter as unique ones;
			// the while loop skips any name already used.
			if (indexName == null || indexName.trim().length() == 0) {
				indexName = "i_" +
						currentAggregate.getName() + "_" + Integer.toString(uniqueNameCounter++);
			}
			while (DatabaseIndex.findIndex(currentAggregate.getChildren(), indexName.trim()) != null) {
				indexName = "i_" +
						currentAggregate.getName() + "_" + Integer.toString(uniqueNameCounter++);
			}
			currentIndex = new DatabaseIndex(currentAggregate, indexName.trim());
			currentIndex.setUnique(false);
			currentAggregate.addChildren(currentIndex);
			if (infoEnabled) {
				DatabasePlugin.info((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
						" " + currentAggregate.getName() +
						"->" + MessageBundle.getMessage(850) + " " + MessageBundle.getMessage(907) + 
						" " + MessageBundle.getMessage(741) + " " + currentIndex.getName());
			}
		} else if (element.localpart.compareTo("index-column") == 0) {
			// new index column
			String columnName = getAttributeValue(attributes, "name");
			if (columnName == null || columnName.trim().length() == 0) {
				// ignore this column
				return;
			}
			// Same checks as unique-column: the column must be declared earlier in the aggregate
			// and may appear only once per index.
			if (DatabaseColumn.findByName(
					currentAggregate.getChildren(), columnName.trim()) == null) {
				// attributing inexistant column
				DatabasePlugin.log((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
						" " + currentAggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
						columnName.trim() + " " + MessageBundle.getMessage(904));

				// ignore this index column
				return;
			}
			if (DatabaseIndexColumn.findByName(
					currentIndex.getChildren(), columnName.trim()) != null) {
				// already a index column with same name for the same index
				DatabasePlugin.log((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) +
						" " + currentAggregate.getName() + "->" + MessageBundle.getMessage(907) + 
						" "+ MessageBundle.getMessage(741) + " " + currentIndex.getName() +
						"->" + MessageBundle.getMessage(620) + " " + columnName.trim() + " " +
						MessageBundle.getMessage(901));

				// ignore this index column
				return;
			}

			currentIndexColumn = new DatabaseIndexColumn(currentIndex, columnName.trim());

			String columnDirection = getAttributeValue(attributes,
					"direction");
			if (columnDirection != null) {
				currentIndexColumn.setDirection(columnDirection.trim());
			}

			try {
				String position = getAttributeValue(attributes,
						"position");
				if (position != null && position.trim().length() > 0) {
					currentIndexColumn.setPosition(new Short(Short.parseShort(position.trim())));
				} else {
					currentIndexColumn.setPosition(new Short((short) (currentIndex.getChildren().size() + 1)));
				}
			} catch (Throwable t) {
				currentIndexColumn.setPosition(new Short((short) (currentIndex.getChildren().size() + 1)));
				// Unlike unique-column, the warning for a bad position here is given only when
				// info logging is on.
				if (infoEnabled) {
					DatabasePlugin.warn((currentAggregate instanceof DatabaseTable ? 
							MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " +
							currentAggregate.getName() + "->" + MessageBundle.getMessage(986) + " "+ 
							MessageBundle.getMessage(907) + " "+ MessageBundle.getMessage(741) + " " +
							currentIndex.getName() + "->" + MessageBundle.getMessage(620) + " " +
							currentIndexColumn.getName() + "->" + MessageBundle.getMessage(742), t);
				}
			}

			currentIndex.addChildren(currentIndexColumn);
			if (infoEnabled) {
				DatabasePlugin.info((currentAggregate instanceof DatabaseTable ? 
						MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " +
						currentAggregate.getName() + "->" + MessageBundle.getMessage(850) + " " +
						MessageBundle.getMessage(907) + " "+ MessageBundle.getMessage(741) + " " +
						currentIndex.getName() + "->" + MessageBundle.getMessage(620) + " " +
						currentIndexColumn.getName());
			}
		} else if (element.localpart.compareTo("foreign-key") == 0) {
			// Raised before the name is built, so the first foreign key of a table is numbered 1.
			foreignKeyCounter++;

			// new foreign key
			String foreignTable = getAttributeValue(attributes,
					"foreignTable");
			String foreignKeyName = getAttributeValue(attributes,
					"name");
			// A fresh list for this key; the reference elements that follow append to it through
			// currentReferences.
			currentReferences = new ArrayList();
			// Only a missing name attribute is generated here, e.g. ORDERS_fk_CUSTOMER_1; an empty
			// name is kept and replaced in endDocument. The key itself is built in endDocument,
			// where its foreign table is looked up among all tables read, including ones later in
			// the file.
			pendingForeignKeys.add(
					new Object[] {
								currentAggregate,
								foreignKeyName == null ? currentAggregate.getName() +
								"_fk_" + foreignTable + "_" + Integer.toString(foreignKeyCounter)
										: foreignKeyName,
								foreignTable,
								currentReferences,
								getAttributeValue(attributes,
										"minCardinality"),
								getAttributeValue(attributes,
										"maxCardinality"),
								getAttributeValue(attributes,
										"onUpdate"),
								getAttributeValue(attributes,
										"onDelete")});
		} else if (element.localpart.compareTo("reference") == 0) {
			// An absent or unparsable position stays null and is numbered by its place in the list
			// in endDocument. The parse-failure warning appears only when info logging is on.
			Short position = null;
			try {
				String positionAsString = getAttributeValue(attributes,
						"position");
				if (positionAsString != null && positionAsString.trim().length() > 0) {
					position = new Short(Short.parseShort(positionAsString.trim()));
				}
			} catch (Throwable t) {
				if (infoEnabled) {
					DatabasePlugin.warn(MessageBundle.getMessage(986) + " " + 
							MessageBundle.getMessage(618) + "->" + MessageBundle.getMessage(620) + "->" +
							MessageBundle.getMessage(742) + " " + getAttributeValue(attributes,
							"position"), t);
				}
			}
			// new reference to foreign key
			currentReferences.add(new Object[] {
						position,
						getAttributeValue(attributes, "local"),
						getAttributeValue(attributes,
								"foreign")});
		}
	}

	/**
	 * Runs at the end of a table element only, not a view. It drops index columns that match no
	 * column, links the rest to their column, sorts every index and the primary index by position,
	 * renumbers them from 1, and may switch the id method.
	 */
	public void endElement(QName element, Augmentations augs) throws XNIException {
		// The instanceof test keeps this from running when the aggregate set last is a view.
		if (element.localpart.compareTo("table") == 0 && currentAggregate instanceof DatabaseTable) {

			DatabaseTable table = (DatabaseTable) currentAggregate;
			List columns = table.getChildren();

			// assign references to columns
			List indexes = table.getIndexes();
			// Walks indexes and their columns from the end, so removing an index column does not
			// shift the ones still to be visited.
			for (int i = indexes.size() - 1; i >= 0; i--) {
				DatabaseIndex index = (DatabaseIndex) indexes.get(i);
				for (int j = index.getChildren().size() - 1; j >= 0; j--) {
					DatabaseIndexColumn indexColumn = (DatabaseIndexColumn) index.getChildren().get(j);
					// Matching is by name among the table's children.
					DatabaseColumn column = DatabaseColumn.findByName(columns, indexColumn.getName());
					if (column == null) {
						// remove not related index column
						index.removeChildren(indexColumn);
						DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
								table.getName() + "->" + MessageBundle.getMessage(620) + " " + indexColumn.getName() +
								" " + MessageBundle.getMessage(904));
					} else {
						// update reference
						indexColumn.setReference(column);
					}
				}
				// Sorting then renumbering removes gaps; for example, positions 5, 2, 9 are
				// ordered 2, 5, 9 and become 1, 2, 3. An index left with no columns is kept as it
				// is.
				if (index.getChildren().size() != 0) {
					// sort index columns
					index.setChildren(IteratorUtils.toList(new ArrayIterator(INDEX_COLUMN_COMPARATOR.sort(index
							.getChildren().toArray()))));

					// rebuild index's columns positions
					for (int j = 0; j < index.getChildren().size(); j++) {
						((DatabaseIndexColumn) index.getChildren().get(j)).setPosition(new Short((short) (j + 1)));
					}
				}
			}
			// The primary index is taken from the table itself, not from the primaryIndex field.
			DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
			if (primaryIndex != null) {
				// sort primary index columns
				primaryIndex.setChildren(IteratorUtils.toList(new ArrayIterator(PRIMARY_COLUMN_COMPARATOR
						.sort(primaryIndex.getChildren().toArray()))));

				// rebuild index's columns positions
				for (int j = 0; j < primaryIndex.getChildren().size(); j++) {
					((DatabasePrimaryIndexColumn) primaryIndex.getChildren().get(j)).setPosition(new Short(
							(short) (j + 1)));
				}

				// A table whose id method is still the basic one and whose primary key has exactly
				// one column gets the id method DatabaseSchemaLoader gives such a table, so a schema
				// file loads with the id methods it was written with.
				if (table.getPrimaryIndexColumns().size() == 1
						&& table.getTorqueIdMethod().equals(DatabaseSchema.BASIC_ID_METHOD)) {
					// a single primary key column: switch the table's id method
					table.setTorqueIdMethod(DatabaseSchema.SINGLE_KEY_ID_METHOD);

					// and the schema's default id method as well
					if (schema.getDefaultIdMethod() .equals(DatabaseSchema.BASIC_ID_METHOD)) {
						// Only a schema default that is still the basic id method is changed; any
						// other default is kept.
						schema.setDefaultIdMethod(DatabaseSchema.SINGLE_KEY_ID_METHOD);
					}
				}
			}
		}
	}

	/**
	 * Completes the model once every table, view and domain is known. It first fixes each table
	 * and view column, then builds the queued foreign keys, then validates the schema.
	 */
	public void endDocument(Augmentations augs) throws XNIException {
		for (int i = 0; i < tables.size(); i++) {
			if (tables.get(i) instanceof DatabaseAggregate) {
				DatabaseAggregate aggregate = (DatabaseAggregate) tables.get(i);
				// Domains in the list are passed over; only tables and views have columns to fix.
				if (aggregate instanceof DatabaseTable || aggregate instanceof DatabaseView) {
					List columns = null;
					if (aggregate instanceof DatabaseTable) {
						columns = ((DatabaseTable) aggregate).getColumns();
					} else {
						columns = ((DatabaseView) aggregate).getViewColumns();
					}
					for (int j = 0; j < columns.size(); j++) {
						DatabaseColumn column = (DatabaseColumn) columns.get(j);

						// Replaces the name-only placeholder from startElement with the domain of
						// that name in tables; an unknown name is logged and the column's domain
						// is cleared.
						if (column.getDatabaseDomain() != null) {
							DatabaseDomain domain = DatabaseDomain.findByName(
									tables, column.getDatabaseDomain().getName());
							if (domain == null) {
								DatabasePlugin.log(MessageBundle.getMessage(1998) +
										" " + column.getDatabaseDomain().getName() + " " +
										MessageBundle.getMessage(849));
								column.setDatabaseDomain(null);
							} else {
								column.setDatabaseDomain(domain);
							}
						}

						// A column still without a type becomes VARCHAR with a warning, so the
						// type checks below always find a type.
						if (column.getType() == null) {
							DatabasePlugin.warn((aggregate instanceof DatabaseTable ?
									MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " + 
									aggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
									column.getName() + ", " + MessageBundle.getMessage(1890) + " " + 
									MessageBundle.getMessage(1891) + ", " + MessageBundle.getMessage(1532) + " " + 
									MessageBundle.getMessage(1892) + "->" + SchemaType.VARCHAR.getName());
							column.setType(SchemaType.VARCHAR);
						}

						int iSize = -1;

						// Integer.parseInt(null) throws NumberFormatException too, so a column
						// without a size also ends with a null size and iSize -1.
						try {
							iSize = Integer.parseInt(column.getSize());
						} catch (Exception e) {
							column.setSize(null);
						}

						// Same defaults as for domains: 30 for CHAR, VARCHAR and LONGVARCHAR, and
						// 8 for DECIMAL and NUMERIC, when the size is missing, non-numeric or not
						// positive. For example, a VARCHAR column without a size gets "30".
						if (column.getSize() == null || iSize <= 0) {
							// a type for which size is meaningful
							if (column.getType().equals(SchemaType.CHAR) ||
									column.getType().equals(SchemaType.VARCHAR) ||
									column.getType().equals(SchemaType.LONGVARCHAR)) {
								DatabasePlugin.warn((aggregate instanceof DatabaseTable ?
										MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " + 
										aggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
										column.getName() + ", " + MessageBundle.getMessage(1890) + 
										" " + MessageBundle.getMessage(1894) + ", " + 
										MessageBundle.getMessage(1532) + " " + 
										MessageBundle.getMessage(1892) + "->" + "30");
								column.setSize("30");
							}
							if (column.getType().equals(SchemaType.DECIMAL) ||
									column.getType().equals(SchemaType.NUMERIC)) {
								DatabasePlugin.warn((aggregate instanceof DatabaseTable ?
										MessageBundle.getMessage(590) : MessageBundle.getMessage(592)) + " " + 
										aggregate.getName() + "->" + MessageBundle.getMessage(620) + " " +
										column.getName() + ", " + MessageBundle.getMessage(1890) + 
										" " + MessageBundle.getMessage(1894) + ", " + 
										MessageBundle.getMessage(1532) + " " + 
										MessageBundle.getMessage(1892) + "->" + "8");
								column.setSize("8");
							}
						}

						// Scale is fixed only when present: on DECIMAL and NUMERIC an unparsable
						// or non-positive one becomes "0" with a warning.
						if (column.getScale() != null) {
							iSize = -1;

							try {
								iSize = Integer.parseInt(column.getScale());
							} catch (Exception e) {
								column.setScale(null);
							}

							if (column.getScale() == null || iSize <= 0) {
								// a type for which scale is meaningful
								if (column.getType().equals(SchemaType.DECIMAL)
										|| column.getType().equals(SchemaType.NUMERIC)) {
									DatabasePlugin.warn((aggregate instanceof DatabaseTable 
											? MessageBundle.getMessage(590) : MessageBundle.getMessage(592))
											+ " " + aggregate.getName() + "->" + MessageBundle.getMessage(620) + 
											", " + column.getName() + " " +
											MessageBundle.getMessage(1895) + " " + MessageBundle.getMessage(1529));
									column.setScale("0");
								}
							}
						}

						// Defaults of binary types that don't already start with "0x" are
						// rewritten as hexadecimal. Text made only of Base64 characters is first
						// Base64-decoded; then the bytes, in the platform default charset, are
						// hex-encoded in lower case. For example, "a!" is not Base64, so it
						// becomes "0x6121".
						if (column.getDefaultValue() != null) {
							if ((column.getType().equals(SchemaType.BIT) ||
									column.getType().equals(SchemaType.BLOB) ||
									column.getType().equals(SchemaType.BINARY) ||
									column.getType().equals(SchemaType.LONGVARBINARY) ||
									column.getType().equals(SchemaType.VARBINARY)) &&
									!column.getDefaultValue().startsWith("0x")) {
								// convert to hexadecimal value
								if (Base64.isArrayByteBase64(column.getDefaultValue().getBytes())) {
									// decode base64 encoded binary data first
									column.setDefaultValue(
											new String(Base64.decodeBase64(column.getDefaultValue().getBytes())));
								}
								column.setDefaultValue("0x" +
										new String(Hex.encodeHex(column.getDefaultValue().getBytes())));
							}
						}
					}
				}
			}
		}

		// add foreign keys
		if (tables.size() > 0 && pendingForeignKeys.size() > 0) {
			// Labelled so that a failing reference abandons its whole foreign key, not just the
			// reference.
			nextForeignKey:
			for (int i = 0; i < pendingForeignKeys.size(); i++) {
				String maxCardinality = null;
				String minCardinality = null;
				String onUpdate = null;
				String onDelete = null;
				// Slot 0 is the key on the referencing table, and slot 1 is its counterpart on the
				// foreign table, built with a link to slot 0.
				DatabaseForeign[] foreignKeys = new DatabaseForeign[] {
							null,
							null};
				DatabaseTable table = (DatabaseTable) ((Object[]) pendingForeignKeys.get(i))[0];
				String databaseForeignKeyName = (String) ((Object[]) pendingForeignKeys.get(i))[1];
				String foreignTableName = (String) ((Object[]) pendingForeignKeys.get(i))[2];
				List references = (List) ((Object[]) pendingForeignKeys.get(i))[3];
				// The attribute strings were stored untrimmed and may be null; only present ones
				// are trimmed.
				if (((Object[]) pendingForeignKeys.get(i))[4] != null) {
					minCardinality = ((String) ((Object[]) pendingForeignKeys.get(i))[4]).trim();
				}
				if (((Object[]) pendingForeignKeys.get(i))[5] != null) {
					maxCardinality = ((String) ((Object[]) pendingForeignKeys.get(i))[5]).trim();
				}
				if (((Object[]) pendingForeignKeys.get(i))[6] != null) {
					onUpdate = ((String) ((Object[]) pendingForeignKeys.get(i))[6]).trim();
				}
				if (((Object[]) pendingForeignKeys.get(i))[7] != null) {
					onDelete = ((String) ((Object[]) pendingForeignKeys.get(i))[7]).trim();
				}
				// The foreign table is looked up among tables by its name exactly as written,
				// untrimmed; an unknown one is logged below and the key is dropped.
				DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(tables, foreignTableName);
				if (foreignTable != null) {
					// An empty name kept by startElement is generated here, with the counter
					// continuing from the value the last table left; the loop replaces any name
					// the table's foreign keys already use.
					if (databaseForeignKeyName == null || databaseForeignKeyName.trim().length() == 0) {
						databaseForeignKeyName = table.getName() + "_fk_" + foreignTableName + "_" +
							Integer.toString(foreignKeyCounter++);
					}
					while (DatabaseForeign.getDatabaseForeign(table.getForeignKeys(),
							databaseForeignKeyName) != null) {
						databaseForeignKeyName = table.getName() + "_fk_" + foreignTableName + "_" +
							Integer.toString(foreignKeyCounter++);
					}

					// Failure to create either side is logged and skips this key; at that point
					// neither side has been added to a table.
					try {
						foreignKeys[0] = new DatabaseForeign(table, databaseForeignKeyName,
								table, foreignTable);
					} catch (DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
								table.getName() + "->" + MessageBundle.getMessage(618) + 
								" " + databaseForeignKeyName, e);
						continue;
					}

					try {
						foreignKeys[1] = new DatabaseForeign(foreignTable, databaseForeignKeyName,
							table, foreignTable, foreignKeys[0]);
					} catch (DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
							 foreignTable.getName() + "->" + MessageBundle.getMessage(618) + 
							 " " + MessageBundle.getMessage(619) + " " + databaseForeignKeyName, e);
						continue;
					}

					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(850) + " " + 
								MessageBundle.getMessage(618) + " "+ databaseForeignKeyName + " " +
								MessageBundle.getMessage(851) + " "+
								MessageBundle.getMessage(590) + " " + table.getName());
					}

					// A non-numeric minCardinality is warned about once, here, and ignored on both
					// sides.
					if (minCardinality != null) {
						try {
							foreignKeys[0].setLocalMinCardinality(Integer.parseInt(minCardinality));
						} catch (NumberFormatException nfe) {
							DatabasePlugin.warn(MessageBundle.getMessage(986) + " " + 
									MessageBundle.getMessage(987), nfe);
						}
					}
					// A non-numeric maxCardinality, e.g. "*", marks the maximum as infinite; a
					// number sets it and clears the flag. Both sides get the same cardinalities
					// and the same onUpdate and onDelete, either of which may be null.
					if (maxCardinality != null) {
						try {
							foreignKeys[0].setLocalMaxCardinality(Integer.parseInt(maxCardinality));
							foreignKeys[0].setLocalMaxCardinalityInfinite(false);
						} catch (NumberFormatException nfe) {
							foreignKeys[0].setLocalMaxCardinalityInfinite(true);
						}
					}
					foreignKeys[0].setOnUpdate(onUpdate);
					foreignKeys[0].setOnDelete(onDelete);

					if (minCardinality != null) {
						try {
							foreignKeys[1].setLocalMinCardinality(Integer.parseInt(minCardinality));
						} catch (NumberFormatException nfe) {
							// already reported for the local foreign key
						}
					}
					if (maxCardinality != null) {
						try {
							foreignKeys[1].setLocalMaxCardinality(Integer.parseInt(maxCardinality));
							foreignKeys[1].setLocalMaxCardinalityInfinite(false);
						} catch (NumberFormatException nfe) {
							foreignKeys[1].setLocalMaxCardinalityInfinite(true);
						}
					}
					foreignKeys[1].setOnUpdate(onUpdate);
					foreignKeys[1].setOnDelete(onDelete);

					// index walks each [position, local, foreign] entry and is reset to 0 for the
					// next one. After the loop, each side's foreign children are sorted with
					// PRIMARY_COLUMN_COMPARATOR and its local children with
					// FOREIGN_COLUMN_COMPARATOR before the side is added to its table.
					for (int ii = 0, index = 0; ii < references.size(); ii++, index = 0) {
						Object[] reference = (Object[]) references.get(ii);

						Short position = (Short) reference[index++];
						// A null position becomes the entry's place in the list, so the second
						// reference gets 2.
						if (position == null) {
							// auto-generate position
							position = new Short((short) (ii + 1));
						}

						String primaryKeyName = null;
						if (reference[index] != null) {
							primaryKeyName = ((String) reference[index++]).trim();
						} else {
							index++;
						}
						String foreignKeyName = null;
						if (reference[index] != null) {
							foreignKeyName = ((String) reference[index++]).trim();
						} else {
							index++;
						}

						// Any exception from either side abandons the key through the labelled
						// continue. Adding the keys to their tables comes only after every
						// reference has succeeded, so addChildren is never reached for a dropped
						// key.
						try {
							foreignKeys[0].addForeign(position, primaryKeyName, foreignKeyName);
						} catch (DatabaseException e) {
							DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
									table.getName() + "->" + MessageBundle.getMessage(618)
									+ " " + databaseForeignKeyName, e);

							// skip this foreign key
							continue nextForeignKey;
						} catch (Throwable t) {
							DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
									table.getName() + "->" +
											MessageBundle.getMessage(618) + " " + foreignTableName, t);

							// skip this foreign key
							continue nextForeignKey;
						}

						try {
							foreignKeys[1].addForeign(position, primaryKeyName, foreignKeyName);
						} catch (DatabaseException e) {
							DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
									foreignTable.getName() + "->" + MessageBundle.getMessage(618)
									+ " " + MessageBundle.getMessage(619) + " " + databaseForeignKeyName, e);

							// skip this foreign key
							continue nextForeignKey;
						} catch (Throwable t) {
							DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
									foreignTable.getName() + "->" + MessageBundle.getMessage(618)
									+ " " + MessageBundle.getMessage(619) + " " + foreignTableName, t);

							// skip this foreign key
							continue nextForeignKey;
						}
						if (infoEnabled) {
							DatabasePlugin.info(MessageBundle.getMessage(850) + " " +
								MessageBundle.getMessage(910) + " "+ 
								MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " +
								foreignKeyName + " "+ MessageBundle.getMessage(851) + " "+ 
								MessageBundle.getMessage(590) + " " + foreignTableName + " "+ 
								MessageBundle.getMessage(852) + " "+ 
								MessageBundle.getMessage(911) + " "+ MessageBundle.getMessage(620)
								+ " " + primaryKeyName + " " +
								MessageBundle.getMessage(851) + " " +
								MessageBundle.getMessage(590) + " " + table.getName());
						}
					}

					// sort foreign column
					foreignKeys[0].setForeignChildren(IteratorUtils.toList(new ArrayIterator(
							PRIMARY_COLUMN_COMPARATOR.sort(
									foreignKeys[0].getForeignChildren().toArray()))));

					// sort local column
					foreignKeys[0].setLocalChildren(IteratorUtils.toList(
							new ArrayIterator(
									FOREIGN_COLUMN_COMPARATOR.sort(foreignKeys[0].getLocalChildren().toArray()))));

					// add foreign key to table
					table.addChildren(foreignKeys[0]);

					// sort foreign column
					foreignKeys[1].setForeignChildren(IteratorUtils.toList(new ArrayIterator(
							PRIMARY_COLUMN_COMPARATOR.sort(
									foreignKeys[1].getForeignChildren().toArray()))));

					// sort local column
					foreignKeys[1].setLocalChildren(IteratorUtils.toList(
							new ArrayIterator(
									FOREIGN_COLUMN_COMPARATOR.sort(foreignKeys[1].getLocalChildren().toArray()))));

					// add foreign key to referenced table
					foreignTable.addChildren(foreignKeys[1]);
				} else {
					// A key whose foreign table is unknown is only logged.
					DatabasePlugin.log(MessageBundle.getMessage(590) + " " +
							table.getName() + "->" + MessageBundle.getMessage(910) + " " +
							MessageBundle.getMessage(590) + " " + foreignTableName + 
							" " + MessageBundle.getMessage(849));
				}
			}
		}

		// Runs after all columns and foreign keys are settled, including when some keys were
		// dropped.
		schema.validate();
	}

	/**
	 * Finds the first attribute whose qualified name, prefix included, equals name exactly and
	 * returns its raw value, which callers trim. Returns null when the attribute is absent or
	 * attributes is null.
	 */
	private String getAttributeValue(XMLAttributes attributes, String name) {
		if (attributes != null) {
			int length = attributes.getLength();
			for (int i = 0; i < length; i++) {
				if (attributes.getQName(i).compareTo(name) == 0) {
					return attributes.getValue(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Answers whether o1's position is strictly smaller than o2's, with equal positions giving
	 * false. It is used for primary index columns in endElement and for the foreign children of
	 * foreign keys in endDocument.
	 */
	private static ComparatorSorter PRIMARY_COLUMN_COMPARATOR = new ComparatorSorter() {

		/** Default serial version UID */
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			int i = ((DatabasePrimaryIndexColumn) o1).getPosition().intValue();

			if (((DatabasePrimaryIndexColumn) o2).getPosition().intValue() > i) {
				return true;
			}

			return false;
		}
	};
	/**
	 * Same ascending-position test for index columns, used when endElement sorts each index.
	 */
	private static ComparatorSorter INDEX_COLUMN_COMPARATOR = new ComparatorSorter() {

		/** Default serial version UID */
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			int i = ((DatabaseIndexColumn) o1).getPosition().intValue();

			if (((DatabaseIndexColumn) o2).getPosition().intValue() > i) {
				return true;
			}

			return false;
		}
	};
	/**
	 * Same ascending-position test for the local columns of a foreign key, whose positions come
	 * from the reference entries and are auto-numbered when missing.
	 */
	private static ComparatorSorter FOREIGN_COLUMN_COMPARATOR = new ComparatorSorter() {

		/** Default serial version UID */
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			int i = ((DatabaseForeignColumn) o1).getPosition().intValue();

			if (((DatabaseForeignColumn) o2).getPosition().intValue() > i) {
				return true;
			}

			return false;
		}
	};

}
