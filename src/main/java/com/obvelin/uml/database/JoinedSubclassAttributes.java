package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: <code>JoinedSubclassAttributes</code></p>
 * <p>Description: The <code>JoinedSubclassAttributes</code> class describes the attributes of the hibernate-specific
 * joined-subclass tag, which can be appended to a class whose database table is joined to a superclass table.</p>
 */

public class JoinedSubclassAttributes implements AttributeHandler {

   /**
    * the tag name for this tag
    */
   public static String tagName = "hibernate.joined-subclass"; //$NON-NLS-1$

   /**
    * singleton
    */
   private static JoinedSubclassAttributes instance;

   /**
    * contains all valid attributes for this tag
    */
   private static Map validators;

   /**
    * contains the default values of the attributes (note that there is only a default for an attribute if it occurs
    * in the validators object)
    */
   private static Map defaults; //attribute name to attribute default value

   /**
    * initialized status
    */
   private static boolean initialized = false;

   /**
    * Private constructor.
    */
   private JoinedSubclassAttributes() {
   }

   /**
    * Access to the singleton instance of this class
    *
    * @return the instance of this class
    */
   public static JoinedSubclassAttributes getInstance() {
      // Lazily created and unsynchronised, as in the other attribute handlers; a race can only
      // yield an extra, stateless instance.
      if (instance == null) {
         instance = new JoinedSubclassAttributes();
      }
      return instance;
   }

   /**
    * Initialize the data structures which contain the legal values for all the attributes of this tag.
    */
   private static void initMaps() {
      // Runs once, guarded by the flag; public methods call it on first use.
      if (initialized == false) {
         //validators maps each valid attribute name to Boolean.TRUE
         HashMap tempMap = new HashMap();
         // Six attributes are valid for this tag; any name not put here is reported as unknown.
         tempMap.put(tableAttr, tableTrue);
         tempMap.put(dynamicUpdateAttr, dynamicUpdateTrue);
         tempMap.put(dynamicInsertAttr, dynamicInsertTrue);
         tempMap.put(schemaAttr, schemaTrue);
         tempMap.put(lazyAttr, lazyTrue);
         tempMap.put(proxyAttr, proxyTrue);
         // Read-only, so the set of valid attributes cannot change after init.
         validators = Collections.unmodifiableMap(tempMap);

         //defaults maps each attribute name to its default value
         tempMap = new HashMap();
         // Every default is the false constant, and the keys are the same six as in the validators
         // map.
         tempMap.put(tableAttr, tableFalse);
         tempMap.put(dynamicUpdateAttr, dynamicUpdateFalse);
         tempMap.put(dynamicInsertAttr, dynamicInsertFalse);
         tempMap.put(schemaAttr, JoinedSubclassAttributes.schemaFalse);
         tempMap.put(lazyAttr, lazyFalse);
         tempMap.put(proxyAttr, proxyFalse);
         defaults = Collections.unmodifiableMap(tempMap);

         // Set only after both maps exist, so later calls skip initialisation and find both maps
         // non-null.
         initialized = true;
      }
   }

   /**
    * Determines if a given attribute occurs in this tag
    *
    * @param attributeName the name of the attribute to test
    *
    * @return true if the attribute is valid for this tag, false if otherwise
    */
   public boolean isKnownAttribute(String attributeName) {
      if (initialized == false) {
         initMaps();
      }
      return (DocletTagUtils.hasValue(validators, attributeName));
   }

   /**
    * Get the value registered for the named attribute
    *
    * @param attributeName the name of the attribute
    *
    * @return the Boolean object looked up for the attribute
    */
   public Boolean getAttributeDefault(String attributeName) {
      if (initialized == false) {
         initMaps();
      }
      // The lookup reads the defaults map, so the value returned is the registered default.
      return (DocletTagUtils.getBoolean(
         JoinedSubclassAttributes.defaults, attributeName));
   }

   /**
    * Filter the given attribute names against the attributes valid for this tag
    *
    * @param knownAttributes the attribute names to filter
    *
    * @return a map containing the valid attributes
    */

   public Map filterAttributes(String[] knownAttributes) {

      if (initialized == false) {
         initMaps();
      }
      return (DocletTagUtils.parseOptions(
         JoinedSubclassAttributes.validators,
         JoinedSubclassAttributes.tagName,
         knownAttributes));
   }

