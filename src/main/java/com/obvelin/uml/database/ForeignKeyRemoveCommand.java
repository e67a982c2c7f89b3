/*
 * Removes one column from a foreign-key relation in both directions: from the local foreign key
 * and from the matching reference on the foreign table. buildResult walks from the column name
 * through the foreign key, its local column, the foreign table, the reference and the reference's
 * column. It stores each found object in a field and stops with a message at the first missing
 * link; only a complete walk sets status 0. check runs that walk and reports what would be
 * removed. execute runs it, removes the column from both sides, re-sorts both column lists by
 * position, records a DatabaseUndo and validates the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;

public class ForeignKeyRemoveCommand
    extends ForeignKeyBase {
  /**
   * These fields are filled by buildResult and read by execute, so they only hold meaningful
   * values after a buildResult call that got as far as setting them.
   */
  private DatabaseTable foreignTable;
  private DatabaseForeign reference;
  private DatabaseForeignColumn localColumn;
  private DatabaseForeignColumn foreignColumn;

  /**
   * All constructors build the same label from messages joined by spaces; they differ only in what
   * the base class receives besides it.
   */
  public ForeignKeyRemoveCommand() {
    super(MessageBundle.getMessage(1981) + " " +
          MessageBundle.getMessage(618) + " " +
          MessageBundle.getMessage(620));
  }

  /**
   * ForeignKeyRemoveCommand
   *
   * @param connection
   *            DatabaseConnection
   */
  public ForeignKeyRemoveCommand(DatabaseConnection connection) {
    super(connection,
          MessageBundle.getMessage(1981) + " " +
          MessageBundle.getMessage(618) + " " +
          MessageBundle.getMessage(620));
  }

  public ForeignKeyRemoveCommand(DatabaseForeign foreignKey,
                                 String columnName) {
    super(foreignKey,
          MessageBundle.getMessage(1981) + " " +
          MessageBundle.getMessage(618) + " " +
          MessageBundle.getMessage(620), columnName);
  }

  /**
   * Each check below returns at the first failure with one explanatory message. Status is set to 0
   * only at the very end, and check and execute read 0 as success.
   */
  private DatabaseCommandResult buildResult() {
    result = new DatabaseCommandResult();
    // A null or empty column name fails before the foreign key is looked at.
    if ( (getColumnName() == null) || (getColumnName().length() == 0)) {
      result.addMessage(MessageBundle.getMessage(908));
      return result;
    }
    if (getForeignKey() == null) {
      result.addMessage(MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName() + " " + MessageBundle.getMessage(900));
      return result;
    }
    if ( (getForeignKey().getName() == null) ||
        (getForeignKey().getName().length() == 0)) {
      result.addMessage(MessageBundle.getMessage(618) + " " +
                   getColumnName() + "->" +
                   MessageBundle.getMessage(898) + " " +
                   MessageBundle.getMessage(899));
      return result;
    }
    // The key must actually be flagged as a foreign key; any other relation is rejected here.
    if (getForeignKey().isForeignKey() == false) {
      result.addMessage(MessageBundle.getMessage(618) + " " +
                   getForeignKey().getName() + " " +
                   MessageBundle.getMessage(912) + " " +
                   MessageBundle.getMessage(619));
      return result;
    }
    // The column has to exist among the key's local children, matched by name.
    localColumn = DatabaseForeignColumn.findByName(getForeignKey().getLocal().
        getChildren(),
        getColumnName());
    if (localColumn == null) {
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   getForeignKey().getName() + "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName() + " " +
                   MessageBundle.getMessage(904));
      return result;
    }
    // The located column becomes the result's object even if a later step fails.
    result.setObject((DatabaseObject) localColumn);

    // The foreign table is looked up by name in the schema of the local column; here it only
    // decides whether the walk may go on.
    foreignTable = DatabaseTable.getDatabaseTable(localColumn.getSchema().
        getChildren(),
        getForeignKey().getForeign().getName());
    if (foreignTable == null) {
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getName() + " " +
                   MessageBundle.getMessage(904));
      return result;
    }

    // The reference on the foreign side is the one that carries the same name as this foreign key.
    reference = DatabaseForeign.
        getDatabaseForeignReference(getForeignKey().getForeign().getReference().
                                    getChildren(),
                                    getForeignKey().getName());
    if (reference == null) {
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getForeign().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(619) + " " +
                   getForeignKey().getName() + " " +
                   MessageBundle.getMessage(904));
      return result;
    }
    // The reference is attached to the result as an aggregate alongside the column object.
    result.addAggregate(reference);

    // The counterpart column in the reference is matched by the same column name used on the local
    // side.
    foreignColumn = DatabaseForeignColumn.findByName(reference.getLocal().
        getChildren(),
        getColumnName());
    if (foreignColumn == null) {
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getForeign().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(619) + " " +
                   getForeignKey().getName() + "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName() + " " +
                   MessageBundle.getMessage(904));
      return result;
    }

    result.setStatus(0);
    return result;
  }

  /**
   * Dry run: no model object changes. On success, two messages describe the reference-side and
   * local-side removals. On failure, one summary message is built that tolerates a null foreign
   * key, name or column name, since buildResult may have stopped at those checks.
   */
  public DatabaseCommandResult check() {
    result = buildResult();
    if (result.getStatus() == 0) {
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getForeign().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(619) + " " +
                   getForeignKey().getName() +
                   "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName());
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   getForeignKey().getName() + "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName() + " " +
                   MessageBundle.getMessage(894));

    }
    else {
      result.addMessage(MessageBundle.getMessage(618) +
                   ( (getForeignKey() != null &&
                     getForeignKey().getName() != null) ? (" " +
          getForeignKey().getName()) : "") + "->" +
                   MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(620) +
                   (getColumnName() != null ? (" " + getColumnName() + " ") : " ") +
                   MessageBundle.getMessage(895));
    }
    return result;
  }

  /**
   * undoCommand is cleared first so a failed run leaves no stale undo behind; it is set only after
   * both removals succeed.
   */
  public DatabaseCommandResult execute() {
    undoCommand = null;
    result = buildResult();
    if (result.getStatus() == 1) {
      return result;
    }
    // Status is forced to 1 so that every early return, and any DatabaseException caught before
    // the end, reports failure; only the full path reaches setStatus(0).
    result.setStatus(1);

    // The undo record is built before anything is removed, capturing the table, key and reference
    // names plus both column objects while they are still attached.
    DatabaseUndo databaseUndo = new DatabaseUndo(getForeignKey().getSchema(),
        getForeignKey().getLocal().getName(),
        getForeignKey().getForeign().getName(),
        getForeignKey().getName(),
        reference.getName(), localColumn,
        foreignColumn);
    try {
      // A null return means the column was not removed from the local key; nothing has changed yet
      // at this point.
      if (getForeignKey().removeForeign(getColumnName()) ==
          null) {
        result.addMessage(MessageBundle.getMessage(590) + " " +
                     getForeignKey().getForeign().getName() + "->" +
                     MessageBundle.getMessage(618) +
                     " " +
                     MessageBundle.getMessage(619) + " " +
                     getForeignKey().getName() +
                     "->" +
                     MessageBundle.getMessage(590) +
                     " " +
                     getForeignKey().getLocal().getName() + "->" +
                     MessageBundle.getMessage(620) +
                     " " +
                     getColumnName() + " " +
                     MessageBundle.getMessage(625));
        return result;
      }
      // The reference side is removed second, so when this returns null the local removal above
      // has already happened.
      if (reference.removeForeign(getColumnName()) == null) {
        result.addMessage(MessageBundle.getMessage(590) + " " +
                     getForeignKey().getLocal().getName() + "->" +
                     MessageBundle.getMessage(618) +
                     " " +
                     getForeignKey().getName() +
                     "->" +
                     MessageBundle.getMessage(590) +
                     " " +
                     getForeignKey().getLocal().getName() + "->" +
                     MessageBundle.getMessage(620) +
                     " " +
                     getColumnName() + " " +
                     MessageBundle.getMessage(625));
        return result;
      }
      // Both column lists are rebuilt sorted by position after the removal, e.g. remaining
      // positions 3, 1 become 1, 3.
      getForeignKey().setLocalChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(positionSorter.sort(
          getForeignKey().getLocalChildren().toArray()))));
      reference.setLocalChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(positionSorter.
          sort(reference.getLocalChildren().toArray()))));
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getForeign().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   MessageBundle.getMessage(619) +
                   " " +
                   getForeignKey().getName() + "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName());
      result.addMessage(MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(618) + " " +
                   getForeignKey().getName() + "->" +
                   MessageBundle.getMessage(590) + " " +
                   getForeignKey().getLocal().getName() + "->" +
                   MessageBundle.getMessage(620) + " " +
                   getColumnName() + " " +
                   MessageBundle.getMessage(626));
      // Undo is published and status set to 0 before schema validation, so a DatabaseException
      // from validate still leaves a successful result with the undo in place.
      undoCommand = databaseUndo;
      result.setStatus(0);
      getForeignKey().getSchema().validate();
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(MessageBundle.getMessage(590) +
          " " +
          getForeignKey().getLocal().getName() + "->" +
          MessageBundle.getMessage(618) + " " +
          getForeignKey().getName() +
          "->" +
          MessageBundle.getMessage(590) + " " +
          getForeignKey().getLocal().getName() + "->" +
          MessageBundle.getMessage(620) + " " +
          getColumnName() + " " +
          MessageBundle.getMessage(625), e);
    }
    return result;
  }

  /**
   * Nothing held by this command needs releasing.
   */
  public void dispose() {
  }

  // orders foreign columns by ascending position
  private static ComparatorSorter positionSorter = new ComparatorSorter() {
    private static final long serialVersionUID = 1L;

    // Returns true when a's position is strictly lower. For example, positions 1 and 3 give true,
    // while 3 and 1 or 2 and 2 give false. Both arguments must be DatabaseForeignColumn instances.
    public boolean compare(Object a, Object b) {
      int apos = ( (DatabaseForeignColumn) a).getPosition().intValue();
      int bpos = ( (DatabaseForeignColumn) b).getPosition().intValue();
      return (bpos > apos);
    }
  };
}
