package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.hibernate.Hibernate;

/**
 * Attributes of the Hibernate discriminator tag of a class, their defaults and the values they
 * accept.
 */
public class HibernateMappingDefaults implements AttributeHandler {
	public static String DISCRIMINATOR_KEY = "hibernate.discriminator";

	private static HibernateMappingDefaults instance = null;

	public static HibernateMappingDefaults getInstance() {
		if (instance == null)
			instance = new HibernateMappingDefaults();
		return instance;
	}

	private HibernateMappingDefaults() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			HashMap absent = new HashMap();
			// The keys are read when initMaps runs, after class initialization, so declaring them
			// further down does no harm. Both maps hold the same six keys: TRUE in one, FALSE in
			// the other.
			String[] keys = { COLUMN_KEY, TYPE_KEY, LENGTH_KEY, NOT_NULL_KEY, FORCE_KEY, INSERT_KEY };
			for (int i = 0; i < keys.length; i++) {
				present.put(keys[i], Boolean.TRUE);
				absent.put(keys[i], Boolean.FALSE);
			}
			// Unmodifiable wrappers keep callers from changing the shared static defaults.
			presentDefaults = Collections.unmodifiableMap(present);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	public Map filterDefaults(String[] params) {
		// Each public method builds the maps before first use.
		if (!initialized)
			initMaps();
		return DocletTagUtils.parseOptions(presentDefaults, DISCRIMINATOR_KEY, params);
	}

	public StringBuffer appendDefaults(DocletTag tag, Map settings, StringBuffer markup) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.appendTag(presentDefaults, DISCRIMINATOR_KEY, tag, settings, markup);
	}

	/**
	 * Returns true for an accepted value, false for a missing or empty value where one is
	 * required, and null for an unknown key or an unlisted value.
	 */
	public Boolean validateValue(String key, String value) {
		// Any column value is accepted, even null. For not-null, force and insert, "true" and
		// "false" give true, "" gives false, and "TRUE" or "yes" gives null. The comparison is
		// case-sensitive.
		if (COLUMN_KEY.equals(key)) {
			return new Boolean(true);
		} else if (TYPE_KEY.equals(key) || LENGTH_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			return new Boolean(true);
		} else if (NOT_NULL_KEY.equals(key) || FORCE_KEY.equals(key) || INSERT_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		}
		return null;
	}

	public boolean defaultsMatch() {
		if (!initialized)
			initMaps();
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	public static String EMPTY_STRING = "";

	public static String COLUMN_KEY = "column";

	public static String TYPE_KEY = "type";

	/**
	 * Read from Hibernate's string type when this class initializes, so loading the class needs
	 * Hibernate's classes.
	 */
	public static String STRING_TYPE_NAME = Hibernate.STRING.getName();

	public static String LENGTH_KEY = "length";

	public static String DEFAULT_LENGTH = "";

	public static String NOT_NULL_KEY = "not-null";

	public static boolean NOT_NULL_FLAG = true;

	public static String FORCE_KEY = "force";

	public static boolean FORCE_FLAG = false;

	public static String INSERT_KEY = "insert";

	public static boolean INSERT_FLAG = true;
}
