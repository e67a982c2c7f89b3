package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate query tag of a class (the query's name and text), their defaults and
 * the values they accept.
 */
public class DefaultNames implements AttributeHandler {
	public static String TAG_NAME = "hibernate.query";

	private static DefaultNames instance = null;

	public static DefaultNames getInstance() {
		if (instance == null)
			instance = new DefaultNames();
		return instance;
	}

	private DefaultNames() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Both name and query default to on when the tag is present and off when it is absent.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			present.put(PRIMARY_KEY, Boolean.TRUE);
			present.put(SECONDARY_KEY, Boolean.TRUE);
			presentDefaults = Collections.unmodifiableMap(present);
			HashMap absent = new HashMap();
			absent.put(PRIMARY_KEY, Boolean.FALSE);
			absent.put(SECONDARY_KEY, Boolean.FALSE);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	/**
	 * The maps are static and filled lazily, so every entry point fills them first.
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
	 * Returns true for a name or query, false for a missing or empty one, and null for an unknown
	 * key.
	 */
	public Boolean validateEntry(String key, String value) {
		// Name and query are checked alike: only a missing or empty value fails, and the query
		// text is not parsed. Any other key gives null.
		if (PRIMARY_KEY.equals(key) || SECONDARY_KEY.equals(key)) {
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
		// The answer depends only on the two default maps, not on any tag's settings.
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	public static String PRIMARY_KEY = "name";

	public static String DEFAULT_PRIMARY = "";

	public static String SECONDARY_KEY = "query";

	public static String DEFAULT_SECONDARY = "";
}
