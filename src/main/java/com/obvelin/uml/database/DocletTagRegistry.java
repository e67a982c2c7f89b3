package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate column tag of a method, their defaults and the values they accept.
 */
public class DocletTagRegistry implements AttributeHandler {
	/**
	 * The tag name passed on every parse and every append.
	 */
	public static String TAG_NAME = "hibernate.column";

	/**
	 * Created by the first call to getInstance.
	 */
	private static DocletTagRegistry instance = null;

	public static DocletTagRegistry getInstance() {
		if (instance == null)
			instance = new DocletTagRegistry();
		return instance;
	}

	private DocletTagRegistry() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Every key maps to TRUE in presentDefaults and to FALSE in absentDefaults. Both maps are
	 * unmodifiable.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			HashMap absent = new HashMap();
			// The KEY_ fields are declared below, but they are set during class initialization,
			// before any call here can run.
			String[] keys = { KEY_NAME, KEY_VALUE, KEY_LAZY, KEY_NULLABLE, KEY_CASCADE,
					KEY_FETCH_MODE, KEY_INDEX_NAME, KEY_UNIQUE_NAME };
			for (int i = 0; i < keys.length; i++) {
				present.put(keys[i], Boolean.TRUE);
				absent.put(keys[i], Boolean.FALSE);
			}
			presentDefaults = Collections.unmodifiableMap(present);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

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
	 * Returns true for an accepted value, false for a missing or empty value where one is
	 * required or a length that is not a number, and null for an unknown key or an unlisted value.
	 */
	public Boolean convertValue(String key, String value) {
		// These keys accept any value, even null.
		if (KEY_NAME.equals(key) || KEY_CASCADE.equals(key) || KEY_FETCH_MODE.equals(key)
				|| KEY_INDEX_NAME.equals(key) || KEY_UNIQUE_NAME.equals(key)) {
			return new Boolean(true);
		} else if (KEY_VALUE.equals(key)) {
			// The length value must be present and must parse as an int: "12" gives true, "12a"
			// gives false.
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			try {
				Integer.parseInt(value);
				return new Boolean(true);
			} catch (NumberFormatException e) {
				return new Boolean(false);
			}
		} else if (KEY_LAZY.equals(key) || KEY_NULLABLE.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		}
		return null;
	}

	public boolean isRequired() {
		if (!initialized)
			initMaps();
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	public static String KEY_NAME = "name";

	public static String DEFAULT_NAME = "";

	public static String KEY_VALUE = "length";

	public static String DEFAULT_VALUE = "";

	public static String KEY_LAZY = "unique";

	public static boolean DEFAULT_LAZY = false;

	public static String KEY_NULLABLE = "not-null";

	public static boolean DEFAULT_NULLABLE = false;

	public static String KEY_CASCADE = "index";

	public static String DEFAULT_CASCADE = "";

	public static String KEY_FETCH_MODE = "unique-key";

	public static String DEFAULT_FETCH_MODE = "";

	public static String KEY_INDEX_NAME = "sql-type";

	public static String DEFAULT_INDEX_NAME = "";

	public static String KEY_UNIQUE_NAME = "formula";

	public static String DEFAULT_UNIQUE_NAME = "";
}
