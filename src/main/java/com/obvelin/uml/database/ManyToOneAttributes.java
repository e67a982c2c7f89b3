package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: <code>ManyToOneAttributes</code></p>
 * <p>Description: The <code>ManyToOneAttributes</code> class describes the attributes of the hibernate-specific
 * many-to-one tag, which can be appended to the docs of a field that reflects a single value (non-collection) property
 * in code.</p>
 */

public class ManyToOneAttributes implements AttributeHandler {

   /**
    * the tag name for this tag
    */
   public static String tagName = "hibernate.many-to-one"; //$NON-NLS-1$

   /**
    * singleton
    */
   private static ManyToOneAttributes instance;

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
   private ManyToOneAttributes() {
   }

   /**
    * Access to the singleton instance of this class
    *
    * @return the instance of this class
    */
   public static AttributeHandler getInstance() {
      // The instance is created lazily on first call, and nothing guards the null check, so two
      // threads calling at once can each build an instance; the class holds no per-instance state,
      // so either instance behaves the same.
      if (instance == null) {
         instance = new ManyToOneAttributes();
      }
      return instance;
   }

   /**
    * Initialize the data structures which contain the legal values for all the attributes of this tag.
    */
   private static void initMaps() {
      // The flag makes this run once. Every public method checks it first, so the maps are filled
      // on first use rather than when the class loads.
      if (initialized == false) {
         //validators maps each valid attribute name to Boolean.TRUE
         HashMap tempMap = new HashMap();
         // Each valid attribute maps to its Boolean true constant; an attribute counts as known
         // only if it is put here.
         tempMap.put(columnAttr, columnTrue);
         tempMap.put(classAttr, classTrue);
         tempMap.put(cascadeAttr, cascadeTrue);
         tempMap.put(notNullAttr, notNullTrue);
         tempMap.put(uniqueAttr, uniqueTrue);
         tempMap.put(outerJoinAttr, outerJoinTrue);
         tempMap.put(insertAttr, insertTrue);
         tempMap.put(updateAttr, updateTrue);
         tempMap.put(propertyRefAttr, propertyRefTrue);
         tempMap.put(foreignKeyAttr, foreignKeyTrue);
         // Wrapped read-only, so a later put from any caller throws instead of changing the set of
         // valid attributes.
         validators = Collections.unmodifiableMap(tempMap);

         //defaults maps each attribute name to its default value
         tempMap = new HashMap();
         // Every default is the matching false constant, and each key here is also a key in the
         // validators map.
         tempMap.put(columnAttr, columnFalse);
         tempMap.put(classAttr, classFalse);
         tempMap.put(cascadeAttr, cascadeFalse);
         tempMap.put(notNullAttr, notNullFalse);
         tempMap.put(uniqueAttr, uniqueFalse);
         tempMap.put(outerJoinAttr, outerJoinFalse);
         tempMap.put(insertAttr, insertFalse);
         tempMap.put(updateAttr, updateFalse);
         tempMap.put(propertyRefAttr, propertyRefFalse);
         tempMap.put(foreignKeyAttr, foreignKeyFalse);
         defaults = Collections.unmodifiableMap(tempMap);

         // Set only after both maps are assigned, so a caller that sees the flag true also finds
         // both maps non-null.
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
      return (DocletTagUtils.hasValue(ManyToOneAttributes.validators, attributeName));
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
      // The lookup runs against the defaults map, so the value returned is the registered default.
      return (DocletTagUtils.getBoolean(
         ManyToOneAttributes.defaults, attributeName));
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
         ManyToOneAttributes.validators,
         ManyToOneAttributes.tagName, knownAttributes));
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
   public StringBuffer appendAttributes(DocletTag docletTag, HashMap valuesMap, StringBuffer sb) {

      if (initialized == false) {
         initMaps();
      }
      return (DocletTagUtils.appendTag(
         ManyToOneAttributes.validators,

         ManyToOneAttributes.tagName, docletTag, valuesMap, sb));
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

      // Result has three states: Boolean true for a valid value, Boolean false for a missing value
      // of a required attribute, and null for an unknown name or an unlisted value. For example,
      // ("cascade", "all") gives true, ("cascade", "") gives false, and ("cascade", "merge") gives
      // null.
      Boolean isAttributeValueValid = null;
      if (columnAttr.equals(name) == true) {
         // Free-form attributes (column, class, property-ref, foreign-key) accept any value,
         // including null or empty.
         isAttributeValueValid = new Boolean(true);
      }
      else if (classAttr.equals(name) == true) {
         isAttributeValueValid = new Boolean(true);
      }
      else if (cascadeAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         // Only the four strings in cascadeValues pass, and the match is case-sensitive, so "All"
         // gives null.
         if (ManyToOneAttributes.isCascadeValue(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (notNullAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         // Only the lowercase strings "true" and "false" pass; "TRUE" or "yes" gives null, not
         // false.
         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (uniqueAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (outerJoinAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if (ManyToOneAttributes.isOuterJoinValue(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (insertAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (updateAttr.equals(name) == true) {
         if (value == null || value.length() == 0) {
            return new Boolean(false);
         }

         if ("true".equals(value) || "false".equals(value)) {
            isAttributeValueValid = new Boolean(true);
         }
      }
      else if (propertyRefAttr.equals(name) == true) {
         isAttributeValueValid = new Boolean(true);
      }
      else if (foreignKeyAttr.equals(name) == true) {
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
         ManyToOneAttributes.validators));
   }

   /**
    * A quick test to see if all attributes in the tag match their default values
    *
    * @return true if all attribute values are equal to those specified in the defaults map, false if otherwise
    */
   public boolean hasMatchingDefaults() {
      if (initialized == false) {
         initMaps();
      }
      // Both maps go in; the defaults are all false while the validator values are all true.
      return (DocletTagUtils.hasTrueValue(
         ManyToOneAttributes.validators, ManyToOneAttributes.defaults));
   }

   static public String columnAttr = "column"; //$NON-NLS-1$
   static public Boolean columnFalse = new Boolean(false);
   static public Boolean columnTrue = new Boolean(true);

   static public String columnEmpty = "";

   static public String classAttr = "class"; //$NON-NLS-1$
   static public Boolean classFalse = new Boolean(false);
   static public Boolean classTrue = new Boolean(true);

   static public String classEmpty = "";

   static public String cascadeAttr = "cascade"; //$NON-NLS-1$
   static public Boolean cascadeFalse = new Boolean(false);
   static public Boolean cascadeTrue = new Boolean(true);

   static public String cascadeNone = "none"; //$NON-NLS-1$

   /**
    * These are the only values isCascadeValue accepts. Adding an entry here widens the accepted
    * cascade values.
    */
   static public String[] cascadeValues = new String[] {
      "all", "none", //$NON-NLS-1$ //$NON-NLS-2$
      "save-update", "delete" //$NON-NLS-1$ //$NON-NLS-2$
   };

   /**
    * Returns false for null, for empty input and for any string not in cascadeValues. The
    * comparison is exact and case-sensitive.
    */
   static public boolean isCascadeValue(String value) {
      boolean isCascadeValue = false;

      if ((value != null) && (value.length() != 0)) {
         for (int i = 0; i < cascadeValues.length; i++) {
            if (value.equals(cascadeValues[i])) {
               isCascadeValue = true;
               break;
            }
         }
      }

      return (isCascadeValue);
   }

   static public String notNullAttr = "not-null"; //$NON-NLS-1$
   static public Boolean notNullFalse = new Boolean(false);
   static public Boolean notNullTrue = new Boolean(true);

   /**
    * These public static flags are never read or written by this class.
    */
   static public boolean notNullFlag = false;

   static public String uniqueAttr = "unique"; //$NON-NLS-1$
   static public Boolean uniqueFalse = new Boolean(false);
   static public Boolean uniqueTrue = new Boolean(true);

   static public boolean uniqueFlag = false;

   static public String outerJoinAttr = "outer-join"; //$NON-NLS-1$
   static public Boolean outerJoinFalse = new Boolean(false);
   static public Boolean outerJoinTrue = new Boolean(true);

   static public String autoValue = "auto"; //$NON-NLS-1$

   /**
    * "true" and "false" sit alongside "auto", so a boolean-style value is accepted as an
    * outer-join value as well.
    */
   static public String[] outerJoinValues = new String[] {
      "true", //$NON-NLS-1$
      "false", "auto" //$NON-NLS-1$ //$NON-NLS-2$
   };

   /**
    * Same rules as isCascadeValue, checked against outerJoinValues: null or empty gives false.
    */
   static public boolean isOuterJoinValue(String value) {
      boolean isOuterJoinValue = false;

      if ((value != null) && (value.length() != 0)) {
         for (int i = 0; i < outerJoinValues.length; i++) {
            if (value.equals(outerJoinValues[i])) {
               isOuterJoinValue = true;
               break;
            }
         } //for
      } //if

      return (isOuterJoinValue);
   }

   static public String insertAttr = "insert"; //$NON-NLS-1$
   static public Boolean insertFalse = new Boolean(false);
   static public Boolean insertTrue = new Boolean(true);

   static public boolean insertFlag = false;

   static public String updateAttr = "update"; //$NON-NLS-1$
   static public Boolean updateFalse = new Boolean(false);
   static public Boolean updateTrue = new Boolean(true);

   static public boolean updateFlag = false;

   static public String propertyRefAttr = "property-ref"; //$NON-NLS-1$
   static public Boolean propertyRefFalse = new Boolean(false);
   static public Boolean propertyRefTrue = new Boolean(true);

   static public String propertyRefEmpty = "";

   static public String foreignKeyAttr = "foreign-key"; //$NON-NLS-1$
   static public Boolean foreignKeyFalse = new Boolean(false);
   static public Boolean foreignKeyTrue = new Boolean(true);

   static public String foreignKeyEmpty = "";
}
