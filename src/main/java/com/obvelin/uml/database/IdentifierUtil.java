package com.obvelin.uml.database;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.type.NullableType;
import net.sf.hibernate.type.Type;
import net.sf.hibernate.type.TypeFactory;

import org.apache.torque.engine.database.model.SchemaType;
import org.apache.torque.engine.database.model.TypeMap;

/**
 * Translates between Hibernate basic type names, Torque schema types and SQL type names.
 */
public class IdentifierUtil {

	/**
	 * The Hibernate basic types offered for a mapping, by name in alphabetical order, each with the
	 * Torque schema type of the column Hibernate stores it in.
	 */
	public static final Map TYPES = createTypes();

	/** The same types, as offered for a discriminator. */
	public static final Map typeNames = TYPES;

	/** The same types, as offered for a property. */
	public static final Map identifiers = TYPES;

	/** The Hibernate type a column of each schema type is mapped to. */
	private static final Map HIBERNATE_TYPES = createHibernateTypes();

	private static Map createTypes() {
		NullableType[] types = { Hibernate.STRING, Hibernate.CHARACTER, Hibernate.TEXT,
				Hibernate.INTEGER, Hibernate.LONG, Hibernate.SHORT, Hibernate.BYTE, Hibernate.FLOAT,
				Hibernate.DOUBLE, Hibernate.BIG_DECIMAL, Hibernate.BOOLEAN, Hibernate.YES_NO,
				Hibernate.TRUE_FALSE, Hibernate.DATE, Hibernate.TIME, Hibernate.TIMESTAMP,
				Hibernate.CALENDAR, Hibernate.CALENDAR_DATE, Hibernate.BINARY, Hibernate.BLOB,
				Hibernate.CLOB, Hibernate.SERIALIZABLE, Hibernate.LOCALE, Hibernate.CURRENCY,
				Hibernate.TIMEZONE, Hibernate.CLASS };
		// The TreeMap keeps the names sorted, which gives the alphabetical order. It is wrapped as
		// unmodifiable because three public fields share this one map.
		Map map = new TreeMap();
		for (int i = 0; i < types.length; i++) {
			// The SQL type code of each Hibernate type is turned into a Torque schema type; for
			// example, Hibernate.STRING with VARCHAR gives SchemaType.VARCHAR.
			map.put(types[i].getName(), TypeMap.getTorqueType(new Integer(types[i].sqlType())));
		}
		return Collections.unmodifiableMap(map);
	}

	private static Map createHibernateTypes() {
		// Several schema types share a Hibernate type, such as CHAR and VARCHAR both giving
		// string, so this map is not the inverse of TYPES.
		Object[][] pairs = { { SchemaType.BIT, Hibernate.BOOLEAN },
				{ SchemaType.BOOLEANINT, Hibernate.BOOLEAN }, { SchemaType.BOOLEANCHAR, Hibernate.YES_NO },
				{ SchemaType.TINYINT, Hibernate.BYTE }, { SchemaType.SMALLINT, Hibernate.SHORT },
				{ SchemaType.INTEGER, Hibernate.INTEGER }, { SchemaType.BIGINT, Hibernate.LONG },
				{ SchemaType.REAL, Hibernate.FLOAT }, { SchemaType.FLOAT, Hibernate.DOUBLE },
				{ SchemaType.DOUBLE, Hibernate.DOUBLE }, { SchemaType.NUMERIC, Hibernate.BIG_DECIMAL },
				{ SchemaType.DECIMAL, Hibernate.BIG_DECIMAL }, { SchemaType.CHAR, Hibernate.STRING },
				{ SchemaType.VARCHAR, Hibernate.STRING }, { SchemaType.LONGVARCHAR, Hibernate.TEXT },
				{ SchemaType.CLOB, Hibernate.CLOB }, { SchemaType.DATE, Hibernate.DATE },
				{ SchemaType.TIME, Hibernate.TIME }, { SchemaType.TIMESTAMP, Hibernate.TIMESTAMP },
				{ SchemaType.BINARY, Hibernate.BINARY }, { SchemaType.VARBINARY, Hibernate.BINARY },
				{ SchemaType.LONGVARBINARY, Hibernate.BINARY }, { SchemaType.BLOB, Hibernate.BLOB },
				{ SchemaType.JAVA_OBJECT, Hibernate.SERIALIZABLE } };
		// A schema type that is not listed gives null.
		Map map = new HashMap();
		for (int i = 0; i < pairs.length; i++) {
			map.put(pairs[i][0], ((Type) pairs[i][1]).getName());
		}
		return map;
	}

	/**
	 * Gives the schema type for a Hibernate type (by name or Java class name, such as "string" or
	 * "java.lang.String") or for an SQL type name (such as "VARCHAR(255)").
	 * 
	 * @return the schema type, or null if the name is neither
	 */
	public static SchemaType toSchemaType(String name) {
		// name must not be null.
		String typeName = name.trim();
		// Hibernate names and Java class names are tried first; "string" gives the schema type of
		// its SQL type.
		Type type = TypeFactory.basic(typeName);
		if (type instanceof NullableType) {
			return TypeMap.getTorqueType(new Integer(((NullableType) type).sqlType()));
		}
		// The length or precision is dropped: "VARCHAR(255)" gives "VARCHAR", and "numeric (10,
		// 2)" gives "numeric".
		int parenthesis = typeName.indexOf('(');
		if (parenthesis != -1) {
			typeName = typeName.substring(0, parenthesis).trim();
		}
		// The name is upper-cased so that lower-case SQL names match too; an unknown name gives
		// null.
		return SchemaType.getEnum(typeName.toUpperCase());
	}

	/**
	 * @return the name of the Hibernate type a column of the given schema type maps to, or null
	 *         when Hibernate has no basic type for it
	 */
	public static String toHibernateType(SchemaType type) {
		return (String) HIBERNATE_TYPES.get(type);
	}

	/**
	 * @return the JDBC type name of the schema type (BOOLEANCHAR and BOOLEANINT give the types
	 *         they are stored in), or null for no type
	 */
	public static String getSqlTypeName(SchemaType type) {
		if (type == null) {
			return null;
		}
		return TypeMap.getJdbcType(type).getName();
	}

	/**
	 * @return the Hibernate basic type of that name or Java class name, or null if there is none
	 */
	public static Type resolveType(String name) {
		return TypeFactory.basic(name);
	}

	/**
	 * @return the Hibernate name of the basic type given by name or Java class name (for example
	 *         "string" for "java.lang.String"), or null if there is none
	 */
	public static String normalize(String name) {
		Type type = resolveType(name);
		return type == null ? null : type.getName();
	}
}
