package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

/**
 * <p>
 * This class represents a command that could be executed to add a column to the table primary index.
 * </p>
 *
 */
public class PrimaryKeyColumnCommand extends DatabaseCommand {
   
   /** Store the table which get the new primary key. */
   private DatabaseTable table;
   
   /** Store the column which is pointed by the primary key. */
   private DatabaseColumn column;
   
   /** Store the new primary key container. If null the existing primary key of the table is used. */
   private DatabasePrimaryIndex primaryIndex;
   
   /** Store the info about the primary key field. */
   private DatabasePrimaryIndexColumn primaryIndexColumn;

   /**
    * Create a new instance of the command.
    * 
    * @param schema the parent object
    * @param tableName the name of the table
    * @param indexColumn the new object definition
    */
   public PrimaryKeyColumnCommand(DatabaseSchema schema, String tableName, DatabasePrimaryIndexColumn indexColumn) {
      super(schema, tableName, MessageBundle.getMessage(946));
      primaryIndexColumn = indexColumn;
   }

   /**
    * Assign a primary index to the command.
    * 
    * @param index the primary index
    */
   public void setPrimaryIndex(DatabasePrimaryIndex index) {
      primaryIndex = index;
   }

   /**
    * Validate the command parameters and identify the objects for the execution.
    * 
    * @return the findindgs of the validation.
    */
   private DatabaseCommandResult validateColumn() {
      // Each early return leaves the status as DatabaseCommandResult sets it by default; check() and
      // execute() treat any status other than 0 as a failure, so only a run that reaches the end
      // of this method counts as valid.
      result = new DatabaseCommandResult();
      if ( primaryIndexColumn == null ) {
         result.addMessage(MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620) + " " + MessageBundle.getMessage(927));
         return result;
      }
      
      if ( getSchema() == null ) {
         result.addMessage(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(927));
         return result;
      }
      
