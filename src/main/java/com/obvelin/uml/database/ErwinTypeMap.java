package com.obvelin.uml.database;

import java.util.HashMap;
import java.util.Map;

import org.apache.torque.engine.database.model.SchemaType;

/**
 * Maps the names an ERwin 4 model uses to the plug-in's: data types to Torque schema types, and
 * the target server of the model to the key of a database definition.
 */
public class ErwinTypeMap {

	/** ERwin target server names, in upper case, to database definition keys. */
	private static final Map serverKeys = new HashMap();

	static {
		// Keys are kept in upper case because getServerKey trims and upper-cases its argument
		// before the lookup, so an entry added in lower case would never match.
		serverKeys.put("ACCESS", DatabaseConstants.MS_ACCESS_KEY);
		serverKeys.put("DB2", DatabaseConstants.DB2_KEY);
		// Several ERwin names share one key: DB2/390 goes with DB2, and ODBC/GENERIC with ODBC.
		serverKeys.put("DB2/390", DatabaseConstants.DB2_KEY);
		serverKeys.put("DB2/400", DatabaseConstants.AS400_KEY);
		serverKeys.put("INFORMIX", DatabaseConstants.INFORMIX_KEY);
		serverKeys.put("INGRES", DatabaseConstants.INGRES_KEY);
		serverKeys.put("INTERBASE", DatabaseConstants.INTERBASE_KEY);
		serverKeys.put("MYSQL", DatabaseConstants.MYSQL_KEY);
		serverKeys.put("ODBC", DatabaseConstants.ODBC_KEY);
		serverKeys.put("ODBC/GENERIC", DatabaseConstants.ODBC_KEY);
		serverKeys.put("ORACLE", DatabaseConstants.ORACLE_THIN_KEY);
		serverKeys.put("POSTGRESQL", DatabaseConstants.POSTGRESQL_KEY);
		serverKeys.put("PROGRESS", DatabaseConstants.PROGRESS_KEY);
		serverKeys.put("SAPDB", DatabaseConstants.SAPDB_KEY);
		serverKeys.put("SQL SERVER", DatabaseConstants.MSSQL_KEY);
		serverKeys.put("SYBASE", DatabaseConstants.SYBASE_KEY);
	}

	/**
	 * Returns the Torque schema type of the given name, matched without regard to case, or null
	 * when Torque has no type of that name.
	 */
	public static SchemaType getSchemaType(String type) {
		// A null name throws NullPointerException here, before Torque is asked; " varchar " is
		// looked up as "VARCHAR".
		return SchemaType.getEnum(type.trim().toUpperCase());
	}

	/**
	 * Returns the database definition key of an ERwin target server, or null when the server is
	 * not known.
	 */
	public static String getServerKey(String targetServer) {
		// " Sql Server " is looked up as "SQL SERVER"; a null name throws NullPointerException.
		return (String) serverKeys.get(targetServer.trim().toUpperCase());
	}
}
