package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeignColumn;

/**
 * Represents a column of a foreign key in the database.
 */
public class ForeignKeyColumnItem extends ColumnReferenceModel {

   private DatabaseForeignColumn foreignColumn;

   /**
    * Creates a ForeignKeyColumnItem instance.
    */
   public ForeignKeyColumnItem() {
      // The label is set when the item is built, before any model is loaded.
      super.setLabel(UiMessages.getString(505));
   }

   @Override
   public CommandResult createElementNode() {
      ElementNode result = new ElementNode();
      result.setName(name);
      result.setParentElement(getParentElement());
      return result;
   }

   @Override
   public CommandResult createAttributeNode() {
      AttributeNode result = new AttributeNode();
      // foreignColumn is assigned only in load(), so calling this before load() throws a
      // NullPointerException.
      result.setReferenceName(foreignColumn.getReference().getName());
      result.setName(foreignColumn.getName());
      result.setParentElement(getParentElement());
      return result;
   }

   @Override
   public void unload() {
      super.unload();
      viewer.refresh();
   }

   @Override
   public void load() {
      super.load();
      // The cast assumes the source value is a DatabaseForeignColumn; any other type throws a
      // ClassCastException.
      foreignColumn = (DatabaseForeignColumn) source.getValue();
      viewer.refresh();
   }

}
