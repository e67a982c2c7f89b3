package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the Hibernate timestamp tag of a method (the column it is kept in), their defaults
 * and the values they accept.
 */
public class ValidatorRegistry implements AttributeHandler {
	public static String TIMESTAMP_KEY = "hibernate.timestamp";

	/**
	 * Created on the first getInstance call. Every caller after that gets the same object.
	 */
	private static ValidatorRegistry instance = null;

	public static ValidatorRegistry getInstance() {
		if (instance == null)
			instance = new ValidatorRegistry();
		return instance;
	}

	private ValidatorRegistry() {
		super();
	}

	/**
	 * Holds only COLUMN_KEY mapped to TRUE once initMaps has run. It is unmodifiable.
	 */
	private static Map presentDefaults;

	/**
	 * Holds only COLUMN_KEY mapped to FALSE. It is read by isComplete alone.
	 */
	private static Map absentDefaults;

	private static boolean initialized = false;

	/**
	 * Builds both maps once. Each public method that reads them calls this first, so the maps are
	 * never read while still null.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap present = new HashMap();
			present.put(COLUMN_KEY, Boolean.TRUE);
			presentDefaults = Collections.unmodifiableMap(present);
			HashMap absent = new HashMap();
			absent.put(COLUMN_KEY, Boolean.FALSE);
			absentDefaults = Collections.unmodifiableMap(absent);
			initialized = true;
		}
	}

	public Map filter(String[] params) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.parseOptions(presentDefaults, TIMESTAMP_KEY, params);
	}

	public StringBuffer appendTo(DocletTag tag, Map settings, StringBuffer markup) {
		if (!initialized)
			initMaps();
		return DocletTagUtils.appendTag(presentDefaults, TIMESTAMP_KEY, tag, settings, markup);
	}

	/**
	 * Returns true for a column, whatever its name, and null for an unknown key.
	 */
	public Boolean defaultValue(String key, String value) {
		// The value argument is ignored, so any column name gives the same answer.
		if (COLUMN_KEY.equals(key)) {
			// A new Boolean comes back on each call, so callers must compare it with equals, not
			// ==.
			return new Boolean(true);
		}
		return null;
	}

	public boolean isComplete() {
		if (!initialized)
			initMaps();
		return DocletTagUtils.hasTrueValue(presentDefaults, absentDefaults);
	}

	/**
	 * This is declared after initMaps but read only when initMaps runs, which is after class
	 * initialisation, so it is already set then.
	 */
	public static String COLUMN_KEY = "column";

	public static String EMPTY_VALUE = "";
}
