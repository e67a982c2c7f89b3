package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate generator-param tag of a method (a parameter's name and value for
 * the id generator), their defaults and the values they accept.
 */
public class IndexTagSupport implements AttributeHandler {
	public static String TAG_NAME = "hibernate.generator-param";

	/**
	 * Made on the first call to getInstance.
	 */
	private static IndexTagSupport instance = null;

	public static IndexTagSupport getInstance() {
		if (instance == null)
			instance = new IndexTagSupport();
		return instance;
	}

	private IndexTagSupport() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Built once. The maps are wrapped unmodifiable, so the shared defaults cannot be changed
	 * through them.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			present.put(NAME_KEY, Boolean.TRUE);
			present.put(VALUE_KEY, Boolean.TRUE);
			presentDefaults = Collections.unmodifiableMap(present);
			HashMap absent = new HashMap();
			absent.put(NAME_KEY, Boolean.FALSE);
			absent.put(VALUE_KEY, Boolean.FALSE);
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
	 * Returns true for a name or value, false for a missing or empty one, and null for an unknown
	 * key.
	 */
	public Boolean checkValue(String key, String value) {
		// Only name and value are known keys. Any other key gives null rather than false.
		if (NAME_KEY.equals(key) || VALUE_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			return new Boolean(true);
		}
		return null;
	}

	public boolean isStrict() {
		if (!initialized)
			initMaps();
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	/**
	 * These statics are declared after the methods but are set when the class loads, before
	 * initMaps can run and read them.
	 */
	public static String NAME_KEY = "name";

	public static String DEFAULT_NAME = "";

	public static String VALUE_KEY = "value";

	public static String DEFAULT_VALUE = "";
}
