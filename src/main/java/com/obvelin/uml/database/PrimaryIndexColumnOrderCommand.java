/*
 * Checks and applies a change to the order of one column inside a table's primary index,
 * optionally rebinding that index column to a different table column at the same time.
 * checkCommand validates the request and builds a DatabaseCommandResult of messages and aggregates
 * without changing the model, and addForeignKeyMessages extends it with the knock-on effects on
 * foreign keys that reference the table. preview returns that check plus a closing message.
 * execute reruns the check and, only on success, rewrites column positions, re-sorts the index,
 * rebinds a renamed column and validates the schema. The result field is shared: checkCommand
 * stores the located index column in it, and execute reads it back in target-position mode.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

/**
 * The flags pick the mode: move down, move up, or, with both false, move to getTargetPosition().
 * Any mode can be combined with a rebind: when the old column name differs from the column name,
 * the index column is looked up under the old name and afterwards pointed at the table column
 * carrying the new name.
 */
public class PrimaryIndexColumnOrderCommand
  extends DatabaseCommand
{
  /**
   * Both flags start false, which selects target-position mode. Each setter forces the other flag
   * to the opposite value, so after any setter call exactly one flag is true, and target-position
   * mode is reachable only if neither setter is ever called.
   */
  private boolean moveUp = false;
  
  private boolean moveDown = false;
  
  /**
   * All four constructors build the same description from three bundle messages joined by single
   * spaces and pass it to the matching superclass constructor.
   */
  public PrimaryIndexColumnOrderCommand()
  {
    super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620));
  }
  
  public PrimaryIndexColumnOrderCommand(DatabaseConnection dbc)
  {
    super(dbc, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620));
  }
  
  public PrimaryIndexColumnOrderCommand(DatabaseConnection dbc, String tableName)
  {
    super(dbc, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620), tableName);
  }
  
  /**
   * Unlike the other constructors, this one receives the table object itself together with a
   * schema name rather than a connection.
   */
  public PrimaryIndexColumnOrderCommand(DatabaseTable table, String schemaName)
  {
    super(table, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(620), schemaName);
  }
  
  /**
   * setMoveDown(false) does not clear both flags; it switches moveUp on, because the two flags are
   * kept opposite.
   */
  public void setMoveDown(boolean moveDown)
  {
    this.moveDown = moveDown;
    this.moveUp = (!this.moveDown);
  }
  
  /**
   * Mirror of setMoveDown: setMoveUp(false) switches moveDown on.
   */
  public void setMoveUp(boolean moveUp)
  {
    this.moveUp = moveUp;
    this.moveDown = (!this.moveUp);
  }
  
  public boolean isMoveUp()
  {
    return this.moveUp;
  }
  
  public boolean isMoveDown()
  {
    return this.moveDown;
  }
  
  // Checks the command and collects the messages describing its effect without changing the model.
  private DatabaseCommandResult checkCommand()
  {
    // A fresh result on each run keeps messages from an earlier preview or execute out of this
    // one. Early returns below never set a status; only the full path at the end sets 0, which
    // preview and execute test.
    this.result = new DatabaseCommandResult();
    // A missing or empty column name is rejected before anything else, because every later message
    // and lookup uses it.
    if ((getColumnName() == null) || (getColumnName().length() == 0))
    {
      this.result.addMessage(MessageBundle.getMessage(935));
      return this.result;
    }
    // The label used in messages. This comparison ignores case, so a rename from "id" to "ID" is
    // labelled with the new name alone.
    String what = getColumnName();
    if ((getOldColumnName() != null) && (!getOldColumnName().toUpperCase().equals(getColumnName().toUpperCase()))) {
      what = getOldColumnName() + " " + MessageBundle.getMessage(852) + " " + getColumnName();
    }
    // The table and its name are checked before any dereference. The failure messages still embed
    // the column name, which is known to be non-empty at this point.
    if (getTable() == null)
    {
      this.result.addMessage(MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(900));
      return this.result;
    }
    if ((getTable().getName() == null) || (getTable().getName().length() == 0))
    {
      this.result.addMessage(MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899));
      
      return this.result;
    }
    String newPkColumnname = getColumnName();
    // The rebind path. Unlike the label above, this comparison is case-sensitive, so a change in
    // case alone still counts as a rebind.
    if ((getOldColumnName() != null) && (!getOldColumnName().equals(getColumnName())))
    {
      // The target of a rebind must already exist among the table's columns. execute later relies
      // on this lookup succeeding under the same condition.
      if (DatabaseColumn.findByName(getTable().getChildren(), getColumnName()) == null)
      {
        this.result.addMessage(MessageBundle.getMessage(741) + " " + getTable().getName() + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(904));
        
        return this.result;
      }
      // Only a rename that differs beyond case must not collide with a column already in the
      // primary index, because otherwise two index columns would end up with the same name.
      if (!getOldColumnName().toUpperCase().equals(getColumnName().toUpperCase()))
      {
        DatabasePrimaryIndex epi = getTable().getPrimaryIndex();
        if (epi != null)
        {
          DatabasePrimaryIndexColumn epic = DatabasePrimaryIndexColumn.findByName(epi.getChildren(), getColumnName());
          if (epic != null)
          {
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + getColumnName() + " " + MessageBundle.getMessage(901));
            
            return this.result;
          }
        }
      }
      // The index column is still stored under the old name until execute renames it, so every
      // lookup from here on uses the old name. For example, old "CODE" and new "REF_CODE" look up
      // "CODE".
      newPkColumnname = getOldColumnName();
    }
    // A table without a primary index has nothing to reorder, so the check fails here.
    DatabasePrimaryIndex pi = getTable().getPrimaryIndex();
    if (pi == null)
    {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(904));
      
      return this.result;
    }
    DatabasePrimaryIndexColumn pic = DatabasePrimaryIndexColumn.findByName(pi.getChildren(), newPkColumnname);
    if (pic == null)
    {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + newPkColumnname + " " + MessageBundle.getMessage(904));
      
      return this.result;
    }
    // The located column is stored before the parent test so that execute can read it back through
    // getObject() in target-position mode instead of repeating the lookup.
    this.result.setObject((DatabaseObject)pic);
    if (!(pic.getParent() instanceof DatabasePrimaryIndex))
    {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(936) + "->" + pic.getParent().getClass().getName());
      
      return this.result;
    }
    // Neighbours are found by list index, not by position value, so this depends on the children
    // list being kept in position order, which execute restores with sortColumns.
    if (this.moveDown)
    {
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        if (next_pic.getName().equals(newPkColumnname))
        {
          // The last column has no successor and cannot move down. Returning here is also what
          // lets execute read index i + 1 without a bounds test.
          if (i == pics.size() - 1)
          {
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(931));
            
            return this.result;
          }
          DatabasePrimaryIndexColumn pICol = (DatabasePrimaryIndexColumn)pics.get(i + 1);
          
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(930) + " " + pICol.getName());
          break;
        }
      }
    }
    else if (this.moveUp)
    {
      // Mirror of move down: the first column has no predecessor. This early return lets execute
      // read index i - 1.
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        if (next_pic.getName().equals(newPkColumnname))
        {
          if (i - 1 < 0)
          {
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(932));
            
            return this.result;
          }
          DatabasePrimaryIndexColumn pICol = (DatabasePrimaryIndexColumn)pics.get(i - 1);
          
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(930) + " " + pICol.getName());
          break;
        }
      }
    }
    else if ((getTargetPosition().intValue() > 0) && (!pic.getPosition().equals(getTargetPosition())))
    {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(933));
      
      boolean isFirstMessage = true;
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        // When moving toward a higher position, the columns whose positions lie in (current,
        // target] are reported as shifting one place lower. For example, moving from 2 to 4
        // reports the columns at 3 and 4, but not the column at 1 or the moving column itself.
        if (getTargetPosition().intValue() > pic.getPosition().intValue())
        {
          if (((next_pic.getPosition().intValue() > getTargetPosition().intValue()) || (next_pic.getName().equals(newPkColumnname))) || (pic.getPosition().intValue() >= next_pic.getPosition().intValue()))
            continue;
          if (isFirstMessage)
          {
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(926));
            
            isFirstMessage = false;
          }
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + next_pic.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(929));
          
          // Each shifted column is recorded as an aggregate, marking it as affected alongside the
          // moving column.
          this.result.addAggregate(next_pic);
          continue;
        }
        
        // When moving toward a lower position, the columns in [target, current) are reported as
        // shifting one place higher. For example, moving from 4 to 1 reports the columns at 1, 2
        // and 3.
        if ((next_pic.getPosition().shortValue() < getTargetPosition().shortValue()) || (next_pic.getName().equals(newPkColumnname)) || (pic.getPosition().intValue() <= next_pic.getPosition().intValue()))
          continue;
        if (isFirstMessage)
        {
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(926));
          
          isFirstMessage = false;
        }
        this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + next_pic.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(924));
        
        this.result.addAggregate(next_pic);
      }
    }
    // Foreign key messages are added on every path that passed the checks, including target mode
    // when the position is unchanged.
    addForeignKeyMessages(this.result, newPkColumnname, what, this.moveDown, this.moveUp);
    // This is the only place where checkCommand sets a status.
    this.result.setStatus(0);
    return this.result;
  }
  
  // Reports the effect of the change on the foreign keys that reference the table.
  private void addForeignKeyMessages(DatabaseCommandResult returnObj, String newPkColumnname, String what, boolean moveDown, boolean moveUp)
  {
    // Walks every foreign key that references this table and searches the primary index of its
    // foreign side for an index column with the same name, then reports how the move carries over
    // to the foreign columns on its local side.
    List foreignKeys = getTable().getForeignKeysReference();
    for (int k = 0; k < foreignKeys.size(); k++)
    {
      DatabaseForeign foreignKey = (DatabaseForeign)foreignKeys.get(k);
      DatabaseTable local_table = foreignKey.getLocal();
      DatabaseTable foreign_table = foreignKey.getForeign();
      DatabasePrimaryIndex pi = foreign_table.getPrimaryIndex();
      // The break at the end of a match means only the first index column with the matching name
      // is handled for each foreign key.
      for (int j = 0; j < pi.getChildren().size(); j++)
      {
        DatabasePrimaryIndexColumn pic = (DatabasePrimaryIndexColumn)pi.getChildren().get(j);
        if (pic.getName().equals(newPkColumnname))
        {
          DatabaseForeignColumn fc;
          // The foreign side's index column is reported as trading places with the next one, and
          // both columns are recorded as aggregates.
          if (moveDown)
          {
            returnObj.addMessage(MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(930) + " " + ((DatabasePrimaryIndexColumn)pi.getChildren().get(j + 1)).getName());
            
            returnObj.addAggregate((DatabasePrimaryIndexColumn)pi.getChildren().get(j));
            returnObj.addAggregate((DatabasePrimaryIndexColumn)pi.getChildren().get(j + 1));
            // Among the local table's children, read as foreign columns, the first one whose index
            // column has the name and which has a successor in the list is reported as swapping
            // with that successor. A match in last place reports nothing.
            for (int i = 0; i < local_table.getChildren().size(); i++)
            {
              fc = (DatabaseForeignColumn)local_table.getChildren().get(i);
              if ((fc.getPrimaryIndexColumn().getName().equals(newPkColumnname)) && (i + 1 < local_table.getChildren().size()))
              {
                returnObj.addMessage(MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(620) + " " + ((DatabaseForeignColumn)local_table.getChildren().get(i)).getName() + " " + MessageBundle.getMessage(930) + " " + ((DatabaseForeignColumn)local_table.getChildren().get(i + 1)).getName());
                
                returnObj.addAggregate((DatabaseForeignColumn)local_table.getChildren().get(i));
                returnObj.addAggregate((DatabaseForeignColumn)local_table.getChildren().get(i + 1));
                
                break;
              }
            }
          }
          else if (moveUp)
          {
            returnObj.addMessage(MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(930) + " " + ((DatabasePrimaryIndexColumn)pi.getChildren().get(j - 1)).getName());
            
            returnObj.addAggregate((DatabasePrimaryIndexColumn)pi.getChildren().get(j));
            returnObj.addAggregate((DatabasePrimaryIndexColumn)pi.getChildren().get(j - 1));
            for (int i = 0; i < local_table.getChildren().size(); i++)
            {
              fc = (DatabaseForeignColumn)local_table.getChildren().get(i);
              if ((fc.getPrimaryIndexColumn().getName().equals(newPkColumnname)) && (i > 0))
              {
                returnObj.addMessage(MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(620) + " " + ((DatabaseForeignColumn)local_table.getChildren().get(i)).getName() + " " + MessageBundle.getMessage(930) + " " + ((DatabaseForeignColumn)local_table.getChildren().get(i - 1)).getName());
                
                returnObj.addAggregate((DatabaseForeignColumn)local_table.getChildren().get(i));
                returnObj.addAggregate((DatabaseForeignColumn)local_table.getChildren().get(i - 1));
                break;
              }
            }
          }
          else
          {
            returnObj.addMessage(MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(619) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what);
            
            returnObj.addAggregate((DatabasePrimaryIndexColumn)pi.getChildren().get(j));
          }
          // Second level: the foreign keys held by the local table's reference. Any whose name
          // equals this table's name are skipped.
          List foreignKeys_local = local_table.getReference().getForeignKeys();
          for (int kk = 0; kk < foreignKeys_local.size(); kk++) {
            // The foreign key's name is compared with the table's name, not with a table of the
            // key.
            if (!((DatabaseForeign)foreignKeys_local.get(kk)).getName().equals(getTable().getName()))
            {
              DatabaseForeign f_local = (DatabaseForeign)foreignKeys_local.get(kk);
              DatabasePrimaryIndex pi_fl = f_local.getForeign().getPrimaryIndex();
              for (int l = 0; l < pi_fl.getChildren().size(); l++) {
                if (((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l)).getName().equals(newPkColumnname))
                {
                  // Moving down needs a successor in this index. If there is none, the move-up
                  // test below is false as well, and control reaches the plain message at 333.
                  if ((moveDown) && (l + 1 < pi_fl.getChildren().size()))
                  {
                    returnObj.addMessage(MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(930) + " " + ((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l + 1)).getName());
                    
                    returnObj.addAggregate((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l));
                    returnObj.addAggregate((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l + 1));
                    DatabaseTable local_local = f_local.getLocal();
                    // As at the first level, only the first foreign column with the name and a
                    // successor is reported, this time taken from that key's local table.
                    for (int row = 0; row < local_local.getChildren().size(); row++)
                    {
                      fc = (DatabaseForeignColumn)local_local.getChildren().get(row);
                      if ((fc.getPrimaryIndexColumn().getName().equals(newPkColumnname)) && (row + 1 < local_local.getChildren().size()))
                      {
                        returnObj.addMessage(MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(620) + " " + ((DatabaseForeignColumn)local_local.getChildren().get(row)).getName() + " " + MessageBundle.getMessage(930) + " " + ((DatabaseForeignColumn)local_local.getChildren().get(row + 1)).getName());
                        
                        returnObj.addAggregate((DatabaseForeignColumn)local_local.getChildren().get(row));
                        returnObj.addAggregate((DatabaseForeignColumn)local_local.getChildren().get(row + 1));
                        
                        break;
                      }
                    }
                    break;
                  }
                  // Moving up needs a predecessor in this index. Without one, control falls
                  // through to the plain message.
                  if ((moveUp) && (l > 0))
                  {
                    returnObj.addMessage(MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(930) + " " + ((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l - 1)).getName());
                    
                    returnObj.addAggregate((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l));
                    returnObj.addAggregate((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l - 1));
                    DatabaseTable local_local = f_local.getLocal();
                    for (int row = 0; row < local_local.getChildren().size(); row++)
                    {
                      fc = (DatabaseForeignColumn)local_local.getChildren().get(row);
                      if ((fc.getPrimaryIndexColumn().getName().equals(newPkColumnname)) && (row > 0))
                      {
                        returnObj.addMessage(MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(620) + " " + ((DatabaseForeignColumn)local_local.getChildren().get(row)).getName() + " " + MessageBundle.getMessage(930) + " " + ((DatabaseForeignColumn)local_local.getChildren().get(row - 1)).getName());
                        
                        returnObj.addAggregate((DatabaseForeignColumn)local_local.getChildren().get(row));
                        returnObj.addAggregate((DatabaseForeignColumn)local_local.getChildren().get(row - 1));
                        
                        break;
                      }
                    }
                    break;
                  }
                  // This plain message is reached in target mode, or when a move has no neighbour
                  // in this index.
                  returnObj.addMessage(MessageBundle.getMessage(590) + " " + local_table.getName() + "->" + MessageBundle.getMessage(618) + " " + foreignKey.getName() + "->" + MessageBundle.getMessage(590) + " " + foreign_table.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what);
                  
                  returnObj.addAggregate((DatabasePrimaryIndexColumn)pi_fl.getChildren().get(l));
                  break;
                }
              }
              // Only the first other foreign key is examined.
              break;
            }
          }
          // Ends the scan of this key's index after its first matching column, so each referencing
          // foreign key is reported at most once.
          break;
        }
      }
    }
  }
  
  /**
   * Runs the same check as execute and adds a closing success or failure message; the model is
   * left untouched.
   */
  public DatabaseCommandResult preview()
  {
    this.result = checkCommand();
    
    // Builds its own label. Unlike checkCommand, it compares names case-sensitively, and it falls
    // back to the old name when the column name is empty, so a failure message can still name
    // something.
    String what = null;
    if ((getColumnName() != null) && (getColumnName().length() != 0))
    {
      what = getColumnName();
      if ((getOldColumnName() != null) && (!getOldColumnName().equals(getColumnName()))) {
        what = getOldColumnName() + " " + MessageBundle.getMessage(852) + " " + getColumnName();
      }
    }
    else if ((getOldColumnName() != null) && (getOldColumnName().length() != 0))
    {
      what = getOldColumnName();
    }
    // getTable() can be dereferenced here because checkCommand sets status 0 only after the table
    // and its name have been tested.
    if (this.result.getStatus() == 0) {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(896));
    } else {
      // The failure message guards a null table or name, since the check may have stopped on
      // exactly those. A null label collapses to a single space.
      this.result.addMessage(MessageBundle.getMessage(590) + ((getTable() != null) && (getTable().getName() != null) ? new StringBuilder().append(" ").append(getTable().getName()).toString() : "") + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + (what != null ? new StringBuilder().append(" ").append(what).append(" ").toString() : " ") + MessageBundle.getMessage(897));
    }
    return this.result;
  }
  
  /**
   * Clears undoCommand first, so no earlier state is carried into this run.
   */
  public DatabaseCommandResult execute()
  {
    this.undoCommand = null;
    this.result = checkCommand();
    // A failed check returns before any model change.
    if (this.result.getStatus() == 1) {
      return this.result;
    }
    // The same case-sensitive rebind test as in checkCommand, so the index column is found under
    // the old name just as the check found it.
    String newPkColumnname = getColumnName();
    
    String what = getColumnName();
    if ((getOldColumnName() != null) && (!getOldColumnName().equals(getColumnName())))
    {
      newPkColumnname = getOldColumnName();
      what = getOldColumnName() + " " + MessageBundle.getMessage(852) + " " + getColumnName();
    }
    // The result is marked failed while the model is being changed, so if an exception stops the
    // run partway, the result left in the field still shows status 1.
    this.result.setStatus(1);
    
    DatabasePrimaryIndex pi = getTable().getPrimaryIndex();
    if (this.moveDown)
    {
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        
        if (next_pic.getName().equals(newPkColumnname))
        {
          // Positions are swapped rather than list slots. For example, with A at 1 and B at 2,
          // moving A down gives B position 1 and A position 2.
          DatabasePrimaryIndexColumn pICol = (DatabasePrimaryIndexColumn)pics.get(i + 1);
          
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(938) + " " + pICol.getName());
          
          Short pos = pICol.getPosition();
          pICol.setPosition(next_pic.getPosition());
          next_pic.setPosition(pos);
          
          break;
        }
      }
      // Re-sorts after the swap so that list order follows the new positions again, which the
      // neighbour lookups by list index in checkCommand depend on.
      pi.sortColumns();
      
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(922));
    }
    else if (this.moveUp)
    {
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        
        if (next_pic.getName().equals(newPkColumnname))
        {
          // i - 1 is at least 0 here because checkCommand rejects moving the first column up.
          DatabasePrimaryIndexColumn pICol = (DatabasePrimaryIndexColumn)pics.get(i - 1);
          
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(938) + " " + pICol.getName());
          
          Short pos = pICol.getPosition();
          pICol.setPosition(next_pic.getPosition());
          next_pic.setPosition(pos);
          
          break;
        }
      }
      pi.sortColumns();
      
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(922));
    }
    else if ((getTargetPosition().intValue() > 0) && (!((DatabasePrimaryIndexColumn)this.result.getObject()).getPosition().equals(getTargetPosition())))
    {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(744));
      
      boolean isFirstMessage = true;
      List pics = pi.getChildren();
      for (int i = 0; i < pics.size(); i++)
      {
        DatabasePrimaryIndexColumn next_pic = (DatabasePrimaryIndexColumn)pics.get(i);
        
        // Uses the same ranges as checkCommand. Moving from 2 to 4 decrements the columns at 3 and
        // 4 to 2 and 3, and the moving column then takes position 4.
        if (getTargetPosition().intValue() > ((DatabasePrimaryIndexColumn)this.result.getObject()).getPosition().intValue())
        {
          if (((next_pic.getPosition().shortValue() <= getTargetPosition().shortValue()) && (!next_pic.getName().equals(newPkColumnname))) && (((DatabasePrimaryIndexColumn)this.result.getObject()).getPosition().intValue() < next_pic.getPosition().intValue()))
          {
            if (isFirstMessage)
            {
              this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(925));
              
              isFirstMessage = false;
            }
            // The decrement goes through int and is cast back to short for the new Short.
            next_pic.setPosition(new Short((short)(next_pic.getPosition().intValue() - 1)));
            
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + next_pic.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(928));
          }
        }
        else if (((next_pic.getPosition().shortValue() >= getTargetPosition().shortValue()) && (!next_pic.getName().equals(newPkColumnname))) && (((DatabasePrimaryIndexColumn)this.result.getObject()).getPosition().intValue() > next_pic.getPosition().intValue()))
        {
          if (isFirstMessage)
          {
            this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(925));
            
            isFirstMessage = false;
          }
          next_pic.setPosition(new Short((short)(next_pic.getPosition().intValue() + 1)));
          
          this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + next_pic.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(923));
        }
      }
      ((DatabasePrimaryIndexColumn)this.result.getObject()).setPosition(getTargetPosition());
      // The moving column's position is set just above, before this sort, so the sort sees the
      // final positions of every column.
      pi.sortColumns();
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(922));
    }
    // The rebind runs after reordering because every lookup above used the old name. newPkColumn
    // was checked to exist in checkCommand under this same condition.
    if ((getOldColumnName() != null) && (!getOldColumnName().equals(getColumnName())))
    {
      DatabaseColumn newPkColumn = DatabaseColumn.findByName(getTable().getChildren(), getColumnName());
      ((DatabasePrimaryIndexColumn)this.result.getObject()).setReference(newPkColumn);
      ((DatabasePrimaryIndexColumn)this.result.getObject()).setName(newPkColumn.getName());
      ((DatabasePrimaryIndexColumn)this.result.getObject()).setPreviousName(newPkColumn.getPreviousName());
    }
    // Foreign key effects exist only as messages from the check; the code shown here changes only
    // the index columns before validating the schema.
    this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + what + " " + MessageBundle.getMessage(744));
    
    this.result.setStatus(0);
    // Validation covers the whole schema and runs after status 0 has already been set.
    getTable().getSchema().validate();
    
    return this.result;
  }
  
  /**
   * Holds no resources, so there is nothing to release.
   */
  public void dispose() {}
}
