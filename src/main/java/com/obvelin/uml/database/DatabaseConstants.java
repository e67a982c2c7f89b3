/*
 * Holds the database plugin's shared constants as fields of one interface, so implementing classes
 * can use the names unqualified and others can qualify them. The message fields call
 * MessageBundle.getMessage once, when the interface is first initialized, and keep the returned
 * strings. The plain literal fields are compile-time constants that javac copies into each class
 * using them, so changing one means recompiling those classes. Each database entry is a group of
 * fields sharing a prefix: no two KEY values shown are equal, while an ID may be shared, so
 * several entries form one family, such as the eight HSQL_ and HSQLDB_ entries that take
 * HYPERSONIC_KEY. Every preference key appends a dotted suffix to
 * DatabasePlugin.DATABASE_PLUGIN_ID.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

// database constants: messages, supported database descriptions and preference keys

public interface DatabaseConstants
{

	////////////////////////////////////////////////
	// MESSAGES
	////////////////////////////////////////////////

	public static final String MESSAGE_1611 = MessageBundle
			.getMessage(1611);
	/**
	 * This is not a compile-time constant, so readers get the field's value at run time instead of
	 * an inlined copy. The getMessage calls run in declaration order during interface
	 * initialization, and the returned reference stays fixed while the interface is loaded.
	 */
	public static final String MESSAGE_1612 = MessageBundle
			.getMessage(1612);
	public static final String MESSAGE_1613 = MessageBundle
			.getMessage(1613);
	// the as-is, hex and Base64 encodings under the names the column page uses
	public static final String messageKeyA = MESSAGE_1611;
	/**
	 * messageKeyA to messageKeyC copy the references already held by MESSAGE_1611 to MESSAGE_1613
	 * and make no second lookup. Declaring them above those fields would be rejected by the
	 * compiler as an illegal forward reference.
	 */
	public static final String messageKeyB = MESSAGE_1612;
	public static final String messageKeyC = MESSAGE_1613;

	///////////////////////////////////////////////////
	// runtime constants (non-localized values)
	///////////////////////////////////////////////////

	public static final int DEFAULT_PORT_CODE = 10001;

	/**
	 * The 23 names are in ascending alphabetical order, so a binary search such as
	 * Arrays.binarySearch only works while new names are inserted in order. Most match
	 * java.sql.Types constant names, but BOOLEANCHAR and BOOLEANINT do not, and there is no plain
	 * BOOLEAN. The array is built once at initialization, and every user shares the same array
	 * object.
	 */
	public static final String[] SQL_TYPE_NAMES = { "BIGINT", "BINARY", "BIT", "BLOB",
			"BOOLEANCHAR", "BOOLEANINT", "CHAR", "CLOB", "DATE", "DECIMAL", "DOUBLE", "FLOAT",
			"INTEGER", "LONGVARBINARY", "LONGVARCHAR", "NUMERIC", "REAL", "SMALLINT", "TIME",
			"TIMESTAMP", "TINYINT", "VARBINARY", "VARCHAR" };

	/**
	 * Read from the array length during initialization, so it is 23 here and follows edits to the
	 * array. Because it is not a constant expression, it cannot be used as a switch case label.
	 */
	public static final int SQL_TYPE_NAME_COUNT = SQL_TYPE_NAMES.length;

	////////////////////////////////////////////////
	// MESSAGES
	////////////////////////////////////////////////

	public static final String generalKeyG = MessageBundle
			.getMessage(129);
	/**
	 * generalKeyG to generalKeyJ are looked up exactly like the MESSAGE_ fields. Their names carry
	 * no message number, so the argument to getMessage is the only link to the bundle entry.
	 */
	public static final String generalKeyH = MessageBundle
			.getMessage(172);
	public static final String generalKeyI = MessageBundle
			.getMessage(319);
	public static final String generalKeyJ = MessageBundle
			.getMessage(320);
	/**
	 * The numbers in the fields below are not in numeric order. Declaration order only fixes the
	 * order of the getMessage calls during initialization; it does not fix which entry a field
	 * gets.
	 */
	public static final String MESSAGE_723 = MessageBundle
			.getMessage(723);
	public static final String MESSAGE_1282 = MessageBundle
			.getMessage(1282);

	public static final String MESSAGE_1887 = MessageBundle
			.getMessage(1887);
	public static final String MESSAGE_1730 = MessageBundle
			.getMessage(1730);
	public static final String MESSAGE_1732 = MessageBundle
			.getMessage(1732);
	public static final String MESSAGE_1245 = MessageBundle
			.getMessage(1245);
	public static final String MESSAGE_1244 = MessageBundle
			.getMessage(1244);
	public static final String MESSAGE_1247 = MessageBundle
			.getMessage(1247);
	public static final String MESSAGE_1246 = MessageBundle
			.getMessage(1246);
	public static final String MESSAGE_1703 = MessageBundle
			.getMessage(1703);
	public static final String MESSAGE_1702 = MessageBundle
			.getMessage(1702);
	public static final String MESSAGE_1705 = MessageBundle
			.getMessage(1705);
	public static final String MESSAGE_1704 = MessageBundle
			.getMessage(1704);
	public static final String MESSAGE_1729 = MessageBundle
			.getMessage(1729);
	public static final String MESSAGE_1731 = MessageBundle
			.getMessage(1731);
	public static final String MESSAGE_1057 = MessageBundle
			.getMessage(1057);

	/**
	 * Matching against this value is case-sensitive with equals, so "Abort" would not match it.
	 */
	public static final String ON_ERROR_ABORT = "abort";

	// each database below is described by: driver class, key, label, id,
	// URL template, version, class name and Hibernate dialect

	public static final String NONE_VALUE = "none";
	/**
	 * Three separate strings describe the "none" choice. NONE_VALUE and NONE_NAME hold the same
	 * literal, which the JVM interns into one String object. DATABASE_NONE_ID differs from both,
	 * so a comparison must use the field meant for that slot.
	 */
	public static final String DATABASE_NONE_ID = "database_none";
	/**
	 * Differs from NONE_NAME only in case: equals would not match the two, but equalsIgnoreCase
	 * would.
	 */
	public static final String NONE_LABEL = "None";
	public static final String NONE_NAME = "none";
	/**
	 * Several class-name and dialect slots use this zero-length string, not null. A check for a
	 * missing class name therefore has to test for emptiness; a null test alone would miss it.
	 */
	public static final String EMPTY_STRING = "";
	/**
	 * The entries that reference this field share it, so editing it changes all of them at once.
	 * Entries that write "2.0" or "3.0" as their own literals are unaffected.
	 */
	public static final String DEFAULT_VERSION = "1.0";

	/**
	 * The none entry's class name and dialect are both EMPTY_STRING, so code that loads a dialect
	 * by name has no class to find for this entry.
	 */
	public static final String NONE_CLASS_NAME = EMPTY_STRING;
	public static final String NONE_DIALECT = EMPTY_STRING;

	////////////////////////////////////////////////
	// DATABASE VALUES (non-localized - Technology specific)
	////////////////////////////////////////////////

	public static final String MS_ACCESS_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
	/**
	 * MS_ACCESS_ID points at this key. In later entries the ID points at another entry's key or
	 * holds a literal of its own, which lets many keys share one ID. No separate DIALECT field is
	 * declared for this entry.
	 */
	public static final String MS_ACCESS_KEY = "msaccess";
	public static final String MS_ACCESS_LABEL = "Access";
	public static final String MS_ACCESS_ID = MS_ACCESS_KEY;
	/**
	 * The templates mix <...> placeholders with [...] segments. One slot may read <port> in one
	 * entry and a literal number such as <1527> in another, so code that fills a template cannot
	 * rely on a single placeholder name.
	 */
	public static final String MS_ACCESS_URL_TEMPLATE = "jdbc:odbc:<alias-name>";
	public static final String MS_ACCESS_VERSION = DEFAULT_VERSION;
	public static final String MS_ACCESS_CLASS_NAME = "MsAccess";
	/**
	 * Declared here because the dialect fields of the AXION_, DERBY_, CLOUDSCAPE_, DB2_EMBEDDED_,
	 * DB2_NETWORK_, GENERIC_, INSTANTDB_, ODBC_ and WEBLOGIC_ entries reference it, and a
	 * reference must come after the declaration. It is a class name held as text, not a class
	 * literal, so the compiler cannot check that the class exists.
	 */
	public static final String GENERIC_DIALECT_CLASS = "net.sf.hibernate.dialect.GenericDialect";

	public static final String AXION_DRIVER = "org.axiondb.jdbc.AxionDriver";
	public static final String AXION_KEY = "axion";
	public static final String AXION_LABEL = "Axion";
	public static final String AXION_ID = AXION_KEY;
	/**
	 * This template nests a bracketed segment that itself contains a placeholder, so filling the
	 * database name alone still leaves the optional directory segment in the text.
	 */
	public static final String AXION_URL_TEMPLATE = "jdbc:axiondb:<database_name>[:<database-directory>]";
	public static final String AXION_VERSION = DEFAULT_VERSION;
	public static final String AXION_CLASS_NAME = "Axion";
	public static final String AXION_DIALECT = GENERIC_DIALECT_CLASS;

	public static final String DERBY_DRIVER = "org.apache.derby.jdbc.ClientDriver";
	public static final String DERBY_KEY = "derby";
	public static final String DERBY_LABEL = "Derby";
	public static final String DERBY_ID = DERBY_KEY;
	public static final String DERBY_URL_TEMPLATE = "jdbc:derby://<host>[:<1527>]/<database_name>";
	/**
	 * This is the only entry whose version is "3.0"; all the others use "1.0" through
	 * DEFAULT_VERSION or write "2.0".
	 */
	public static final String DERBY_VERSION = "3.0";
	/**
	 * Occupies the slot where other entries have a CLASS_NAME. Like every EMPTY_*_VALUE field, it
	 * holds the zero-length string, so this entry has no class name of its own.
	 */
	public static final String EMPTY_DERBY_VALUE = EMPTY_STRING;
	public static final String DERBY_DIALECT = GENERIC_DIALECT_CLASS;

	public static final String CLOUDSCAPE_DRIVER = "COM.cloudscape.core.JDBCDriver";
	public static final String CLOUDSCAPE_KEY = "cloudscape";
	public static final String CLOUDSCAPE_LABEL = "Cloudscape";
	public static final String CLOUDSCAPE_ID = CLOUDSCAPE_KEY;
	public static final String CLOUDSCAPE_URL_TEMPLATE = "jdbc:cloudscape:<full-db-path>";
	public static final String CLOUDSCAPE_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_CLOUDSCAPE_VALUE = EMPTY_STRING;
	public static final String CLOUDSCAPE_DIALECT = GENERIC_DIALECT_CLASS;

	// embedded build ********************************************

	public static final String DB2_EMBEDDED_DRIVER = "com.ibm.db2j.jdbc.DB2jDriver";
	/**
	 * The embedded and network entries have their own keys but take CLOUDSCAPE_KEY as their ID, so
	 * together with the CLOUDSCAPE_ entry they form one family of three. Because the IDs are
	 * references, editing the CLOUDSCAPE_KEY literal changes all three.
	 */
	public static final String DB2_EMBEDDED_KEY = "cloudscape_db2_embedded";
	public static final String DB2_EMBEDDED_LABEL = "Cloudscape DB2 Embedded";
	public static final String DB2_EMBEDDED_ID = CLOUDSCAPE_KEY;
	public static final String DB2_EMBEDDED_URL_TEMPLATE = "jdbc:db2j:<full-db-path>";
	public static final String DB2_EMBEDDED_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_DB2_EMBEDDED_VALUE = EMPTY_STRING;
	public static final String DB2_EMBEDDED_DIALECT = GENERIC_DIALECT_CLASS;

	// network build ********************************************

	public static final String DB2_NETWORK_DRIVER = "com.ibm.db2j.jcc.DB2jDriver";
	public static final String DB2_NETWORK_KEY = "cloudscape_db2_network";
	public static final String DB2_NETWORK_LABEL = "Cloudscape DB2 Network";
	public static final String DB2_NETWORK_ID = CLOUDSCAPE_KEY;
	/**
	 * The escaped quotes put real double-quote characters around the path placeholder in the
	 * resulting string.
	 */
	public static final String DB2_NETWORK_URL_TEMPLATE = "jdbc:db2j:net:<host>[:1527]/<\"full-db-path\">";
	public static final String DB2_NETWORK_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_DB2_NETWORK_VALUE = EMPTY_STRING;
	public static final String DB2_NETWORK_DIALECT = GENERIC_DIALECT_CLASS;

	// ////////////////////////////////////////////

	public static final String DB2_DRIVER = "com.ibm.db2.jcc.DB2Driver";
	/**
	 * DB2_APP_ID and DB2_NET_ID point at this key, so three entries share the ID "db2". AS400_ID
	 * is its own key, "db2400", so that entry stands alone by ID even though its CLASS_NAME is
	 * also "Db2".
	 */
	public static final String DB2_KEY = "db2";
	public static final String DB2_LABEL = "DB2";
	public static final String DB2_ID = DB2_KEY;
	public static final String DB2_URL_TEMPLATE = "jdbc:db2://<host>[:<port>]/<database_name>";
	public static final String DB2_VERSION = DEFAULT_VERSION;
	public static final String DB2_CLASS_NAME = "Db2";
	/**
	 * The same literal is repeated in DB2_APP_DIALECT and DB2_NET_DIALECT rather than referenced,
	 * so editing one leaves the other two unchanged.
	 */
	public static final String DB2_DIALECT = "net.sf.hibernate.dialect.DB2Dialect";

	public static final String DB2_APP_DRIVER = "COM.ibm.db2.jdbc.app.DB2Driver";
	public static final String DB2_APP_KEY = "db2_app";
	public static final String DB2_APP_LABEL = "DB2 APP";
	public static final String DB2_APP_ID = DB2_KEY;
	public static final String DB2_APP_URL_TEMPLATE = "jdbc:db2:<database_name>";
	public static final String DB2_APP_VERSION = DEFAULT_VERSION;
	public static final String DB2_APP_CLASS_NAME = "Db2";
	public static final String DB2_APP_DIALECT = "net.sf.hibernate.dialect.DB2Dialect";

	/**
	 * Same template text as DB2_URL_TEMPLATE. The two entries differ only by driver, key and
	 * label, so the template alone cannot tell them apart.
	 */
	public static final String DB2_NET_DRIVER = "COM.ibm.db2.jdbc.net.DB2Driver";
	public static final String DB2_NET_KEY = "db2_net";
	public static final String DB2_NET_LABEL = "DB2 NET";
	public static final String DB2_NET_ID = DB2_KEY;
	public static final String DB2_NET_URL_TEMPLATE = "jdbc:db2://<host>[:<port>]/<database_name>";
	public static final String DB2_NET_VERSION = DEFAULT_VERSION;
	public static final String DB2_NET_CLASS_NAME = "Db2";
	public static final String DB2_NET_DIALECT = "net.sf.hibernate.dialect.DB2Dialect";

	public static final String AS400_DRIVER = "com.ibm.as400.access.AS400JDBCDriver";
	public static final String AS400_KEY = "db2400";
	public static final String AS400_LABEL = "DB2 400";
	public static final String AS400_ID = AS400_KEY;
	public static final String AS400_URL_TEMPLATE = "jdbc:as400://<host>/<collection>";
	public static final String AS400_VERSION = DEFAULT_VERSION;
	public static final String AS400_CLASS_NAME = "Db2";
	/**
	 * This is the only dialect in the DB2 group that differs from DB2Dialect.
	 */
	public static final String AS400_DIALECT = "net.sf.hibernate.dialect.DB2400Dialect";

	// ////////////////////////////////////////////

	public static final String FIREBIRD_DRIVER = "org.firebirdsql.jdbc.FBDriver";
	public static final String FIREBIRD_KEY = "firebird";
	public static final String FIREBIRD_LABEL = "Firebird";
	/**
	 * The ID is a literal equal to INTERBASE_KEY's text, not a reference to it, so this entry
	 * shares the "interbase" ID only while the two literals stay identical.
	 */
	public static final String FIREBIRD_ID = "interbase";
	public static final String FIREBIRD_URL_TEMPLATE = "jdbc:firebirdsql://<host>/<full-db-path_or_alias>";
	public static final String FIREBIRD_VERSION = "2.0";
	public static final String FIREBIRD_CLASS_NAME = "Firebird";
	public static final String FIREBIRD_DIALECT = "net.sf.hibernate.dialect.FirebirdDialect";

	public static final String FRONTBASE_DRIVER = "jdbc.FrontBase.FBJDriver";

	public static final String FRONTBASE_KEY = "frontbase";
	public static final String FRONTBASE_LABEL = "FrontBase";
	public static final String FRONTBASE_ID = FRONTBASE_KEY;
	public static final String FRONTBASE_URL_TEMPLATE = "jdbc:FrontBase://<host>/<database_name>";
	public static final String FRONTBASE_VERSION = "2.0";
	public static final String EMPTY_FRONTBASE_VALUE = EMPTY_STRING;
	public static final String FRONTBASE_DIALECT = "net.sf.hibernate.dialect.FrontbaseDialect";

	// //////////////////////////////////////////////

	public static final String UNKNOWN_KEY = "unknown";
	/**
	 * Only a key and a label are declared for this entry, with no driver, URL template, version,
	 * class name or dialect.
	 */
	public static final String UNKNOWN_LABEL = "Unknown";

	/**
	 * Same driver text as MS_ACCESS_DRIVER and ODBC_DRIVER, and GENERIC_URL_TEMPLATE repeats their
	 * template. Those three entries can be told apart only by key, label and the fields that
	 * follow.
	 */
	public static final String GENERIC_ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String GENERIC_KEY = "generic";
	public static final String GENERIC_LABEL = "Generic";
	public static final String GENERIC_ID = GENERIC_KEY;
	public static final String GENERIC_URL_TEMPLATE = "jdbc:odbc:<alias-name>";
	public static final String GENERIC_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_GENERIC_VALUE = EMPTY_STRING;
	public static final String GENERIC_DIALECT = GENERIC_DIALECT_CLASS;

	// //////////////////////////////////////////////
	// HYPERSONIC (server, standalone, in memory, web server)
	// //////////////////////////////////////////////

	public static final String HSQL_HYPERSONIC_DRIVER = "org.hsql.jdbcDriver";
	/**
	 * Eight IDs reference this key: HYPERSONIC_, the three HSQL_ variants, HSQLDB_ and its three
	 * variants. The HSQL_ group names the driver "org.hsql.jdbcDriver" and the HSQLDB_ group
	 * "org.hsqldb.jdbcDriver", so the driver separates the two groups within the family.
	 */
	public static final String HYPERSONIC_KEY = "hypersonic";
	public static final String HYPERSONIC_LABEL = "Hypersonic";
	public static final String HYPERSONIC_ID = HYPERSONIC_KEY;
	/**
	 * The port slot shows 1476 here and in HSQL_WEB_URL_TEMPLATE, while the HSQLDB_ server and web
	 * templates show 9001.
	 */
	public static final String HYPERSONIC_URL_TEMPLATE = "jdbc:hsqldb:hsql://<host>[:<1476>]";
	public static final String HYPERSONIC_VERSION = "2.0";
	public static final String HYPERSONIC_CLASS_NAME = "Hsqldb";
	public static final String HYPERSONIC_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ****** standalone

	public static final String HSQL_STANDALONE_DRIVER = "org.hsql.jdbcDriver";
	public static final String HSQL_STANDALONE_KEY = "hypersonic_standalone";
	public static final String HSQL_STANDALONE_LABEL = "Hypersonic Standalone";
	public static final String HSQL_STANDALONE_ID = HYPERSONIC_KEY;
	/**
	 * Same text as HSQLDB_STANDALONE_URL_TEMPLATE; only the driver string differs between the two
	 * entries.
	 */
	public static final String HSQL_STANDALONE_URL_TEMPLATE = "jdbc:hsqldb:<database_name>";
	public static final String HSQL_STANDALONE_VERSION = "2.0";
	public static final String HSQL_STANDALONE_CLASS_NAME = "Hsqldb";
	public static final String HSQL_STANDALONE_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ****** memory

	public static final String HSQL_MEMORY_DRIVER = "org.hsql.jdbcDriver";
	public static final String HSQL_MEMORY_KEY = "hypersonic_in_memory";
	public static final String HSQL_MEMORY_LABEL = "Hypersonic In Memory";
	public static final String HSQL_MEMORY_ID = HYPERSONIC_KEY;
	/**
	 * This template has no placeholder, so there is nothing in it to substitute.
	 */
	public static final String HSQL_MEMORY_URL_TEMPLATE = "jdbc:hsqldb:.";
	public static final String HSQL_MEMORY_VERSION = "2.0";
	public static final String HSQL_MEMORY_CLASS_NAME = "Hsqldb";
	public static final String HSQL_MEMORY_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ****** web server

	public static final String HSQL_WEB_DRIVER = "org.hsql.jdbcDriver";
	public static final String HSQL_WEB_KEY = "hypersonic_web_server";
	public static final String HSQL_WEB_LABEL = "Hypersonic Web Server";
	public static final String HSQL_WEB_ID = HYPERSONIC_KEY;
	public static final String HSQL_WEB_URL_TEMPLATE = "jdbc:hsqldb:http://<host>[:<1476>]";
	public static final String HSQL_WEB_VERSION = "2.0";
	public static final String HSQL_WEB_CLASS_NAME = "Hsqldb";
	public static final String HSQL_WEB_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ********* HSQLDB server

	public static final String HSQLDB_DRIVER = "org.hsqldb.jdbcDriver";
	/**
	 * The key is "hsqldb", but the ID comes from HYPERSONIC_KEY, so a lookup by ID puts this entry
	 * in the "hypersonic" family.
	 */
	public static final String HSQLDB_KEY = "hsqldb";
	public static final String HSQLDB_LABEL = "HSQLDB";
	public static final String HSQLDB_ID = HYPERSONIC_KEY;
	public static final String HSQLDB_URL_TEMPLATE = "jdbc:hsqldb:hsql://<host>[:<9001>]";
	public static final String HSQLDB_VERSION = "2.0";
	public static final String HSQLDB_CLASS_NAME = "Hsqldb";
	public static final String HSQLDB_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ******* 2nd standalone

	public static final String HSQLDB_STANDALONE_DRIVER = "org.hsqldb.jdbcDriver";
	public static final String HSQLDB_STANDALONE_KEY = "hsqldb_standalone";
	public static final String HSQLDB_STANDALONE_LABEL = "HSQLDB Standalone";
	public static final String HSQLDB_STANDALONE_ID = HYPERSONIC_KEY;
	public static final String HSQLDB_STANDALONE_URL_TEMPLATE = "jdbc:hsqldb:<database_name>";
	public static final String HSQLDB_STANDALONE_VERSION = "2.0";
	public static final String HSQLDB_STANDALONE_CLASS_NAME = "Hsqldb";
	public static final String HSQLDB_STANDALONE_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ******* 2nd memory

	public static final String HSQLDB_MEMORY_DRIVER = "org.hsqldb.jdbcDriver";
	public static final String HSQLDB_MEMORY_KEY = "hsqldb_in_memory";
	public static final String HSQLDB_MEMORY_LABEL = "HSQLDB In Memory";
	public static final String HSQLDB_MEMORY_ID = HYPERSONIC_KEY;
	public static final String HSQLDB_MEMORY_URL_TEMPLATE = "jdbc:hsqldb:mem:"; // without
																					// dbName
	public static final String HSQLDB_MEMORY_VERSION = "2.0";
	public static final String HSQLDB_MEMORY_CLASS_NAME = "Hsqldb";
	public static final String HSQLDB_MEMORY_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// ******* 2nd web server

	public static final String HSQLDB_WEB_DRIVER = "org.hsqldb.jdbcDriver";
	public static final String HSQLDB_WEB_KEY = "hsqldb_web_server";
	public static final String HSQLDB_WEB_LABEL = "HSQLDB Web Server";
	public static final String HSQLDB_WEB_ID = HYPERSONIC_KEY;
	public static final String HSQLDB_WEB_URL_TEMPLATE = "jdbc:hsqldb:http://<host>[:<9001>]";
	public static final String HSQLDB_WEB_VERSION = "2.0";
	public static final String HSQLDB_WEB_CLASS_NAME = "Hsqldb";
	public static final String HSQLDB_WEB_DIALECT = "net.sf.hibernate.dialect.HSQLDialect";

	// //////////////////////////////////////////////

	public static final String INFORMIX_DRIVER = "com.informix.jdbc.IfxDriver";
	public static final String INFORMIX_KEY = "informix";
	public static final String INFORMIX_LABEL = "Informix";
	public static final String INFORMIX_ID = INFORMIX_KEY;
	/**
	 * The compiler joins the two literals into one constant. Here port and servername are written
	 * without angle brackets, unlike the other placeholders, so a scan for <...> finds only host
	 * and database_name.
	 */
	public static final String INFORMIX_URL_TEMPLATE = "jdbc:informix-sqli://<host>[:port]/<database_name>:"
			+ "INFORMIXSERVER=servername";
	public static final String INFORMIX_VERSION = DEFAULT_VERSION;
	public static final String INFORMIX_CLASS_NAME = "Informix";
	public static final String INFORMIX_DIALECT = "net.sf.hibernate.dialect.InformixDialect";

	public static final String INFORMIX9_DRIVER = "com.informix.jdbc.IfxDriver";
	/**
	 * Shares the driver, ID, template and class name with the INFORMIX_ entry; only the key, label
	 * and dialect differ.
	 */
	public static final String INFORMIX9_KEY = "informix9";
	public static final String INFORMIX9_LABEL = "Informix9";
	public static final String INFORMIX9_ID = INFORMIX_KEY;
	public static final String INFORMIX9_URL_TEMPLATE = "jdbc:informix-sqli://<host>[:port]/<database_name>:"
			+ "INFORMIXSERVER=servername";
	public static final String INFORMIX9_VERSION = DEFAULT_VERSION;
	public static final String INFORMIX9_CLASS_NAME = "Informix";
	public static final String INFORMIX9_DIALECT = "net.sf.hibernate.dialect.Informix9Dialect";

	// //////////////////////////////////////////////

	public static final String INGRES_DRIVER = "com.cariboulake.jsql.JSQLDriver";
	/**
	 * Neither the key nor the ID "ingres" is used by any other entry. The template writes :<port>
	 * without brackets, so the port is part of the required text.
	 */
	public static final String INGRES_KEY = "ingres_caribou_lake";
	public static final String INGRES_LABEL = "Ingres Caribou Lake";
	public static final String INGRES_ID = "ingres";
	public static final String INGRES_URL_TEMPLATE = "jdbc:caribou:jsqlingres://<host>:<port>/<database_name>";
	public static final String INGRES_VERSION = "2.0";
	public static final String EMPTY_INGRES_VALUE = EMPTY_STRING;
	public static final String INGRES_DIALECT = "net.sf.hibernate.dialect.IngresDialect";

	// //////////////////////////////////////////////

	public static final String INSTANTDB_DRIVER = "org.enhydra.instantdb.jdbc.idbDriver";
	public static final String INSTANTDB_KEY = "instantdb";
	public static final String INSTANTDB_LABEL = "InstantDB";
	public static final String INSTANTDB_ID = INSTANTDB_KEY;
	public static final String INSTANTDB_URL_TEMPLATE = "jdbc:idb:<pathname>";
	public static final String INSTANTDB_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_INSTANTDB_VALUE = EMPTY_STRING;
	public static final String INSTANTDB_DIALECT = GENERIC_DIALECT_CLASS;

	// //////////////////////////////////////////////

	public static final String INTERBASE_DRIVER = "interbase.interclient.Driver";
	public static final String INTERBASE_KEY = "interbase";
	public static final String INTERBASE_LABEL = "Interbase";
	public static final String INTERBASE_ID = INTERBASE_KEY;
	public static final String INTERBASE_URL_TEMPLATE = "jdbc:interbase://<host>/<full-db-path>";
	public static final String INTERBASE_VERSION = "2.0";
	public static final String EMPTY_INTERBASE_VALUE = EMPTY_STRING;
	public static final String INTERBASE_DIALECT = "net.sf.hibernate.dialect.InterbaseDialect";

	public static final String MCKOI_DRIVER = "com.mckoi.JDBCDriver";
	public static final String MCKOI_KEY = "mackoi";
	public static final String MCKOI_LABEL = "Mac Koi";
	public static final String MCKOI_ID = MCKOI_KEY;
	/**
	 * Unlike most templates, this one ends with a slash after the bracketed schema segment.
	 */
	public static final String MCKOI_URL_TEMPLATE = "jdbc:mckoi://<host>[:<9157>][/<schema>]/";
	public static final String MCKOI_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_MCKOI_VALUE = EMPTY_STRING;
	public static final String MCKOI_DIALECT = "net.sf.hibernate.dialect.MckoiDialect";

	// //////////////////////////////////////////////

	public static final String MSSQL_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static final String MSSQL_KEY = "mssql";
	public static final String MSSQL_LABEL = "SQL Server";
	public static final String MSSQL_ID = MSSQL_KEY;
	public static final String MSSQL_URL_TEMPLATE = "jdbc:microsoft:sqlserver://<host>[:<1433>][/<database_name>]";
	public static final String MSSQL_VERSION = "2.0";
	public static final String MSSQL_CLASS_NAME = "MsSQLServer";
	public static final String MSSQL_DIALECT = "net.sf.hibernate.dialect.SQLServerDialect";

	/**
	 * This driver text is also SYBASE_JTDS_DRIVER, so the driver string alone does not identify
	 * one entry.
	 */
	public static final String MSSQL_JTDS_DRIVER = "net.sourceforge.jtds.jdbc.Driver";
	public static final String MSSQL_JTDS_KEY = "mssql_jtds";
	public static final String MSSQL_JTDS_LABEL = "SQL Server jTDS";
	/**
	 * Both SQL Server entries take MSSQL_KEY as ID and share version, class name and dialect; they
	 * differ in driver and URL scheme.
	 */
	public static final String MSSQL_JTDS_ID = MSSQL_KEY;
	public static final String MSSQL_JTDS_URL_TEMPLATE = "jdbc:jtds:sqlserver://<host>[:<1433>][/<database_name>]";
	public static final String MSSQL_JTDS_VERSION = "2.0";
	public static final String MSSQL_JTDS_CLASS_NAME = "MsSQLServer";
	public static final String MSSQL_JTDS_DIALECT = "net.sf.hibernate.dialect.SQLServerDialect";

	// //////////////////////////////////////////////

	public static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	public static final String MYSQL_KEY = "mysql";
	public static final String MYSQL_LABEL = "MySQL";
	public static final String MYSQL_ID = MYSQL_KEY;
	public static final String MYSQL_URL_TEMPLATE = "jdbc:mysql://<host>[:<3306>]/<database_name>";
	public static final String MYSQL_VERSION = "2.0";
	public static final String MYSQL_CLASS_NAME = "MySQL";
	public static final String MYSQL_DIALECT = "net.sf.hibernate.dialect.MySQLDialect";

	/**
	 * The URL template, class name and dialect match the MYSQL_ entry, so only the driver, key and
	 * label separate them.
	 */
	public static final String MYSQL_GJT_DRIVER = "org.gjt.mm.mysql.Driver";
	public static final String MYSQL_GJT_KEY = "mysql_gjt";
	public static final String MYSQL_GJT_LABEL = "MySQL GJT";
	public static final String MYSQL_GJT_ID = MYSQL_KEY;
	public static final String MYSQL_GJT_URL_TEMPLATE = "jdbc:mysql://<host>[:<3306>]/<database_name>";
	public static final String MYSQL_GJT_VERSION = "2.0";
	public static final String MYSQL_GJT_CLASS_NAME = "MySQL";
	public static final String MYSQL_GJT_DIALECT = "net.sf.hibernate.dialect.MySQLDialect";

	// //////////////////////////////////////////////

	public static final String ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String ODBC_KEY = "odbc";
	public static final String ODBC_LABEL = "ODBC";
	public static final String ODBC_ID = ODBC_KEY;
	public static final String ODBC_URL_TEMPLATE = "jdbc:odbc:<alias-name>";
	public static final String ODBC_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_ODBC_VALUE = EMPTY_STRING;
	public static final String ODBC_DIALECT = GENERIC_DIALECT_CLASS;

	// //////////////////////////////////////////////

	public static final String ORACLE_THIN_DRIVER = "oracle.jdbc.driver.OracleDriver";
	/**
	 * The ID "oracle" is a literal distinct from this key. ORACLE9_ID and ORACLE_OCI_ID reference
	 * it, so three entries form one family, and all three name the same driver class.
	 */
	public static final String ORACLE_THIN_KEY = "oracle_thin";
	public static final String ORACLE_THIN_LABEL = "Oracle Thin";
	public static final String ORACLE_THIN_ID = "oracle";
	public static final String ORACLE_THIN_URL_TEMPLATE = "jdbc:oracle:thin:@//<host>[:<1521>]/<database_name>";
	public static final String ORACLE_THIN_VERSION = "2.0";
	public static final String ORACLE_THIN_CLASS_NAME = "Oracle";
	public static final String ORACLE_THIN_DIALECT = "net.sf.hibernate.dialect.OracleDialect";

	public static final String ORACLE9_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String ORACLE9_KEY = "oracle_9";
	public static final String ORACLE9_LABEL = "Oracle 9";
	public static final String ORACLE9_ID = ORACLE_THIN_ID;
	/**
	 * This template separates the database name with a colon after the port, while
	 * ORACLE_THIN_URL_TEMPLATE uses "@//" and a slash.
	 */
	public static final String ORACLE9_URL_TEMPLATE = "jdbc:oracle:thin:@<host>[:<1521>]:<database_name>";
	public static final String ORACLE9_VERSION = "2.0";
	/**
	 * The only Oracle entry whose class name is not "Oracle".
	 */
	public static final String ORACLE9_CLASS_NAME = "Oracle9i";
	public static final String ORACLE9_DIALECT = "net.sf.hibernate.dialect.Oracle9Dialect";

	public static final String ORACLE_OCI_DRIVER = "oracle.jdbc.driver.OracleDriver";
	public static final String ORACLE_OCI_KEY = "oracle_oci";
	public static final String ORACLE_OCI_LABEL = "Oracle OCI";
	public static final String ORACLE_OCI_ID = ORACLE_THIN_ID;
	/**
	 * This template has no host placeholder, only the database name after "@".
	 */
	public static final String ORACLE_OCI_URL_TEMPLATE = "jdbc:oracle:oci8:@<database_name>";
	public static final String ORACLE_OCI_VERSION = "2.0";
	public static final String ORACLE_OCI_CLASS_NAME = "Oracle";
	public static final String ORACLE_OCI_DIALECT = "net.sf.hibernate.dialect.OracleDialect";

	// //////////////////////////////////////////////

	public static final String POINTBASE_DRIVER = "com.pointbase.jdbc.jdbcUniversalDriver";
	public static final String POINTBASE_KEY = "pointbase";
	public static final String POINTBASE_LABEL = "Pointbase";
	public static final String POINTBASE_ID = POINTBASE_KEY;
	public static final String POINTBASE_URL_TEMPLATE = "jdbc:pointbase://<host>[:<9092>]/<database_name>";
	public static final String POINTBASE_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_POINTBASE_VALUE = EMPTY_STRING;
	public static final String POINTBASE_DIALECT = "net.sf.hibernate.dialect.PointbaseDialect";

	public static final String POSTGRESQL_DRIVER = "org.postgresql.Driver";
	public static final String POSTGRESQL_KEY = "postgresql";
	public static final String POSTGRESQL_LABEL = "Postgres";
	public static final String POSTGRESQL_ID = POSTGRESQL_KEY;
	/**
	 * The whole host-and-port part sits in one bracketed segment, so a filled template may be just
	 * the scheme and database name.
	 */
	public static final String POSTGRESQL_URL_TEMPLATE = "jdbc:postgresql:[//<host>[:<5432>]/]<database_name>";
	public static final String POSTGRESQL_VERSION = DEFAULT_VERSION;
	public static final String POSTGRESQL_CLASS_NAME = "PostgreSQL";
	public static final String POSTGRESQL_DIALECT = "net.sf.hibernate.dialect.PostgreSQLDialect";

	public static final String PROGRESS_DRIVER = "com.progress.sql.jdbc.JdbcProgressDriver";
	public static final String PROGRESS_KEY = "progress";
	public static final String PROGRESS_LABEL = "Progress";
	public static final String PROGRESS_ID = PROGRESS_KEY;
	/**
	 * Placeholder spellings vary across entries: database-name here, database_name, full-db-path,
	 * alias-name and pathname elsewhere. The bracketed 2000 has no angle brackets.
	 */
	public static final String PROGRESS_URL_TEMPLATE = "jdbc:JdbcProgress:T:<host>:[2000:]<database-name>";
	public static final String PROGRESS_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_PROGRESS_VALUE = EMPTY_STRING;
	public static final String PROGRESS_DIALECT = "net.sf.hibernate.dialect.ProgressDialect";

	public static final String SAPDB_DRIVER = "com.sap.dbtech.jdbc.DriverSapDB";
	public static final String SAPDB_KEY = "sapdb";
	public static final String SAPDB_LABEL = "SapDB";
	public static final String SAPDB_ID = SAPDB_KEY;
	public static final String SAPDB_URL_TEMPLATE = "jdbc:sapdb://<host>[:port]/<database_name>";
	public static final String SAPDB_VERSION = "2.0";
	public static final String SAPDB_CLASS_NAME = "Sapdb";
	public static final String SAPDB_DIALECT = "net.sf.hibernate.dialect.SAPDBDialect";

	// //////////////////////////////////////////////

	public static final String SYBASE_DRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
	/**
	 * Four entries take SYBASE_KEY as their ID. The first three share driver and template and
	 * differ only in dialect; SYBASE_JTDS_ uses its own driver and URL scheme.
	 */
	public static final String SYBASE_KEY = "sybase";
	public static final String SYBASE_LABEL = "Sybase";
	public static final String SYBASE_ID = SYBASE_KEY;
	/**
	 * The port appears as bare [:4000] here but as [:<4000>] in SYBASE_JTDS_URL_TEMPLATE.
	 */
	public static final String SYBASE_URL_TEMPLATE = "jdbc:sybase:Tds:<host>[:4000]/<database_name>";
	public static final String SYBASE_VERSION = DEFAULT_VERSION;
	public static final String SYBASE_CLASS_NAME = "Sybase";
	public static final String SYBASE_DIALECT = "net.sf.hibernate.dialect.SybaseDialect";

	public static final String SYBASE_11_9_2_DRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
	public static final String SYBASE_11_9_2_KEY = "sybase_11_9_2";
	public static final String SYBASE_11_9_2_LABEL = "Sybase 11-9-2";
	public static final String SYBASE_11_9_2_ID = SYBASE_KEY;
	public static final String SYBASE_11_9_2_URL_TEMPLATE = "jdbc:sybase:Tds:<host>[:4000]/<database_name>";
	public static final String SYBASE_11_9_2_VERSION = DEFAULT_VERSION;
	public static final String SYBASE_11_9_2_CLASS_NAME = "Sybase";
	public static final String SYBASE_11_9_2_DIALECT = "net.sf.hibernate.dialect.Sybase11_9_2Dialect";

	public static final String SYBASE_ANYWHERE_DRIVER = "com.sybase.jdbc2.jdbc.SybDriver";
	public static final String SYBASE_ANYWHERE_KEY = "sybase_anywhere";
	public static final String SYBASE_ANYWHERE_LABEL = "Sybase Anywhere";
	public static final String SYBASE_ANYWHERE_ID = SYBASE_KEY;
	public static final String SYBASE_ANYWHERE_URL_TEMPLATE = "jdbc:sybase:Tds:<host>[:4000]/<database_name>";
	public static final String SYBASE_ANYWHERE_VERSION = DEFAULT_VERSION;
	public static final String SYBASE_ANYWHERE_CLASS_NAME = "Sybase";
	public static final String SYBASE_ANYWHERE_DIALECT = "net.sf.hibernate.dialect.SybaseAnywhereDialect";

	public static final String SYBASE_JTDS_DRIVER = "net.sourceforge.jtds.jdbc.Driver";
	public static final String SYBASE_JTDS_KEY = "sybase_jtds";
	public static final String SYBASE_JTDS_LABEL = "Sybase jTDS";
	public static final String SYBASE_JTDS_ID = SYBASE_KEY;
	/**
	 * The database-name segment is bracketed here, while the other three Sybase templates require
	 * it.
	 */
	public static final String SYBASE_JTDS_URL_TEMPLATE = "jdbc:jtds:sybase://<host>[:<4000>][/<database_name>]";
	public static final String SYBASE_JTDS_VERSION = "2.0";
	public static final String SYBASE_JTDS_CLASS_NAME = "Sybase";
	public static final String SYBASE_JTDS_DIALECT = "net.sf.hibernate.dialect.SybaseDialect";

	// //////////////////////////////////////////////

	public static final String WEBLOGIC_DRIVER = "weblogic.jdbc.pool.Driver";
	public static final String WEBLOGIC_KEY = "weblogic";
	public static final String WEBLOGIC_LABEL = "Weblogic";
	public static final String WEBLOGIC_ID = WEBLOGIC_KEY;
	/**
	 * No host placeholder: the only variable part is the name after "pool:".
	 */
	public static final String WEBLOGIC_URL_TEMPLATE = "jdbc:weblogic:pool:<database_name>";
	public static final String WEBLOGIC_VERSION = DEFAULT_VERSION;
	public static final String EMPTY_WEBLOGIC_VALUE = EMPTY_STRING;
	public static final String WEBLOGIC_DIALECT = GENERIC_DIALECT_CLASS;

	////////////////////////////////////////////////
	// PREFERENCE KEYS
	////////////////////////////////////////////////

	public static final String JDBC_CLASS_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".database.jdbc.class";
	/**
	 * Each key is the plugin ID followed by a dotted suffix; for this one it is that ID plus
	 * ".database.name". Lookups match only the exact string, so renaming a suffix makes values
	 * stored under the old key unreachable through these constants.
	 */
	public static final String DATABASE_NAME_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".database.name";
	public static final String JDBC_LEVEL_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".database.jdbc.level";
	public static final String JDBC_URLS_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".database.jdbc.urls";
	public static final String REVERSE_SCHEMA_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".reverse.schema";
	/**
	 * The remote and local DTD keys differ only in one segment, and the three local-DTD keys
	 * differ only in the segment before ".local.dtd".
	 */
	public static final String TURBINE_REMOTE_DTD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".turbine.remote.dtd";
	public static final String TURBINE_LOCAL_DTD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".turbine.local.dtd";
	public static final String TORQUE_LOCAL_DTD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.local.dtd";
	public static final String PLUGIN_LOCAL_DTD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".obvelin.local.dtd";
	public static final String DTD_SCHEMA_VALIDATE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".dtd.schema.validate";
	public static final String TORQUE_DEFAULT_ID_METHOD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.id.method";
	/**
	 * This suffix is a prefix of the value and step keys that follow, so a prefix match on it also
	 * picks up those two keys.
	 */
	public static final String TORQUE_ID_BROKER_INITIAL_ID_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.id.method.id.broker.initial.id";
	public static final String TORQUE_ID_BROKER_INITIAL_ID_VALUE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.id.method.id.broker.initial.id.value";
	public static final String TORQUE_ID_BROKER_INITIAL_ID_STEP_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.id.method.id.broker.initial.id.step";
	public static final String TORQUE_DEFAULT_JAVA_TYPE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.java.type";
	public static final String TORQUE_DEFAULT_JAVA_NAMING_METHOD_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.java.naming.method";
	public static final String TORQUE_DEFAULT_PACKAGE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.package";
	public static final String TORQUE_DEFAULT_BASE_CLASS_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.base.class";
	public static final String TORQUE_DEFAULT_BASE_PEER_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.default.base.peer";
	public static final String TORQUE_HEAVY_INDEXING_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".torque.heavy.indexing";

	/**
	 * The suffix is spelled ".sql.exec.behaviour"; a key built with a different spelling would not
	 * match.
	 */
	public static final String SQL_EXEC_BEHAVIOUR_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".sql.exec.behaviour";
	public static final String SQL_EXEC_PRINT_RESULT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".sql.exec.print.result";
	public static final String SQL_AUTOCOMMIT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".sql.autocommit";

	// path settings
	public static final String WORKSPACE_PATH_RELATIVE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".workspace.path.relative";
	/**
	 * The three path keys differ only in their suffix, so which one is read decides how a stored
	 * path is taken.
	 */
	public static final String SYSTEM_PATH_ABSOLUTE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".system.path.absolute";
	public static final String PATH_RELATIVE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".path.relative";

	// save parameter
	public static final String EDIT_WHEN_CREATED_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".edit.when.created";
	public static final String SAVE_WITH_XML_EXTENSION_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".save.with.xml.extension";

	// where we have to find classpath jars or folder
	public static final String CLASSPATH_JAR_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".classpath-jar";
	/**
	 * These keys use hyphens inside the suffix, as do the mapping-file, config-files and templates
	 * keys below, while the rest use dots. Code that builds a key by hand must copy the exact
	 * separators.
	 */
	public static final String CLASSPATH_FILE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".classpath-file";
	public static final String CLASSPATH_FOLDER_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".classpath-folder";

	public static final String HBM_TO_JAVA_CONFIG_FILES_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".hbm-to-java-config-files";

	public static final String HIBERNATE_MAPPING_FILE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".hibernate-mapping-file";
	public static final String PLUGIN_TEMPLATES_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".plugin-templates";
	/**
	 * ".index.filter" is a prefix of the three INDEX_FILTER_ keys below, and
	 * ".index.filter.foreign" is itself a prefix of ".index.filter.foreign.key". A prefix search
	 * therefore returns more keys than the one asked for.
	 */
	public static final String INDEX_FILTER_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".index.filter";
	public static final String INDEX_VIEW_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".index.view";
	public static final String FILTER_DEFAULT_VALUE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".filter.default.value";
	public static final String INDEX_FILTER_FOREIGN_KEY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".index.filter.foreign.key";
	public static final String INDEX_FILTER_PRIMARY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".index.filter.primary";
	public static final String INDEX_FILTER_FOREIGN_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".index.filter.foreign";
	/**
	 * The on-update and on-delete keys form a pair, differing only in their last segment.
	 */
	public static final String FOREIGN_ON_UPDATE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".foreign.on.update";
	public static final String FOREIGN_ON_DELETE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".foreign.on.delete";

	/**
	 * The encoding keys add a ".preference." segment that most other keys lack. Their suffixes are
	 * java.sql.Types names in lower case, 28 in all, so they are not one-to-one with
	 * SQL_TYPE_NAMES. ARRAY, DATALINK, OTHER, REF, STRUCT and JAVA_OBJECT have keys but no array
	 * entry.
	 */
	public static final String REVERSE_ENCODING_ARRAY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.array";
	public static final String REVERSE_ENCODING_BIGINT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.bigint";
	public static final String REVERSE_ENCODING_BINARY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.binary";
	public static final String REVERSE_ENCODING_BIT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.bit";
	public static final String REVERSE_ENCODING_BLOB_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.blob";
	/**
	 * There is one boolean key, so lower-casing BOOLEANCHAR or BOOLEANINT from SQL_TYPE_NAMES
	 * finds no matching key.
	 */
	public static final String REVERSE_ENCODING_BOOLEAN_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.boolean";
	public static final String REVERSE_ENCODING_CHAR_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.char";
	public static final String REVERSE_ENCODING_CLOB_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.clob";
	public static final String REVERSE_ENCODING_DATALINK_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.datalink";
	public static final String REVERSE_ENCODING_DATE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.date";
	public static final String REVERSE_ENCODING_DECIMAL_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.decimal";
	public static final String REVERSE_ENCODING_DOUBLE_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.double";
	public static final String REVERSE_ENCODING_FLOAT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.float";
	public static final String REVERSE_ENCODING_INTEGER_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.integer";
	/**
	 * Here the underscore in JAVA_OBJECT becomes a dot, giving ".java.object", so a key cannot be
	 * built just by lower-casing the Types name.
	 */
	public static final String REVERSE_ENCODING_JAVA_OBJECT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.java.object";
	public static final String REVERSE_ENCODING_LONGVARBINARY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.longvarbinary";
	public static final String REVERSE_ENCODING_LONGVARCHAR_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.longvarchar";
	public static final String REVERSE_ENCODING_NUMERIC_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.numeric";
	public static final String REVERSE_ENCODING_OTHER_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.other";
	public static final String REVERSE_ENCODING_REAL_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.real";
	public static final String REVERSE_ENCODING_REF_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.ref";
	public static final String REVERSE_ENCODING_SMALLINT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.smallint";
	public static final String REVERSE_ENCODING_STRUCT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.struct";
	public static final String REVERSE_ENCODING_TIME_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.time";
	public static final String REVERSE_ENCODING_TIMESTAMP_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.timestamp";
	public static final String REVERSE_ENCODING_TINYINT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.tinyint";
	public static final String REVERSE_ENCODING_VARBINARY_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.varbinary";
	public static final String REVERSE_ENCODING_VARCHAR_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.reverse.encoding.varchar";

	/**
	 * Like the encoding keys, this one carries the ".preference." segment, which sets it apart
	 * from PLUGIN_TEMPLATES_PROPERTY, whose suffix is ".plugin-templates".
	 */
	public static final String WORKSPACE_TEMPLATES_PROJECT_PROPERTY = DatabasePlugin.DATABASE_PLUGIN_ID
			+ ".preference.workspace.templates.project";

}
