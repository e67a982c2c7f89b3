package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.hibernate.Hibernate;

/**
 * Attribute handler for the hibernate.id doclet tag, covering column, type, length, unsaved-value
 * and generator-class.
 */
public class HibernateIdMetadata implements AttributeHandler {

	public static String ID_KEY = "hibernate.id";

	private static HibernateIdMetadata instance = null;

	private HibernateIdMetadata() {
		super();
	}

	/**
	 * Lazy singleton with no synchronization.
	 */
	public static HibernateIdMetadata getInstance() {
		if (instance == null) {
			instance = new HibernateIdMetadata();
		}
		return instance;
	}

	private static Map attributeDefaults;

	private static Map attributeCheckers;

	private static boolean initialized = false;

	/**
	 * The map names look swapped: attributeDefaults holds the REQUIRED flags and attributeCheckers
	 * the DEFAULT flags. Only generator-class defaults to true.
	 */
	private static void initMaps() {
		if (!initialized) {
			HashMap data = new HashMap();
			data.put(COLUMN_KEY, COLUMN_REQUIRED);
			data.put(TYPE_KEY, TYPE_REQUIRED);
			data.put(LENGTH_KEY, LENGTH_REQUIRED);
			data.put(UNSAVED_VALUE_KEY, UNSAVED_VALUE_REQUIRED);
			data.put(GENERATOR_KEY, GENERATOR_REQUIRED);
			attributeDefaults = Collections.unmodifiableMap(data);

			data = new HashMap();
			data.put(COLUMN_KEY, COLUMN_DEFAULT);
			data.put(TYPE_KEY, TYPE_DEFAULT);
			data.put(LENGTH_KEY, LENGTH_DEFAULT);
			data.put(UNSAVED_VALUE_KEY, UNSAVED_VALUE_DEFAULT);
			data.put(GENERATOR_KEY, GENERATOR_DEFAULT);
			attributeCheckers = Collections.unmodifiableMap(data);
			
			initialized = true;
		}
	}

	/**
	 * Return true if this handler applies to the specified attribute name,
	 * otherwise false.
	 */
	public boolean hasAttribute(String name) {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.hasValue(attributeDefaults, name);
	}

	/**
	 * Return the default value for the given name.
	 */
	public Boolean getDefault(String name) {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.getBoolean(attributeDefaults, name);
	}

	/**
	 * Return the default Map.
	 */
	public Map getDefaults(String[] values) {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.parseOptions(attributeDefaults, ID_KEY, values);
	}

	/**
	 * Append a DocletTag to a StringBuffer that can be added to the source code
	 * as an inline javadoc comment.
	 */
	public StringBuffer appendTag(DocletTag defaultTag, Map attributes,
			StringBuffer code) {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.appendTag(attributeDefaults, ID_KEY,
				defaultTag, attributes, code);
	}

	/**
	 * Validate String value and return Boolean.TRUE if specified key and value
	 * are acceptible for this handler, Boolean.FALSE if not valid. Simple
	 * tests, like syntax, not deep evaluation, should be done here. Return null
	 * if not tested by this handler - this is the default result.
	 */
	public Boolean validateValue(String key, String value) {
		// Returns TRUE or FALSE for keys it knows, and null for keys it does not. An unknown
		// generator name also falls through to null rather than FALSE.
		if (COLUMN_KEY.equals(key)) {
			return new Boolean(true);
		} else if (TYPE_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			if (IdentifierUtil.resolveType(value) != null) {
				return new Boolean(true);
			}
			return new Boolean(false);
		} else if (LENGTH_KEY.equals(key)) {
			if (value == null || value.length() == 0) {
				return new Boolean(false);
			}
			try {
				// Only checks that the length parses as an int, so "0" and "-5" pass while "12a"
				// and values beyond int range fail.
				Integer.parseInt(value);
				return new Boolean(true);
			} catch (NumberFormatException e) {
				return new Boolean(false);
			}
		} else if (UNSAVED_VALUE_KEY.equals(key)) {
			return new Boolean(true);
		} else if (GENERATOR_KEY.equals(key)) {
            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }
			if (isValidGenerator(value)) {
				return new Boolean(true);
			}
		}
		return null;
	}

	public boolean hasAllDefaults() {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.isNotEmpty(attributeDefaults);
	}

	public boolean hasRequired() {
		if (!initialized) {
			initMaps();
		}
		return DocletTagUtils.hasTrueValue(attributeDefaults, attributeCheckers);
	}

	public static String COLUMN_KEY = "column";
	
	public static Boolean COLUMN_DEFAULT = new Boolean(false);
	
	public static Boolean COLUMN_REQUIRED = new Boolean(true);
	
	public static String EMPTY_VALUE = ""; //$NON-NLS-1$
	
	public static String TYPE_KEY = "type";
	
	public static Boolean TYPE_DEFAULT = new Boolean(false);
	
	public static Boolean TYPE_REQUIRED = new Boolean(true);
	
	public static String DEFAULT_TYPE = Hibernate.STRING.getName();

	public static String LENGTH_KEY = "length";
	
	public static Boolean LENGTH_DEFAULT = new Boolean(false);
	
	public static Boolean LENGTH_REQUIRED = new Boolean(true);
	
	public static String DEFAULT_LENGTH = "255";

	public static String UNSAVED_VALUE_KEY = "unsaved-value"; //$NON-NLS-1$
	
	public static Boolean UNSAVED_VALUE_DEFAULT = new Boolean(false);
	
	public static Boolean UNSAVED_VALUE_REQUIRED = new Boolean(true);

	public static String NULL_VALUE = "null"; //$NON-NLS-1$

	public static String GENERATOR_KEY = "generator-class";
	
	public static Boolean GENERATOR_DEFAULT = new Boolean(true);
	
	public static Boolean GENERATOR_REQUIRED = new Boolean(true);
	
	public static String NATIVE_GENERATOR = "native";
	
	public static String[] GENERATOR_CLASSES = {"assigned", //$NON-NLS-1$
			"foreign", //$NON-NLS-1$
			"hilo", //$NON-NLS-1$
			"identity", //$NON-NLS-1$
			"increment", //$NON-NLS-1$
			NATIVE_GENERATOR,			
			"seqhilo", //$NON-NLS-1$
			"sequence", //$NON-NLS-1$
			"uuid.hex", //$NON-NLS-1$
			"uuid.string"}; //$NON-NLS-1$
	/**
	 * Return true if generatorClass is a valid generator class name.
	 */
	public static boolean isValidGenerator(String generatorClass) {
		// Names are compared exactly and case-sensitively against the list below.
		if (generatorClass == null || generatorClass.length() == 0) {
			return false;
		}
		for (int n = 0; n < GENERATOR_CLASSES.length; n++) {
			if (generatorClass.equals(GENERATOR_CLASSES[n])) {
				return true;
			}
		}
		return false;
	}
}
