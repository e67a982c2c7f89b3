/*
 * Adds one foreign key column to a named table of a database schema model, after checking the
 * request against that schema. validateColumn runs a fixed chain of checks, stops at the first
 * failure, and on success stores the looked-up table in a field; canExecute and execute both start
 * by calling it. A fresh DatabaseCommandResult is built on each call and held in the inherited
 * result field. execute reuses the stored table, adds the column, then revalidates the whole
 * schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * The command class which represents adding a foreign key
 * column to the database structure model.
 */
public class AddForeignColumnCommand extends DatabaseCommand {
    private DatabaseTable table;
    private DatabaseColumn column;

    /**
     * Creates a command object.
     * @param schema - the database schema.
     * @param tableName - the table name.
     * @param column - the column.
     */
    public AddForeignColumnCommand(final DatabaseSchema schema, final String tableName,
            final DatabaseColumn column) {
        super(schema, tableName, MessageBundle.getString(947));
        this.column = column;
    }

    /**
     * Validates the column passed to <code>AddForeignColumnCommand</code>
     * constructor.
     * @return the <code>DatabaseCommandResult</code> object.
     */
    private DatabaseCommandResult validateColumn() {
        // A new DatabaseCommandResult starts with status 1, so each early return below reports
        // failure with exactly one message.
        result = new DatabaseCommandResult();

        // The column is checked first because every later check calls column.getName().
        if ((column == null)) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(620)).append(" ")
            .append(MessageBundle.getString(927)).toString());

          return result;
        }

        // The schema must be non-null before its tables are read further down.
        if (getSchema() == null) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(941)).append(" ")
            .append(MessageBundle.getString(927)).toString());

          return result;
        }

        // Both null and "" fail here, so an empty column name never reaches the table lookup.
        if ((column.getName() == null) || (column.getName().length() == 0)) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(620)).append(" ")
            .append(MessageBundle.getString(899)).toString());

          return result;
        }

        if ((getTableName() == null) || (getTableName().length() == 0)) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(590)).append(" ")
            .append(MessageBundle.getString(899)).toString());

          return result;
        }

        // The table field is set only here; execute adds the column to it, so it must follow a
        // successful validateColumn call.
        table = DatabaseTable.getDatabaseTable(getSchema().getTables(),
            getTableName());

        if (table == null) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(590)).append(" ").append(getTableName()).append(
            " ").append(MessageBundle.getString(904)).toString());

          return result;
        }

        // A column whose name matches an existing child of the table is rejected rather than added
        // twice.
        if (DatabaseColumn.findDatabaseColumn(table.getChildren(),
                column.getName()) != null) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(590)).append(" ").append(getTableName())
                              .append("->").append(MessageBundle.getString(620)).append(" ")
                              .append(column.getName()).append(" ")
                              .append(MessageBundle.getString(901)).toString());

          return result;
        }

        // This is the only place validation sets status 0.
        result.setStatus(0);
        return result;
    }

    /**
     * Checks if command can be executed, by checking if the added
     * column is not already present in the table.
     * @return the result of validation.
     */
    public DatabaseCommandResult canExecute() {
        result = validateColumn();

        // On this branch validation has passed, so column and its name are known to be non-null.
        if (result.getStatus() == 0) {
          result.addMessage(new StringBuilder(
            MessageBundle.getString(590)).append(" ").append(getTableName())
                              .append("->").append(MessageBundle.getString(620)).append(" ")
                              .append(column.getName()).append(" ")
                              .append(MessageBundle.getString(892)).toString());

          return result;
        } else {
            // Validation may have stopped on a null column, null name or null table name, so each
            // of them is guarded before it is appended.
            result.addMessage(new StringBuilder(
                MessageBundle.getString(590))
                    .append((getTableName() != null) ? (new StringBuilder(
                        " ").append(getTableName()).toString()) : "")
                    .append("->").append(
                        MessageBundle.getString(620))
                    .append((column != null) && (column.getName() != null)
                            ? (new StringBuilder(" ")
                                .append(column.getName())
                                .append(" ").toString()) : " ").append(MessageBundle.getString(893))
                    .toString());

            return result;
        }
    }

    /**
     * Executes the command.
     * @return the result of command execution.
     */
    public DatabaseCommandResult execute() {
        // execute validates again itself, so it does not depend on canExecute having run first.
        result = validateColumn();

        if (result.getStatus() == 1) {
            return result;
        } else {
            // Status is put back to 1 so that an addChildren failure below is returned as a
            // failure.
            result.setStatus(1);

            if (!table.addChildren(column)) {
              result.addMessage(new StringBuilder(
                MessageBundle.getString(590))
                .append(" ").append(getTableName()).append("->")
                .append(MessageBundle.getString(620)).append(" ")
                .append(column.getName()).append(" ")
                .append(MessageBundle.getString(623)).toString());

              return result;
            }

            result.setObject((DatabaseObject) column);
            result.addMessage(new StringBuilder(
                MessageBundle.getString(590)).append(" ").append(
                getTableName()).append("->").append(
                MessageBundle.getString(620)).append(" ")
                .append(column.getName())
                .append(" ").append(
                    MessageBundle.getString(624)).toString());

            // Status becomes 0 only after the column is attached and the object recorded; the
            // schema is then validated as a whole.
            result.setStatus(0);
            getSchema().validate();
        }

        return result;
    }

    public void dispose() {
        // no-op.
    }
}
