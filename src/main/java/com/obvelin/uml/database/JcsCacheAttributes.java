package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Manage the 'hibernate.jcs-cache' tag in java code.
 * 
 */
public class JcsCacheAttributes implements AttributeHandler {

    /** The tag name. */
    public static String cacheProperty = "hibernate.jcs-cache";

    /* Singleton instance */
    private static JcsCacheAttributes instance;

    private static Map defaultValues;

    private static Map valueTypes;

    private static boolean initialized = false;

    private JcsCacheAttributes() {
    }

    /**
     * Returns JcsCacheAttributes instance.
     * 
     * @return JcsCacheAttributes instance.
     */
    public static JcsCacheAttributes getInstance() {

        if (instance == null) {
            instance = new JcsCacheAttributes();
        }

        return instance;
    }

    /**
     * Only one key, usage, with a default of true.
     */
    private static void initialize() {

        if (!initialized) {

            HashMap tempMap = new HashMap();
            tempMap.put(usageKey, defaultUsage);
            defaultValues = Collections.unmodifiableMap(tempMap);

            tempMap = new HashMap();
            tempMap.put(usageKey, usageTrue);
            valueTypes = Collections.unmodifiableMap(tempMap);

            initialized = true;
        }
    }

    /**
     * Returns true if specified string has a default value inside the HashMap
     * of default values.
     * 
     * @param key
     *            name.
     * @return true if specified string has a default value.
     */
    public boolean hasAttribute(String key) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.hasValue(defaultValues, key);
    }

    /**
     * Returns the default value for the the specified key inside HashMap of
     * default values.
     * 
     * @param key
     *            name.
     * 
     * @return the default value for the the specified key inside the HashMap.
     */
    public Boolean getDefaultValue(String key) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.getBoolean(defaultValues, key);
    }

    /**
     * Returns parsed options as HashMap (key values pairs) for the jdoc of the
     * hibernate jcs-cache.
     * 
     * @param docletString
     *            the array of doclet.
     * @return HashMap (key values pairs).
     */
    public Map getAttributeMap(String[] docletString) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.parseOptions(defaultValues, cacheProperty, docletString);
    }

    public StringBuffer appendAttributes(DocletTag tag, HashMap attributeMap, StringBuffer buffer) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.appendTag(defaultValues, cacheProperty, tag, attributeMap, buffer);
    }

    /**
     * Usage must be one of the four listed values; empty gives false, other text or another key
     * gives null.
     */
    public Boolean validateValue(String key, String value) {

        // Check value for usage key.
        if (usageKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if (isValidUsage(value)) {
                return new Boolean(true);
            }
        }

        return null;
    }

    /**
     * Returns true if HashMap of default values contains attributes.
     * 
     * @return true if default values Map contains attributes.
     */
    public boolean hasAttributes() {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.isNotEmpty(defaultValues);
    }

    public boolean isConsistent() {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.hasTrueValue(defaultValues, valueTypes);
    }

    // Hibernate hbm attributes for the 'hibernate.jcs-cache' tag.

    public static String usageKey = "usage";

    public static Boolean usageTrue = new Boolean(true);

    public static Boolean defaultUsage = new Boolean(true);

    public static String READ_WRITE = "read-write";

    /**
     * The array is public and mutable, so changes to it alter what isValidUsage accepts.
     */
    public static String[] usageValues = { READ_WRITE, "nonstrict-read-write", "read-only", "transactional" };

    /**
     * Returns true if the usageValues String[] contains the specified value.
     * 
     * @param value
     * @return true if the usageValues String[] contains the specified value.
     */
    public static boolean isValidUsage(String value) {

        if (value == null || value.length() == 0) {
            return false;
        }

        for (int i = 0; i < usageValues.length; i++) {
            // Matching is exact and case-sensitive; "Read-Only" is rejected.
            if (value.equals(usageValues[i])) {
                return true;
            }
        }

        return false;
    }
}
