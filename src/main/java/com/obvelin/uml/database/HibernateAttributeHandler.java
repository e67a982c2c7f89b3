/*
 * Supplies hibernate attribute settings for doclet tags through one lazily created shared
 * instance. Four keys (table, schema, cascade, where) get two lookup maps on first use: one maps
 * each key to true, the other to false. Most public methods hand the true map to DocletTagUtils,
 * and parseOptions and appendTag also pass PRIMITIVE_ARRAY along. validateValue and isValidCascade
 * check raw values without the maps.
 */
package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HibernateAttributeHandler
  implements AttributeHandler
{
  public static String PRIMITIVE_ARRAY = "hibernate.primitive-array";

  /**
   * Created on the first getInstance call and returned unchanged afterward; the private
   * constructor leaves getInstance as the only way to obtain it.
   */
  private static AttributeHandler instance;

  /**
   * Maps each of the four keys to TRUE and is unmodifiable once built.
   */
  private static Map defaultValues;

  /**
   * Maps each of the four keys to FALSE; only hasTrueValue reads it.
   */
  private static Map fallbackValues;

  private static boolean initialized = false;

  private HibernateAttributeHandler()
  {
  }

  public static AttributeHandler getInstance()
  {
    if (instance == null) {
      instance = new HibernateAttributeHandler();
    }
    return instance;
  }

  /**
   * Builds both maps once and sets initialized last. It is only called from instance methods,
   * which run after the static key constants further down the class have been assigned.
   */
  private static void initMaps()
  {
    if (!initialized) {
      Map onMap = new HashMap();

      onMap.put(TABLE_KEY, TABLE_TRUE);
      onMap.put(SCHEMA_KEY, SCHEMA_TRUE);
      onMap.put(CASCADE_KEY, CASCADE_TRUE);
      onMap.put(WHERE_KEY, WHERE_TRUE);

      defaultValues = Collections.unmodifiableMap(onMap);

      Map offMap = new HashMap();

      offMap.put(TABLE_KEY, TABLE_FALSE);
      offMap.put(SCHEMA_KEY, SCHEMA_FALSE);
      offMap.put(CASCADE_KEY, CASCADE_FALSE);
      offMap.put(WHERE_KEY, WHERE_FALSE);

      fallbackValues = Collections.unmodifiableMap(offMap);

      initialized = true;
    }
  }

  public boolean hasValue(String key)
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.hasValue(defaultValues, key);
  }

  public Boolean getBoolean(String key)
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.getBoolean(defaultValues, key);
  }

  public Map parseOptions(String values[])
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.parseOptions(defaultValues, PRIMITIVE_ARRAY, values);
  }

  public StringBuffer appendTag(DocletTag tag, HashMap namespaceMap, StringBuffer buffer)
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.appendTag(defaultValues, PRIMITIVE_ARRAY, tag, namespaceMap, buffer);
  }

  /**
   * Returns TRUE for table, schema and where, whatever the value. For cascade, a null or empty
   * value gives FALSE and a listed option such as delete gives TRUE. An unlisted cascade value
   * such as merge, or an unknown key, falls through to null.
   */
  public Boolean validateValue(String key, String value)
  {
    if (TABLE_KEY.equals(key))
    {
      return new Boolean(true); } if (SCHEMA_KEY.equals(key))
    {
      return new Boolean(true); } if (CASCADE_KEY.equals(key))
    {
      if ((value == null) || (value.length() == 0)) {
        return new Boolean(false);
      }if (isValidCascade(value))
        return new Boolean(true);
    } else if (WHERE_KEY.equals(key)) {
      return new Boolean(true);
    }
    return null;
  }

  public boolean hasAttributes()
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.isNotEmpty(defaultValues);
  }

  public boolean hasTrueValue()
  {
    if (!initialized) {
      initMaps();
    }
    return DocletTagUtils.hasTrueValue(defaultValues, fallbackValues);
  }

  public static String TABLE_KEY = "table";
  public static Boolean TABLE_FALSE = new Boolean(false);
  public static Boolean TABLE_TRUE = new Boolean(true);
  public static String TABLE_EMPTY = "";

  public static String SCHEMA_KEY = "schema";
  public static Boolean SCHEMA_FALSE = new Boolean(false);
  public static Boolean SCHEMA_TRUE = new Boolean(true);
  public static String SCHEMA_EMPTY = "";

  public static String CASCADE_KEY = "cascade";
  public static Boolean CASCADE_FALSE = new Boolean(false);
  public static Boolean CASCADE_TRUE = new Boolean(true);
  public static String CASCADE_NONE = "none";
  public static String CASCADE_OPTIONS[] = { "all", "none", "save-update", "delete" };

  /**
   * Exact, case-sensitive match against CASCADE_OPTIONS, so All is rejected while all is accepted;
   * null or empty gives false.
   */
  public static boolean isValidCascade(String value)
  {
    if ((value == null) || (value.length() == 0)) {
      return false;
    }
    for (int i = 0; i < CASCADE_OPTIONS.length; i++) {
      if (value.equals(CASCADE_OPTIONS[i])) {
        return true;
      }
    }
    return false;
  }

  public static String WHERE_KEY = "where";
  public static Boolean WHERE_FALSE = new Boolean(false);
  public static Boolean WHERE_TRUE = new Boolean(true);
  public static String WHERE_EMPTY = "";
}
