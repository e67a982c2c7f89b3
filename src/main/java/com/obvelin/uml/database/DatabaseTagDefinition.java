package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate joined-subclass key tag of a class, their defaults and the values
 * they accept.
 */
public class DatabaseTagDefinition implements AttributeHandler {
	public static String TAG_NAME = "hibernate.joined-subclass-key";

	private static DatabaseTagDefinition instance = null;

	public static DatabaseTagDefinition getInstance() {
		if (instance == null)
			instance = new DatabaseTagDefinition();
		return instance;
	}

	private DatabaseTagDefinition() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * The tag being present turns the column attribute on by default; absent turns it off.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			present.put(KEY_NAME, Boolean.TRUE);
			presentDefaults = Collections.unmodifiableMap(present);
			HashMap absent = new HashMap();
			absent.put(KEY_NAME, Boolean.FALSE);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	/**
	 * The maps are static and filled lazily, so every entry point fills them first; a new method
	 * that reads them needs the same check.
	 */
	public Map parseParameters(String[] params) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.parseOptions(presentDefaults, TAG_NAME, params);
	}

	public StringBuffer appendTag(DocletTag tag, Map settings, StringBuffer markup) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.appendTag(presentDefaults, TAG_NAME, tag, settings, markup);
	}

	/**
	 * Returns true for a column name, false for a missing or empty one, and null for an unknown
	 * key.
	 */
	public Boolean parseValue(String key, String value) {
		// Only the column key is known. Any other key gives null, so callers can tell an unknown
		// key from an empty value.
		if (KEY_NAME.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			return new Boolean(true);
		}
		return null;
	}

	public boolean isReportingEnabled() {
		if (!initialized)
			initMaps();
		// The answer depends only on the two default maps, not on any tag's settings.
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	public static String KEY_NAME = "column";

	public static String DEFAULT_VALUE = "";
}
