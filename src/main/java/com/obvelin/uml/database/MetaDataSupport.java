/*
 * Static helpers asking a JDBC connection's DatabaseMetaData whether schema or catalog names may
 * qualify objects in table definitions, data manipulation or procedure calls. Each helper fetches
 * the metadata anew and rethrows any SQLException unchanged.
 */
package com.obvelin.uml.database;

import java.sql.Connection;
import java.sql.SQLException;

public class MetaDataSupport
{
  /**
   * True when either schema flag holds; short-circuiting skips the table-definition query once
   * data manipulation already answers yes.
   */
  public static boolean hasSchemaSupport(Connection conn) throws SQLException {
    if (schemasInDataManipulation(conn) || schemasInTableDefinitions(conn))
      return true;
    else
      return false;
  }
 
  /**
   * True if any of the three catalog flags holds, checked in table definitions, data manipulation,
   * procedure calls order and stopping at the first yes.
   */
  public static boolean hasCatalogSupport(Connection conn) throws SQLException {
    if (catalogsInTableDefinitions(conn) || catalogsInDataManipulation(conn) || catalogsInProcedureCalls(conn))
      return true;
    else
      return false;
  }
  
  public static boolean catalogsInProcedureCalls(Connection conn) throws SQLException
  {
    try
    {
      return conn.getMetaData().supportsCatalogsInProcedureCalls();
    }
    catch(SQLException e)
    {
      throw e;
    }
  }
  
  public static boolean catalogsInDataManipulation(Connection conn) throws SQLException
  {
    try
    {
      return conn.getMetaData().supportsCatalogsInDataManipulation();
    }
    catch(SQLException e)
    {
      throw e;
    }
  }
  
  public static boolean catalogsInTableDefinitions(Connection conn) throws SQLException
  {
    try
    {
      return conn.getMetaData().supportsCatalogsInTableDefinitions();
    }
    catch(SQLException e)
    {
      throw e;
    }
  }
  
  public static boolean schemasInDataManipulation(Connection conn) throws SQLException
  {
    try
    {
      return conn.getMetaData().supportsSchemasInDataManipulation();
    }
    catch(SQLException e)
    {
      throw e;
    }
  }

public static boolean schemasInTableDefinitions(Connection conn) throws SQLException
  {
    try
    {
      return conn.getMetaData().supportsSchemasInTableDefinitions();
    }
    catch(SQLException e)
    {
      throw e;
    }
  }
}
