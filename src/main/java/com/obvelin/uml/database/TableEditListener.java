/*
 * Callback interface with six methods, one per table property, each taking that property's value
 * as a string.
 */
package com.obvelin.uml.database;

public interface TableEditListener
{
  public void onTitleChanged(String value);
  public void onOwnerChanged(String value);
  public void onDescriptionChanged(String value);
  public void onSchemaChanged(String value);
  public void onCommentChanged(String value);
  public void onLabelChanged(String value);

}