      if ( primaryIndexColumn.getName() == null || primaryIndexColumn.getName().length() == 0 ) {
         result.addMessage(MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620) + " " + MessageBundle.getMessage(899));
         return result;
      }
      
      if ( getTableName() == null || getTableName().length() == 0 ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + MessageBundle.getMessage(899));
         return result;
      }
      
      table = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
      if ( table == null ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + " " + MessageBundle.getMessage(904));
         return result;
      }
      
      // With no new index given, the table must already have a primary key to extend; with a new
      // index given, the table must have none, since execute() attaches that index to the table
      // before adding the column.
      if ( primaryIndex == null ) {
         if ( table.getPrimaryIndex() == null ) {
            result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(927));
            return result;
         }
      } else {
         if ( table.getPrimaryIndex() != null ) {
            result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(950));
            return result;
         }
      }
      
      column = DatabaseColumn.findColumn(table.getColumns(), primaryIndexColumn.getName());
      if ( column == null ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(904));
         return result;
      }
      
      // This duplicate check runs only against an existing primary key, because a new index
      // supplied through setPrimaryIndex is not yet attached to the table.
      if ( primaryIndex == null && DatabasePrimaryIndexColumn.findColumn(table.getPrimaryIndex().getChildren(), primaryIndexColumn.getName()) != null ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() +" " + MessageBundle.getMessage(901));
         return result;
      }
      
      // getPosition() is unboxed without a null check, so a column with no position throws here
      // instead of producing a message.
      if ( primaryIndexColumn.getPosition().shortValue() < 0 ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(927));
         return result;
      }
      
      // Listing every existing key column at or after the requested position tells the caller
      // which columns execute() will shift down by one.
      if ( primaryIndex == null ) {
         List aList = table.getPrimaryIndex().getChildren();
         boolean isFirst = true;
         for ( int i = 0; i < aList.size(); i++ ) {
            DatabasePrimaryIndexColumn acol = (DatabasePrimaryIndexColumn) aList.get(i);
            if ( acol.getPosition().shortValue() >= primaryIndexColumn.getPosition().shortValue() ) {
               if ( isFirst ) {
                  result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(926));
                  isFirst = false;
               }
               
               result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + acol.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(924));
               result.setObject(acol);
            } 
         }
      }
      
      // The foreign keys are recorded here as aggregates of the result, and
      // execute() reads them back to extend each referencing table's primary key, so this call
      // must stay in validateColumn().
      addForeignKeyMessages(result);
      
      // status 0 marks a successful validation
      result.setStatus(0);
      return result;
   }
   
   /**
    * Add aggregate objects to the operation findings.
    * 
    * @param findings The findings of the operation.
    */
   private void addForeignKeyMessages(DatabaseCommandResult findings) {
      //get all forign keys which reference the table
      List forignKeyList = table.getForeignKeysReference();
      // For each foreign key that references this table, both the key and its matching entry on
      // the other side, found by name, are recorded. If no name matches, only the first is
      // recorded.
      for ( int i = 0; i < forignKeyList.size(); i++ ) {
         DatabaseForeign afk = (DatabaseForeign) forignKeyList.get(i);
         DatabaseTable referenceTable = afk.getLocal();
         DatabaseTable foreignTable = afk.getForeign();
         //add primary index to foreigin keys
         findings.addMessage(MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + afk.getName() + "->" + MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName());
         findings.addAggregate(afk);
         //find the foreign key of the referencing table with the same name
         List afkList = referenceTable.getReference().getForeignKeys();
         for ( int j = 0; j < afkList.size(); j++ ) {
            DatabaseForeign afk2 = (DatabaseForeign) afkList.get(j);
            if ( afk2.getName().equals(afk.getName()) ) {
               findings.addMessage(MessageBundle.getMessage(590) + " " + referenceTable.getName() + "->" + MessageBundle.getMessage(618) + " " + afk.getName() + "->" + MessageBundle.getMessage(590) + " " + foreignTable.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName());
               findings.addAggregate((DatabaseForeign) afkList.get(j));
               break;
            }
         }   
      }
   }

   /**
    * Validate the command parameters and report the validation findings.
    * 
    * @return the validation findings from the command.
    */
   public DatabaseCommandResult check() {
      result = validateColumn();
      // Only status 0 counts as success. On failure the table and column names are added only when
      // present, because validation can stop before either one has been checked.
      if (result.getStatus() == 0) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(892));
      } else {
         String tbname = "";
         if ( getTableName() != null ) {
            tbname = " "+ getTableName();
         } 
         String colname = " ";
         if ( primaryIndexColumn != null && primaryIndexColumn.getName() != null ) {
            colname = " " + primaryIndexColumn.getName() + " ";
         }
         result.addMessage(MessageBundle.getMessage(590) + tbname + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + colname + MessageBundle.getMessage(893));
      }
      
      return result;
   }

   /**
    * Validate the command parameters and execute the command action.
    * 
    * @return the execution findings from the command.
    */
   public DatabaseCommandResult execute() {
      result = validateColumn();
      // validateColumn() gives 0 only on success. Any other status it could return passes this
      // test, so it relies on failures being reported as 1.
      if ( result.getStatus() == 1 ) {
         return result;
      }
      // The status stays 1 during every step below, so any early return reports failure even when
      // earlier steps have already changed the model.
      result.setStatus(1);
      
      //if the primary key already exists, shift the following columns to make room
      if ( primaryIndex == null ) {
         // nextpos starts at the new column's position, so the first shifted column moves to
         // position + 1. For example, inserting at 2 into positions 0,1,2,3 moves the columns at 2
         // and 3 to 3 and 4. Shifted positions are assigned in list order, not sorted order.
         short nextpos = primaryIndexColumn.getPosition().shortValue();
         List aList = table.getPrimaryIndex().getChildren();
         boolean isFirst = true;
         for ( int i = 0; i < aList.size(); i++ ) {
            DatabasePrimaryIndexColumn acol = (DatabasePrimaryIndexColumn) aList.get(i);
            if ( acol.getPosition().shortValue() >= primaryIndexColumn.getPosition().shortValue() ) {
               if ( isFirst ) {
                  result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(925));
                  isFirst = false;
               }
               nextpos++;
               acol.setPosition(new Short(nextpos));
               result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + acol.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(923));
               result.setObject(acol);
            } 
         }
      }
      
      //add new primary key to the table if needed
      if ( primaryIndex != null  && !table.addChildren(primaryIndex) ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + " "  + MessageBundle.getMessage(623));
         return result;
      }
      
      //add the column to the primary key
      primaryIndexColumn.setReference(column);
      // If the column cannot be added, the positions shifted above and any index attached above
      // remain changed.
      if ( !table.getPrimaryIndex().addChildren(primaryIndexColumn) ) {
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(623));
         return result;
      }
      
      if ( primaryIndex == null ) {
         table.getPrimaryIndex().refresh();
         result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(922));
      }
      
      //add the column to the primary keys of the foreign key tables found during validation
      Object[] resobjects = result.getAggregates();
      // Every DatabaseForeign aggregate gets its own copy of the new column in the foreign table's
      // primary key. The first copy that fails stops the loop, leaving earlier copies in place.
      for ( int i = 0; i < resobjects.length; i++ ) {
         if ( resobjects[i] instanceof DatabaseForeign ) {
            DatabaseForeign afk = (DatabaseForeign) resobjects[i];
            DatabasePrimaryIndex foreignIndex = afk.getForeign().getPrimaryIndex();
            //add the column to the foreign table primary key
            if ( !foreignIndex.addChildren(new DatabasePrimaryIndexColumn(foreignIndex, primaryIndexColumn)) ) {
               if ( afk.isForeignKey() ) {
                  result.addMessage(MessageBundle.getMessage(590) + " " + ((DatabaseObject) afk.getParent()).getName() + "->" + MessageBundle.getMessage(618) + " " + afk.getName() + "->" + MessageBundle.getMessage(590) + " " + afk.getForeign().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(623));
               } else {
                  result.addMessage(MessageBundle.getMessage(590) + " " + ((DatabaseObject) afk.getParent()).getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + afk.getName() + "->" + MessageBundle.getMessage(590) + " " + afk.getForeign().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(623));
               }
               return result;
            }
            foreignIndex.refresh();
         }
      }
      
      //record the primary index column in the findings
      result.setObject(primaryIndexColumn);
      
      result.setStatus(0);
      result.addMessage(MessageBundle.getMessage(590) + " " + getTableName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + primaryIndexColumn.getName() + " " + MessageBundle.getMessage(624));
      
      // Schema validation runs only after a successful execution.
      getSchema().validate();
      
      return result;
   }

  	/**
  	 * This clears only the command's own references and does not undo any change made to the
  	 * model.
  	 */
  	public void dispose() {
  		this.primaryIndex=null;
  		this.primaryIndexColumn=null;
  	}
}
