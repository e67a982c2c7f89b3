/*
 * Describes the attributes of a Hibernate class mapping tag. For each of twelve attribute keys it
 * keeps one default for when the attribute is present and one for when it is absent, and it checks
 * whether a given value is acceptable for a key. A single lazily created instance serves all
 * callers. The two default maps are static and are built once by initMaps, on the first call of
 * any method that reads them. Map lookups, option parsing and tag writing are handed to
 * DocletTagUtils, together with the present-defaults map and the hibernate.class tag name.
 */
package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes used for Hibernate class mapping.
 */
public class MappingAttributes implements AttributeHandler {
	/**
	 * Tag name passed to DocletTagUtils when parsing options and when appending a tag.
	 */
	public static String HIBERNATE_CLASS_KEY = "hibernate.class";

	private static MappingAttributes instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance on each later call.
	 */
	public static MappingAttributes getInstance() {
		if (instance == null)
			instance = new MappingAttributes();
		return instance;
	}

	private MappingAttributes() {
		super();
	}

	/**
	 * Unmodifiable maps from each key to its TRUE constant (presentDefaults) or its FALSE constant
	 * (absentDefaults). Both stay null until initMaps runs.
	 */
	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Captures the key strings as they are at the first call, so reassigning a public key field
	 * afterward does not change the maps. Adding an attribute means a put in both maps, a new
	 * branch in checkValue, and a new key and its constants below.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			// add all attributes listed here
			present.put(TABLE_KEY, TABLE_TRUE);
			present.put(DISCRIMINATOR_KEY, DISCRIMINATOR_TRUE);
			present.put(MUTABLE_KEY, MUTABLE_TRUE);
			present.put(DYNAMIC_UPDATE_KEY, DYNAMIC_UPDATE_TRUE);
			present.put(DYNAMIC_INSERT_KEY, DYNAMIC_INSERT_TRUE);
			present.put(SELECT_BEFORE_UPDATE_KEY, SELECT_BEFORE_UPDATE_TRUE);
			present.put(OPTIMISTIC_LOCK_KEY, OPTIMISTIC_LOCK_TRUE);
			present.put(POLYMORPHISM_KEY, POLYMORPHISM_TRUE);
			present.put(SCHEMA_KEY, SCHEMA_TRUE);
			present.put(LAZY_KEY, LAZY_TRUE);
			present.put(PROXY_KEY, PROXY_TRUE);
			present.put(WHERE_KEY, WHERE_TRUE);
			presentDefaults = Collections.unmodifiableMap(present);
			HashMap absent = new HashMap();
			// add all attributes listed here
			absent.put(TABLE_KEY, TABLE_FALSE);
			absent.put(DISCRIMINATOR_KEY, DISCRIMINATOR_FALSE);
			absent.put(MUTABLE_KEY, MUTABLE_FALSE);
			absent.put(DYNAMIC_UPDATE_KEY, DYNAMIC_UPDATE_FALSE);
			absent.put(DYNAMIC_INSERT_KEY, DYNAMIC_INSERT_FALSE);
			absent.put(SELECT_BEFORE_UPDATE_KEY,
					SELECT_BEFORE_UPDATE_FALSE);
			absent.put(OPTIMISTIC_LOCK_KEY, OPTIMISTIC_LOCK_FALSE);
			absent.put(POLYMORPHISM_KEY, POLYMORPHISM_FALSE);
			absent.put(SCHEMA_KEY, SCHEMA_FALSE);
			absent.put(LAZY_KEY, LAZY_FALSE);
			absent.put(PROXY_KEY, PROXY_FALSE);
			absent.put(WHERE_KEY, WHERE_FALSE);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	/**
	 * Every public method that reads the maps first calls initMaps if needed. checkValue and the
	 * two isValid helpers read no map and skip that step.
	 */
	public boolean isKnownKey(String key) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.hasValue(presentDefaults, key);
	}

	public Boolean lookupDefault(String key) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.getBoolean(presentDefaults, key);
	}

	public Map buildMapping(String[] params) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.parseOptions(presentDefaults,
				HIBERNATE_CLASS_KEY, params);
	}

	public StringBuffer appendTag(DocletTag tag, Map settings,
			StringBuffer markup) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.appendTag(presentDefaults,
				HIBERNATE_CLASS_KEY, tag, settings, markup);
	}

	/**
	 * Returns TRUE when the value is acceptable, FALSE when a key that needs a value has none, and
	 * null for an unknown key or a rejected value. table, discriminator-value, schema, proxy and
	 * where accept anything, even null. The boolean keys take only the exact strings "true" or
	 * "false", and optimistic-lock and polymorphism must match their value lists. For example,
	 * ("lazy", "yes") gives null, ("lazy", "") gives FALSE and ("polymorphism", "explicit") gives
	 * TRUE.
	 */
	public Boolean checkValue(String key, String value) {
		if (TABLE_KEY.equals(key)) {
			return new Boolean(true);
		} else if (DISCRIMINATOR_KEY.equals(key)) {
			return new Boolean(true);
		} else if (MUTABLE_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		} else if (DYNAMIC_UPDATE_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		} else if (DYNAMIC_INSERT_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		} else if (SELECT_BEFORE_UPDATE_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		} else if (OPTIMISTIC_LOCK_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				// A non-empty value that is not in OPTIMISTIC_LOCK_VALUES leaves this branch and
				// falls through to the final return null.
				return new Boolean(false);
			} else if (isValidOptimisticLock(value)) {
				return new Boolean(true);
			}
		} else if (POLYMORPHISM_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if (isValidPolymorphism(value)) {
				return new Boolean(true);
			}
		} else if (SCHEMA_KEY.equals(key)) {
			return new Boolean(true);
		} else if (LAZY_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		} else if (PROXY_KEY.equals(key)) {
			return new Boolean(true);
		} else if (WHERE_KEY.equals(key)) {
			return new Boolean(true);
		}
		return null;
	}

	public boolean allDefaultsApplied() {
		if (!initialized)
			initMaps();
		return DocletTagUtils.isNotEmpty(presentDefaults);
	}

	public boolean hasDefaultedSettings() {
		if (!initialized)
			initMaps();
		// The only method that reads absentDefaults.
		return DocletTagUtils.hasTrueValue(presentDefaults,
				absentDefaults);
	}

	/**
	 * Exact, case-sensitive match against OPTIMISTIC_LOCK_VALUES, so "Version" is rejected. Null
	 * and empty values are rejected before the loop.
	 */
	public static boolean isValidOptimisticLock(String value) {
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < OPTIMISTIC_LOCK_VALUES.length; i++) {
			if (value.equals(OPTIMISTIC_LOCK_VALUES[i]))
				return true;
		}
		return false;
	}

	public static boolean isValidPolymorphism(String value) {
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < POLYMORPHISM_VALUES.length; i++) {
			if (value.equals(POLYMORPHISM_VALUES[i]))
				return true;
		}
		return false;
	}

	// field names
	public static String TABLE_KEY = "table";

	/**
	 * Each TRUE and FALSE constant is its own Boolean object made with new Boolean. Compare them
	 * with equals rather than == against Boolean.TRUE or other Boolean values.
	 */
	public static Boolean TABLE_FALSE = new Boolean(false);

	public static Boolean TABLE_TRUE = new Boolean(true);

	public static String TABLE_EMPTY = "";

	public static String DISCRIMINATOR_KEY = "discriminator-value";

	public static Boolean DISCRIMINATOR_FALSE = new Boolean(false);

	public static Boolean DISCRIMINATOR_TRUE = new Boolean(true);

	public static String DISCRIMINATOR_EMPTY = "";

	public static String MUTABLE_KEY = "mutable";

	public static Boolean MUTABLE_FALSE = new Boolean(false);

	public static Boolean MUTABLE_TRUE = new Boolean(true);

	public static boolean MUTABLE_DEFAULT = true;

	public static String DYNAMIC_UPDATE_KEY = "dynamic-update";

	public static Boolean DYNAMIC_UPDATE_FALSE = new Boolean(false);

	public static Boolean DYNAMIC_UPDATE_TRUE = new Boolean(true);

	public static boolean DYNAMIC_UPDATE_DEFAULT = false;

	public static String DYNAMIC_INSERT_KEY = "dynamic-insert";

	public static Boolean DYNAMIC_INSERT_FALSE = new Boolean(false);

	public static Boolean DYNAMIC_INSERT_TRUE = new Boolean(true);

	public static boolean DYNAMIC_INSERT_DEFAULT = false;

	public static String SELECT_BEFORE_UPDATE_KEY = "select-before-update";

	public static Boolean SELECT_BEFORE_UPDATE_FALSE = new Boolean(false);

	public static Boolean SELECT_BEFORE_UPDATE_TRUE = new Boolean(true);

	public static boolean SELECT_BEFORE_UPDATE_DEFAULT = false;

	public static String OPTIMISTIC_LOCK_KEY = "optimistic-lock";

	public static Boolean OPTIMISTIC_LOCK_FALSE = new Boolean(false);

	public static Boolean OPTIMISTIC_LOCK_TRUE = new Boolean(true);

	public static String VERSION_KEY = "version";

	/**
	 * The four values checkValue accepts for optimistic-lock; "version" here is the same text as
	 * VERSION_KEY.
	 */
	public static String[] OPTIMISTIC_LOCK_VALUES = { "version", "none",
			"all", "dirty" };

	public static String POLYMORPHISM_KEY = "polymorphism";

	public static Boolean POLYMORPHISM_FALSE = new Boolean(false);

	public static Boolean POLYMORPHISM_TRUE = new Boolean(true);

	public static String POLYMORPHISM_IMPLICIT = "implicit";

	/**
	 * The two values checkValue accepts for polymorphism, matched the same way as in
	 * isValidOptimisticLock.
	 */
	public static String[] POLYMORPHISM_VALUES = { "explicit",
			"implicit" };

	public static String SCHEMA_KEY = "schema";

	public static Boolean SCHEMA_FALSE = new Boolean(false);

	public static Boolean SCHEMA_TRUE = new Boolean(true);

	public static String SCHEMA_EMPTY = "";

	public static String LAZY_KEY = "lazy";

	public static Boolean LAZY_FALSE = new Boolean(false);

	public static Boolean LAZY_TRUE = new Boolean(true);

	public static boolean LAZY_DEFAULT = false;

	public static String PROXY_KEY = "proxy";

	public static Boolean PROXY_FALSE = new Boolean(false);

	public static Boolean PROXY_TRUE = new Boolean(true);

	public static String PROXY_EMPTY = "";

	public static String WHERE_KEY = "where";

	public static Boolean WHERE_FALSE = new Boolean(false);

	public static Boolean WHERE_TRUE = new Boolean(true);

	public static String WHERE_EMPTY = "";

}
