/*
 * Validates a DatabaseIndex and then adds it to the table named by the command inside a
 * DatabaseSchema. validateIndex is the shared first step of both check and execute: it rebuilds
 * result, stores the resolved target table in the table field and fills columns with the table
 * column found for each index column. check only reports whether the index could be added. execute
 * then uses the table and columns that validation has just stored to link each index column to its
 * table column, attach the index to the table and revalidate the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

public class IndexCreateCommand extends DatabaseCommand {

    private DatabaseTable table;

    private DatabaseIndex index;

    private List columns;

    public IndexCreateCommand(DatabaseSchema s, String cn, DatabaseIndex i) {
        super(s, cn, MessageBundle.getMessage(945));
        index = i;
    }

    // Status 0 marks a valid index; missing columns are reported but still collected.
    private DatabaseCommandResult validateIndex() {
        // A fresh result and a fresh column list are made on every call, so repeated check or
        // execute calls never carry messages or columns over from an earlier run.
        result = new DatabaseCommandResult();
        columns = new ArrayList();
        // The guards run in this order and stop at the first failure without setting a status, so
        // only one reason is reported per call.
        if (index == null) {
            result.addMessage(MessageBundle.getMessage(741)
                    + " " + MessageBundle.getMessage(927));
            return result;
        } else if (getSchema() == null) {
            result.addMessage(MessageBundle.getMessage(941)
                    + " " + MessageBundle.getMessage(927));
            return result;
        } else if (index.getName() == null || index.getName().length() == 0) {
            result.addMessage(MessageBundle.getMessage(741)
                    + " " + MessageBundle.getMessage(899));
            return result;
        } else if (getTableName() == null || getTableName().length() == 0) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + MessageBundle.getMessage(899));
            return result;
        }
        // The table is found by name among the schema's tables and kept in the field for execute
        // to use; null means no table of that name exists.
        table = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
        if (table == null) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + getTableName()
                    + " " + MessageBundle.getMessage(904));
            return result;
        }
        List list = table.getIndexes();
        // Index names must be unique within the table: the new name is compared with each existing
        // index name using a case-sensitive equals, and the first match ends validation.
        for (int i = 0; i < list.size(); i++) {
            DatabaseIndex temp_table = (DatabaseIndex) list.get(i);
            if (temp_table.getName().equals(index.getName())) {
                result.addMessage(MessageBundle.getMessage(590)
                        + " " + table.getName() + "->"
                        + MessageBundle.getMessage(741)
                        + " " + index.getName() + " "
                        + MessageBundle.getMessage(901));
                return result;
            }
        }
        // An index whose children list is null passes with an empty columns list.
        if (index.getChildren() != null) {
            for (int j = 0; j < index.getChildren().size(); j++) {
                DatabaseColumn column = DatabaseColumn.getDatabaseColumn(table
                        .getChildren(), ((DatabaseIndexColumn) index
                        .getChildren().get(j)).getName());

                if (column == null) {
                    result.addMessage(MessageBundle.getMessage(590)
                            + " " + table.getName() + "->"
                            + MessageBundle.getMessage(620)
                            + " "
                            + ((DatabaseIndexColumn) index
                                    .getChildren().get(j)).getName() + " "
                            + MessageBundle.getMessage(904));
                }
                // The entry is added even when it is null, which keeps columns aligned by position
                // with the index's children, so entry j matches index column j in execute.
                columns.add(column);
            }
        }
        result.setStatus(0);
        return result;
    }

    public DatabaseCommandResult check() {
        result = validateIndex();
        // After validation's own messages, check adds a summary line: message 892 with the table
        // and index names on success, otherwise 893 with whichever names are non-null.
        if (result.getStatus() == 0) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + table.getName() + "->"
                    + MessageBundle.getMessage(741) + " " + index.getName() + " "
                    + MessageBundle.getMessage(892));
        } else {
            result.addMessage(MessageBundle.getMessage(590)
                    + (getTableName() != null ? " " + getTableName() : "") + "->"
                    + MessageBundle.getMessage(741)
                    + (index == null || index.getName() == null ? " "
                            : " " + index.getName() + " ")
                    + MessageBundle.getMessage(893));
        }
        return result;
    }

    public DatabaseCommandResult execute() {
        result = validateIndex();
        // Only status 1 stops here. Status is then forced to 1 before any change, so every early
        // return below reports failure.
        if (result.getStatus() == 1) {
            return result;
        }
        result.setStatus(1);
        // Index child j is paired with columns entry j, which depends on the order that
        // validateIndex built.
        for (int j = 0; j < columns.size(); j++) {
            DatabaseIndexColumn ref = (DatabaseIndexColumn) index
                    .getChildren().get(j);
            ref.setReference((DatabaseColumn) columns.get(j));
        }
        // If the table rejects the index, the result keeps status 1 with message 623. The
        // references set just above stay on the index columns.
        if (!table.addChildren(index)) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + table.getName() + "->"
                    + MessageBundle.getMessage(741) + " " + index.getName() + " "
                    + MessageBundle.getMessage(623));
            return result;
        }
        result.setObject(index);
        result.addMessage(MessageBundle.getMessage(590)
                + " " + table.getName() + "->"
                + MessageBundle.getMessage(741) + " " + index.getName() + " "
                + MessageBundle.getMessage(624));
        // Status 0 is set only after the index is attached, and the schema is revalidated only on
        // that path.
        result.setStatus(0);
        getSchema().validate();
        return result;
    }

    public void dispose() {
    }
}
