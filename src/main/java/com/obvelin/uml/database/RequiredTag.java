package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate subclass tag of a class, their defaults and the values they accept.
 */
public class RequiredTag implements AttributeHandler {
	/**
	 * Passed as the tag name both when parsing and when building, so the two always use the same
	 * tag.
	 */
	public static String TAG_NAME = "hibernate.subclass";

	private static RequiredTag instance = null;

	public static RequiredTag getInstance() {
		if (instance == null)
			instance = new RequiredTag();
		return instance;
	}

	private RequiredTag() {
		super();
	}

	private static Map presentDefaults;

	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Both maps hold the same six keys: every value is TRUE in one and FALSE in the other. They
	 * are built once and never change afterwards.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			HashMap absent = new HashMap();
			String[] keys = { NAME_KEY, VALUE_KEY, FIRST_OPTION_KEY, SECOND_OPTION_KEY,
					THIRD_OPTION_KEY, DESCRIPTION_KEY };
			for (int i = 0; i < keys.length; i++) {
				present.put(keys[i], Boolean.TRUE);
				absent.put(keys[i], Boolean.FALSE);
			}
			// Wrapped so that code handed the maps cannot change the shared defaults.
			presentDefaults = Collections.unmodifiableMap(present);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	public Map parseParameters(String[] params) {
		// Every method that reads the maps builds them first. validateParameter does not read
		// them.
		if (!initialized)
			initMaps();
		return DocletTagUtils.parseOptions(presentDefaults, TAG_NAME, params);
	}

	public StringBuffer buildTag(DocletTag tag, Map settings, StringBuffer markup) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.appendTag(presentDefaults, TAG_NAME, tag, settings, markup);
	}

	/**
	 * Returns true for an accepted value, false for a missing or empty value where one is
	 * required, and null for an unknown key or an unlisted value.
	 */
	public Boolean validateParameter(String key, String value) {
		// These three keys accept any value, including null or empty.
		if (NAME_KEY.equals(key) || VALUE_KEY.equals(key) || DESCRIPTION_KEY.equals(key)) {
			return new Boolean(true);
		} else if (FIRST_OPTION_KEY.equals(key) || SECOND_OPTION_KEY.equals(key)
				|| THIRD_OPTION_KEY.equals(key)) {
			// An option key needs a value; a missing or empty one gives false.
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			} else if ("true".equals(value) || "false".equals(value)) {
				return new Boolean(true);
			}
		}
		return null;
	}

	public boolean isParameterRequired() {
		if (!initialized)
			initMaps();
		// Both maps are fixed, so the result is the same on every call.
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	public static String NAME_KEY = "name";

	public static String NAME_DEFAULT = "";

	public static String VALUE_KEY = "discriminator-value";

	public static String VALUE_DEFAULT = "";

	public static String FIRST_OPTION_KEY = "dynamic-update";

	public static boolean FIRST_OPTION_DEFAULT = false;

	public static String SECOND_OPTION_KEY = "dynamic-insert";

	public static boolean SECOND_OPTION_DEFAULT = false;

	public static String THIRD_OPTION_KEY = "lazy";

	public static boolean THIRD_OPTION_DEFAULT = false;

	public static String DESCRIPTION_KEY = "proxy";

	public static String DESCRIPTION_DEFAULT = "";
}
