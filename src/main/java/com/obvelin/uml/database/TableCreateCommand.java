/*
 * Validates a DatabaseTable and then adds it to a DatabaseSchema. validateTable is the shared
 * first step of both check and execute: it rejects a null table or schema, an empty name, a name
 * that already exists in the schema, and any primary-key or index column whose name is not one of
 * the table's own columns. check only reports the outcome. execute repeats the validation, links
 * each primary index column and index column to the table column of the same name, adds the table
 * to the schema and revalidates the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class TableCreateCommand extends DatabaseElementModel {

    private DatabaseTable table;

    public TableCreateCommand(DatabaseSchema s, DatabaseTable t) {
        super(s, MessageBundle.getMessage(1984));
        table = t;
    }

    // Status 0 marks a valid table; error paths only add a message.
    private DatabaseCommandResult validateTable() {
        // A fresh result on each call keeps messages from earlier runs out of this one.
        result = new DatabaseCommandResult();
        // The checks stop at the first failure, so only one reason is reported even when several
        // columns are missing.
        if (table == null) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + MessageBundle.getMessage(927));
            return result;
        } else if (getSchema() == null) {
            result.addMessage(MessageBundle.getMessage(941)
                    + " " + MessageBundle.getMessage(927));
            return result;
        } else if (table.getName() == null || table.getName().length() == 0) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + MessageBundle.getMessage(899));
            return result;
        }
        // Table names must be unique within the schema's children; the lookup is by name.
        DatabaseTable gt = DatabaseTable.getDatabaseTable(schema
                .getChildren(), table.getName());
        if (gt != null) {
            result
                    .addMessage(MessageBundle.getMessage(590)
                            + " " + table.getName() + " "
                            + MessageBundle.getMessage(901));
            return result;
        }
        // Every primary-key column must name a column of this table. Message 904 reports the first
        // one that does not.
        List list = table.getPrimaryIndexColumns();
        for (int i = 0; i < list.size(); i++) {
            DatabasePrimaryIndexColumn ic = (DatabasePrimaryIndexColumn) list
                    .get(i);
            DatabaseColumn ref = DatabaseColumn.getDatabaseColumn(table
                    .getChildren(), ic.getName());
            if (ref == null) {
                result.addMessage(MessageBundle.getMessage(590)
                        + " "
                        + table.getName()
                        + "->"
                        + MessageBundle.getMessage(620)
                        + " " + ic.getName()
                        + " "
                        + MessageBundle.getMessage(904));
                return result;
            }
        }
        // Each column of every index on the table is checked the same way. An index with no
        // children passes.
        list = table.getIndexes();
        for (int i = 0; i < list.size(); i++) {
            DatabaseIndex index = (DatabaseIndex) list.get(i);
            List subList = index.getChildren();
            for (int j = 0; j < subList.size(); j++) {
                DatabaseIndexColumn ic = (DatabaseIndexColumn) subList.get(j);
                DatabaseColumn ref = DatabaseColumn.getDatabaseColumn(table
                        .getChildren(), ic.getName());
                if (ref == null) {
                    result.addMessage(MessageBundle.getMessage(590)
                            + " "
                            + table.getName()
                            + "->"
                            + MessageBundle.getMessage(620)
                            + " " + ic.getName()
                            + " "
                            + MessageBundle.getMessage(904));
                    return result;
                }
            }
        }
        result.setStatus(0);
        return result;
    }

    public DatabaseCommandResult check() {
        result = validateTable();
        // check adds its own summary after validation's messages: 892 with the table name on
        // success, otherwise 893 with the name only when the table and its name are non-null.
        if (result.getStatus() == 0) {
            result
                    .addMessage(MessageBundle.getMessage(590)
                            + " " + table.getName() + " "
                            + MessageBundle.getMessage(892));
        } else {
            result.addMessage(MessageBundle.getMessage(590)
                    + (table == null || table.getName() == null ? " "
                            : " " + table.getName() + " ")
                    + MessageBundle.getMessage(893));
        }
        return result;
    }

    public DatabaseCommandResult execute() {
        result = validateTable();
        // Only status 1 stops here. Status is then forced to 1 before any change, so the early
        // return below reports failure.
        if (result.getStatus() == 1) {
            return result;
        }
        result.setStatus(1);
        // Validation has already required each name to match a table column, so these lookups find
        // their columns unless the table changes between the two calls. The null check only skips
        // a missing reference.
        List list = table.getPrimaryIndexColumns();
        for (int i = 0; i < list.size(); i++) {
            DatabasePrimaryIndexColumn ic = (DatabasePrimaryIndexColumn) list
                    .get(i);
            DatabaseColumn ref = DatabaseColumn.getDatabaseColumn(table
                    .getChildren(), ic.getName());
            if (ref != null) {
                ic.setReference(ref);
            }            
        }
        list = table.getIndexes();

        for (int i = 0; i < list.size(); i++) {
            DatabaseIndex index = (DatabaseIndex) list.get(i);
            List subList = index.getChildren();
            for (int j = 0; j < subList.size(); j++) {
                DatabaseIndexColumn ic = (DatabaseIndexColumn) subList.get(j);
                DatabaseColumn ref = DatabaseColumn.getDatabaseColumn(table
                        .getChildren(), ic.getName());
                if (ref != null) {
                    ic.setReference(ref);
                }
            }
        }
        // If the schema rejects the table, the result keeps status 1 with message 623. The column
        // references set above stay on the table's index columns.
        if (!schema.addChildren(table)) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + table.getName() + " "
                    + MessageBundle.getMessage(623));
            return result;
        }
        result.setObject(table);
        result
                .addMessage(MessageBundle.getMessage(590)
                        + " " + table.getName() + " "
                        + MessageBundle.getMessage(624));
        // Status 0 is set only after the table is in the schema, and the schema is revalidated
        // only on that path.
        result.setStatus(0);
        getSchema().validate();
        return result;
    }

    public void dispose() {
    }
}
