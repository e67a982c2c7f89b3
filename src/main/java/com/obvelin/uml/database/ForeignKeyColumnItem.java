package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeignColumn;

/**
 * Represents a column of a foreign key in the database: removes it from the key and from the
 * key's reference; undo puts it back.
 */
public class ForeignKeyColumnItem extends ColumnReferenceModel {

   private DatabaseForeignColumn foreignColumn;

   /**
    * The foreign table's key column the removed column referred to.
    */
   private String referenceName;

   /**
    * Creates a ForeignKeyColumnItem instance.
    */
   public ForeignKeyColumnItem() {
      // The label is set when the item is built, before any model is loaded.
      super.setLabel(UiMessages.getString(505));
   }

   @Override
   public CommandResult createResult() {
      // The key column is noted before the removal detaches the column from it.
      DatabaseForeignColumn column = getForeignKey() == null ? null : DatabaseForeignColumn.findByName(
            getForeignKey().getLocalChildren(), columnName);
      referenceName = column != null && column.getPrimaryIndexColumn() != null ? column
            .getPrimaryIndexColumn().getName() : null;
      ForeignKeyRemoveCommand result = new ForeignKeyRemoveCommand();
      result.setNewName(columnName);
      result.setForeignKey(getForeignKey());
      return result;
   }

   @Override
   public CommandResult createUndoResult() {
      AttributeNode result = new AttributeNode();
      // foreignColumn is assigned only in onSave(), so calling this before onSave() throws a
      // NullPointerException.
      result.setReferenceName(referenceName);
      result.setColumnName(foreignColumn.getName());
      result.setForeignKey(getForeignKey());
      return result;
   }

   @Override
   public void onUpdate() {
      super.onUpdate();
      editModel.refresh();
   }

   @Override
   public void onSave() {
      super.onSave();
      // The cast assumes the removed object is a DatabaseForeignColumn; any other type throws a
      // ClassCastException.
      foreignColumn = (DatabaseForeignColumn) result.getObject();
      editModel.refresh();
   }

}
