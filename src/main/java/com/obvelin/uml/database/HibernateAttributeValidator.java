/*
 * Checks Hibernate attribute names and values for doclet tags, using one shared singleton. Two
 * static, unmodifiable maps are keyed by the same four attribute names. In validators each name
 * maps to an enabled flag of true. In defaults it maps to a disabled flag of false. Every instance
 * method except validateValue builds the maps on first use and hands them to DocletTagUtils.
 * validateValue instead checks a value against fixed name lists.
 */
package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.hibernate.Hibernate;

/**
 * A HibernateAttributeValidator does validation of Hibernate annotations
 */
public class HibernateAttributeValidator implements AttributeHandler {

	public static String hibernateVersionKey = "hibernate.version";
	/** The singleton instance. */
	private static HibernateAttributeValidator instance;
	
	
	/** The initialization flag. */
	private static boolean initialized = false;
	/** The validation map. */
	private static Map validators;

	/** The defaults map. */
	private static Map defaults;
	
	private HibernateAttributeValidator() {
	}
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static HibernateAttributeValidator getInstance() {
		if (instance == null) {
			instance = new HibernateAttributeValidator();
		}
		return instance;
	}
	
	/**
	 * Builds both maps only once, because initialized is set only after both are assigned. The
	 * maps are wrapped as unmodifiable, so code reached through DocletTagUtils cannot change them.
	 */
	private static void initMaps() {
		if ( ! initialized ) {
			HashMap vmap = new HashMap();
			vmap.put(columnKey, columnEnabled);
			vmap.put(typeKey, typeEnabled);
			vmap.put(accessKey, accessEnabled);
			vmap.put(unsavedValueKey, unsavedValueEnabled);
			
			validators = Collections.unmodifiableMap(vmap);
			
			HashMap dmap = new HashMap();
			dmap.put(columnKey, columnDisabled);
			dmap.put(typeKey, typeDisabled);
			dmap.put(accessKey, accessDisabled);
			dmap.put(unsavedValueKey, unsavedValueDisabled);
			
			defaults =  Collections.unmodifiableMap(dmap);
			
			initialized = true;
		}
	}
	
	public boolean isKnownAttribute(String attribute) {
		if ( ! initialized ) {
			initMaps();
		}
		return DocletTagUtils.hasValue(validators, attribute);
	}

	public Boolean lookupValue(String attribute) {
		if ( ! initialized ) {
			initMaps();
		}
		return DocletTagUtils.getBoolean(validators, attribute);
	}

	public Map getAttributes(String[] lines) {
		if ( ! initialized ) {
			initMaps();
		}
		// Parsing and appending both pass hibernateVersionKey along with the validators map.
		return DocletTagUtils.parseOptions(validators, hibernateVersionKey, lines);
	}

	public StringBuffer appendAttributes(DocletTag tag, Map options, StringBuffer sb) {
		if ( ! initialized ) {
			initMaps();
		}
		return DocletTagUtils.appendTag(validators, hibernateVersionKey, tag, options, sb);
	}
	
	/**
	 * Has three outcomes. TRUE means the value is accepted, and column accepts any value, even
	 * null. FALSE means the value is null or empty for type, access or unsaved-value. null means
	 * the value is not in the matching list, or the key is unknown. For example,
	 * ("type","integer") gives TRUE, ("type","") gives FALSE, ("type","date") gives null and
	 * ("x","y") gives null. It reads only the static keys and lists, so it does not call initMaps.
	 */
	public Boolean validateValue(String k, String v) {
		if ( columnKey.equals(k) ) {
			return new Boolean(true);
		} else if ( typeKey.equals(k) ) {
			if ( (v == null) || (v.length() == 0) ) {
				return new Boolean(false);
			}
			if ( isValidType(v) ) {
				return new Boolean(true);
			} else {
				return null;
			}
		} else if ( accessKey.equals(k) ) {
			if ( (v == null) || (v.length() == 0) ) {
				return new Boolean(false);
			}
			if ( isValidAccess(v) ) {
				return new Boolean(true);
			} else {
				return null;
			}
		} else if ( unsavedValueKey.equals(k) ) {
			if ( (v == null) || (v.length() == 0) ) {
				return new Boolean(false);
			}
			if ( isValidUnsavedValue(v) ) {
				return new Boolean(true);
			} else {
				return null;
			}
		}
		
		return null;
	}
	
	public boolean hasAttributes() {
		if ( ! initialized ) {
			initMaps();
		}
		return DocletTagUtils.isNotEmpty(validators);
	}
	
	public boolean matchesDefaults() {
		if ( ! initialized ) {
			initMaps();
		}
		// Compares the enabled flags against the defaults map, key by key, inside DocletTagUtils.
		return DocletTagUtils.hasTrueValue(validators, defaults);
	}
	
	public static String columnKey = "column";
	public static Boolean columnDisabled = new Boolean(false);
	public static Boolean columnEnabled = new Boolean(true);
	public static String emptyValue = "";
	
	public static String typeKey = "type";
	public static Boolean typeDisabled = new Boolean(false);
	public static Boolean typeEnabled = new Boolean(true);
	/**
	 * Takes the name from the Hibernate library's STRING type rather than a literal.
	 */
	public static String stringTypeName = Hibernate.STRING.getName();
	public static String[] typeNames = {
			stringTypeName,
			"integer",
			"short", 
			"long", 
			"timestamp",
			"calendar"};
	
	/**
	 * Matching is exact and case-sensitive, so "Integer" fails where "integer" passes; null or
	 * empty input returns false before the loop.
	 */
	public static boolean isValidType(String p_type) {
		if ( p_type == null || p_type.length() == 0 ) {
			return false;
		}
		for ( int i = 0; i < typeNames.length; i++ ) {
			if ( p_type.equals(typeNames[i]) ) {
				return true;
			}
		}
		return false;
	}
	
		
	public static String accessKey = "access";
	public static Boolean accessDisabled = new Boolean(false);
	public static Boolean accessEnabled = new Boolean(true);
	public static String propertyAccess = "property";
	/**
	 * "ClassName" is matched as that literal string.
	 */
	public static String[] accessNames = {
			"field",
			propertyAccess, 
			"ClassName"};
	
	/**
	 * Works like isValidType, but against accessNames.
	 */
	public static boolean isValidAccess(String p_access) {
		if ( p_access == null || p_access.length() == 0 ) {
			return false;
		}
		for ( int i = 0; i < accessNames.length; i++ ) {
			if ( p_access.equals(accessNames[i]) ) {
				return true;
			}
		}
		return false;
	}
	
	public static String unsavedValueKey = "unsaved-value";
	public static Boolean unsavedValueDisabled = new Boolean(false);
	public static Boolean unsavedValueEnabled = new Boolean(true);
	public static String undefinedValue = "undefined";
	public static String[] unsavedValueNames = {
			"null",
			"negative", 
			undefinedValue};
	
	/**
	 * Works like isValidType, but against unsavedValueNames.
	 */
	public static boolean isValidUnsavedValue(String p_value) {
		if ( p_value == null || p_value.length() == 0 ) {
			return false;
		}
		for ( int i = 0; i < unsavedValueNames.length; i++ ) {
			if ( p_value.equals(unsavedValueNames[i]) ) {
				return true;
			}
		}
		return false;
	}
}
