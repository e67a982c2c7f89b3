package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.hibernate.Hibernate;

/**
 * 
 * Manage the 'hibernate.property' tag in java code.
 * 
 */
public class HibernatePropertyAttributes implements AttributeHandler {

    /** The tag name. */
    public static String mappingName = "hibernate.property";

    /* Singleton instance */
    private static HibernatePropertyAttributes instance;

    private static Map defaultValues;

    private static Map valueTypes;

    private static boolean initialized = false;

    private HibernatePropertyAttributes() {
    }

    /**
     * Returns HibernatePropertyAttributes instance.
     * 
     * @return HibernatePropertyAttributes instance.
     */
    public static HibernatePropertyAttributes getInstance() {

        // Lazy creation without synchronization; concurrent first calls could build two instances.
        if (instance == null) {
            instance = new HibernatePropertyAttributes();
        }

        return instance;
    }

    private static void initialize() {

        // Both maps are wrapped as unmodifiable so callers cannot alter the shared defaults.
        if (!initialized) {

            // column, type, length, not-null, unique, insert, update, formula
            HashMap tempMap = new HashMap();
            // Every one of the eight keys defaults to true.
            tempMap.put(columnKey, columnTrue);
            tempMap.put(typeKey, typeTrue);
            tempMap.put(lengthKey, lengthTrue);
            tempMap.put(notNullKey, notNullTrue);
            tempMap.put(uniqueKey, uniqueTrue);
            tempMap.put(insertKey, insertTrue);
            tempMap.put(updateKey, updateTrue);
            tempMap.put(formulaKey, formulaTrue);
            defaultValues = Collections.unmodifiableMap(tempMap);

            // The value-type map uses the same keys, all false, and isConsistent compares the two
            // maps.
            tempMap = new HashMap();
            tempMap.put(columnKey, columnFalse);
            tempMap.put(typeKey, typeFalse);
            tempMap.put(lengthKey, lengthFalse);
            tempMap.put(notNullKey, notNullFalse);
            tempMap.put(uniqueKey, uniqueFalse);
            tempMap.put(insertKey, insertFalse);
            tempMap.put(updateKey, updateFalse);
            tempMap.put(formulaKey, formulaFalse);
            valueTypes = Collections.unmodifiableMap(tempMap);

            // The flag is unsynchronized, so concurrent first use may build the maps twice with
            // equal content.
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
     * hibernate property.
     * 
     * @param docletString
     *            the array of doclet.
     * @return HashMap (key values pairs).
     */
    public Map getAttributeMap(String[] docletString) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.parseOptions(defaultValues, mappingName, docletString);
    }

    public StringBuffer appendAttributes(DocletTag tag, Map attributeMap, StringBuffer buffer) {

        if (!initialized) {
            initialize();
        }

        return DocletTagUtils.appendTag(defaultValues, mappingName, tag, attributeMap, buffer);
    }

    /**
     * Returns true or false for a known key and null for an unknown one; the boolean keys also
     * give null for text other than "true" or "false".
     */
    public Boolean validateValue(String key, String value) {

        // Any value is correct for column key.
        if (columnKey.equals(key)) {
            return new Boolean(true);
        }

        // Check value for type key.
        else if (typeKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if (IdentifierUtil.normalize(value) != null) {
                return new Boolean(true);
            }

            return new Boolean(false);
        }

        // Check value for length key.
        else if (lengthKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            try {
                // Try to create an integer from the value
                Integer.parseInt(value);
                return new Boolean(true);
            }
            catch (NumberFormatException e) {
                return new Boolean(false);
            }
        }

        // Check value for not-null key.
        else if (notNullKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if ("true".equals(value) || "false".equals(value)) {
                return new Boolean(true);
            }
        }

        // Check value for unique key.
        else if (uniqueKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if ("true".equals(value) || "false".equals(value)) {
                return new Boolean(true);
            }
        }

        // Check value for insert key.
        else if (insertKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if ("true".equals(value) || "false".equals(value)) {
                return new Boolean(true);
            }
        }

        // Check value for update key.
        else if (updateKey.equals(key)) {

            if (value == null || value.length() == 0) {
                return new Boolean(false);
            }

            else if ("true".equals(value) || "false".equals(value)) {
                return new Boolean(true);
            }
        }

        // Check value for formula key.
        else if (formulaKey.equals(key)) {

            return new Boolean(true);
        }

        // Value doesn't match the key.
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

    // Hibernate attributes for the 'hibernate.property' tag.

    public static String columnKey = "column";

    /**
     * Static fields are set in textual order, but initialize runs only on method calls, after all
     * of them are set.
     */
    public static Boolean columnFalse = new Boolean(false);

    public static Boolean columnTrue = new Boolean(true);

    public static String emptyValue = "";

    public static String typeKey = "type";

    public static Boolean typeFalse = new Boolean(false);

    public static Boolean typeTrue = new Boolean(true);

    /**
     * Taken from Hibernate's string type name when the class loads.
     */
    public static String stringType = Hibernate.STRING.getName();

    public static String lengthKey = "length";

    public static Boolean lengthFalse = new Boolean(false);

    public static Boolean lengthTrue = new Boolean(true);

    public static String defaultLength = "255";

    public static String notNullKey = "not-null";

    public static Boolean notNullFalse = new Boolean(false);

    public static Boolean notNullTrue = new Boolean(true);

    public static boolean notNullFlag = false;

    public static String uniqueKey = "unique";

    public static Boolean uniqueFalse = new Boolean(false);

    public static Boolean uniqueTrue = new Boolean(true);

    public static boolean uniqueFlag = false;

    public static String insertKey = "insert";

    public static Boolean insertFalse = new Boolean(false);

    public static Boolean insertTrue = new Boolean(true);

    public static boolean insertFlag = false;

    public static String updateKey = "update";

    public static Boolean updateFalse = new Boolean(false);

    public static Boolean updateTrue = new Boolean(true);

    public static boolean updateFlag = false;

    public static String formulaKey = "formula";

    public static Boolean formulaFalse = new Boolean(false);

    public static Boolean formulaTrue = new Boolean(true);

    public static String emptyString = "";
}