   /**
    * Append the attributes of a DocletTag to a StringBuffer
    *
    * @param docletTag the DocletTag to get the particular attributes of
    * @param valuesMap the attribute values
    * @param sb the StringBuffer to append the attributes to
    *
    * @return the stringBuffer containing the appended attributes
    */
   public StringBuffer appendAttributes(DocletTag docletTag, Map valuesMap, StringBuffer sb) {

      if (initialized == false) {
         initMaps();
      }
      return (DocletTagUtils.appendTag(
         JoinedSubclassAttributes.validators,

         JoinedSubclassAttributes.tagName, docletTag, valuesMap, sb));
   }

   /**
    * Validate the value of an attribute of this tag.
    *
    * @param name the name of the attribute to be tested
    * @param value the value of the attribute to be tested
    *
    * @return TRUE if the value is valid, FALSE if a required value is missing, null otherwise
    */
   public Boolean validateValue(String name, String value) {

      // The result stays null for an unknown name or an unlisted value. Boolean false is returned
      // only when a value is required but null or empty.
      Boolean isAttributeValueValid = null;
      if (tableAttr.equals(name) == true) {
         // table, schema and proxy accept any value, including null or empty.
         isAttributeValueValid = new Boolean(true);
      }
      else if (dynamicUpdateAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         // Only the exact lowercase strings "true" and "false" are accepted; anything else yields
         // null.
         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (dynamicInsertAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (schemaAttr.equals(name) == true) {
         isAttributeValueValid = new Boolean(true);
      }
      else if (lazyAttr.equals(name) == true) {
         // lazy is strictly boolean here: an empty value gives false, and "yes" gives null.
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (proxyAttr.equals(name) == true) {
         isAttributeValueValid = new Boolean(true);
      }

      return (isAttributeValueValid);
   }

   /**
    * Determine whether this tag has any attributes
    *
    * @return true if this tag has one or more valid attributes, false otherwise.
    */
   public boolean hasAttributes() {
      if (initialized == false) {
         initMaps();
      }
      return (DocletTagUtils.isNotEmpty(
         JoinedSubclassAttributes.validators));
   } //hasAttributes()

   /**
    * A quick test to see if all attributes in the tag match their default values
    *
    * @return true if all attribute values are equal to those specified in the defaults map, false if otherwise
    */
   public boolean hasMatchingDefaults() {
      if (initialized == false) {
         initMaps();
      }
      // Compares against the all-false defaults map.
      return (DocletTagUtils.hasTrueValue(
         JoinedSubclassAttributes.validators, JoinedSubclassAttributes.defaults));
   } //hasMatchingDefaults()

   static public String tableAttr = "table"; //$NON-NLS-1$
   static public Boolean tableFalse = new Boolean(false);
   static public Boolean tableTrue = new Boolean(true);

   static public String tableEmpty = "";

   static public String dynamicUpdateAttr = "dynamic-update"; //$NON-NLS-1$
   static public Boolean dynamicUpdateFalse = new Boolean(false);
   static public Boolean dynamicUpdateTrue = new Boolean(true);

   /**
    * These public static flags are never read or written by this class.
    */
   static public boolean dynamicUpdateFlag = false;

   static public String dynamicInsertAttr = "dynamic-insert"; //$NON-NLS-1$
   static public Boolean dynamicInsertFalse = new Boolean(false);
   static public Boolean dynamicInsertTrue = new Boolean(true);

   static public boolean dynamicInsertFlag = false;

   static public String schemaAttr = "schema"; //$NON-NLS-1$
   static public Boolean schemaFalse = new Boolean(false);
   static public Boolean schemaTrue = new Boolean(true);

   static public String schemaEmpty = "";

   static public String lazyAttr = "lazy"; //$NON-NLS-1$
   static public Boolean lazyFalse = new Boolean(false);
   static public Boolean lazyTrue = new Boolean(true);

   static public boolean lazyFlag = false;

   static public String proxyAttr = "proxy"; //$NON-NLS-1$
   static public Boolean proxyFalse = new Boolean(false);
   static public Boolean proxyTrue = new Boolean(true);

   static public String proxyEmpty = "";
}
