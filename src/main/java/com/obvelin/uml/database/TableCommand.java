/*
 * Checks and applies an edit to a table in a DatabaseSchema, using the old name, new name and
 * property values held by DatabaseElementModel. validate4 checks the new name and the schema,
 * confirms the target table exists directly under a schema, and adds messages for foreign keys in
 * both directions. getStatus wraps that check with a summary message. execute runs the check
 * again, copies the model's values onto the table and revalidates the schema. Each of these calls
 * replaces the shared result field.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

import java.util.List;

public class TableCommand extends DatabaseElementModel {

    /**
     * Every constructor passes the same label, two bundle messages joined by a space, and differs
     * only in which of connection, schema and names it supplies.
     */
    public TableCommand() {
        super(MessageBundle.getMessage(1982) + " " //$NON-NLS-1$
                + MessageBundle.getMessage(590));
    }

    public TableCommand(DatabaseConnection connection) {
        super(connection,
                MessageBundle.getMessage(1982) + " " //$NON-NLS-1$
                        + MessageBundle.getMessage(590));
    }

    public TableCommand(DatabaseConnection connection, String oldName) {
        super(connection, MessageBundle.getMessage(1982)
                + " " + MessageBundle.getMessage(590),//$NON-NLS-1$
                oldName);
    }

    public TableCommand(DatabaseConnection connection, String oldName,
            String newName) {
        super(connection, MessageBundle.getMessage(1982)
                + " " + MessageBundle.getMessage(590),//$NON-NLS-1$
                oldName, newName);
    }

    public TableCommand(DatabaseSchema schema, String oldName) {
        super(schema,
                MessageBundle.getMessage(1982) + " " //$NON-NLS-1$
                        + MessageBundle.getMessage(590),
                oldName);
    }

    /**
     * Early returns leave the result's status as the new DatabaseCommandResult set it; only a run
     * that reaches the end sets status 0.
     */
    private DatabaseCommandResult validate4() {
        result = new DatabaseCommandResult();
        String s1 = null;
        String s = getNewName();
        if (s == null || s.length() == 0) {
            result.addMessage(MessageBundle.getMessage(939));
            return result;
        }
        // s1 is the label used in messages: the new name, or "old <message 852> new" when the
        // names differ ignoring case. Example: old "A", new "B" gives "A <852> B"; old "orders",
        // new "ORDERS" gives just "ORDERS".
        s1 = getNewName();
        if (getOldName() != null
                && !getOldName().toUpperCase().equals(getNewName().toUpperCase())) {
            s1 = getOldName()
                    + " " + MessageBundle.getMessage(852) + " " + getNewName();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (getSchema() == null) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " //$NON-NLS-1$
                    + getNewName()
                    + " " + MessageBundle.getMessage(900)); //$NON-NLS-1$
            return result;
        }
        // A schema with a null or empty name is rejected like a missing one, with a message naming
        // both.
        if (getSchema().getName() == null || getSchema().getName().length() == 0) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + getNewName() + "->" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    MessageBundle.getMessage(898) + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(899));
            return result;
        }
        // s2 is the name the table is looked up under: the new name, or the old name whenever the
        // names differ exactly.
        String s2 = getNewName();
        if (getOldName() != null && !getOldName().equals(getNewName())) {
            // A change of case only skips the clash check; any other rename fails if a table or a
            // view in the schema already has the new name.
            if (!getOldName().toUpperCase().equals(
                    getNewName().toUpperCase())) {
                DatabaseTable database_Table = DatabaseTable
                        .getDatabaseTable(getSchema().getChildren(),
                                getNewName());
                if (database_Table != null) {
                    result.addMessage(MessageBundle.getMessage(590)
                            + " " //$NON-NLS-1$
                            + getNewName()
                            + " " //$NON-NLS-1$
                            + MessageBundle.getMessage(901));
                    return result;
                }
                DatabaseView v = DatabaseView.findByName(getSchema()
                        .getChildren(), getNewName());
                if (v != null) {
                    result.addMessage(MessageBundle.getMessage(590)
                            + " " //$NON-NLS-1$
                            + getNewName()
                            + " " //$NON-NLS-1$
                            + MessageBundle.getMessage(901));
                    return result;
                }
            }
            s2 = getOldName();
        }
        // The table must already exist under the lookup name, otherwise validation stops with a
        // not-found message.
        DatabaseTable database_Table1 = DatabaseTable.getDatabaseTable(
                getSchema().getChildren(), s2);
        if (database_Table1 == null) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " //$NON-NLS-1$
                    + s2
                    + " " + MessageBundle.getMessage(904)); //$NON-NLS-1$
            return result;
        }
        // The table is set as the result object before the remaining checks; the foreign-key
        // passes below may replace it.
        result.setObject((DatabaseObject) database_Table1);
        // The table's parent must be a DatabaseSchema; the message names the parent's actual
        // class.
        if (!(database_Table1.getParent() instanceof DatabaseSchema)) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + s1 + " " + MessageBundle.getMessage(942) + "->" + //$NON-NLS-1$ //$NON-NLS-2$
                    database_Table1.getParent().getClass().getName());
            return result;
        }
        // These passes only add messages; they do not stop validation, and status 0 is still set
        // afterwards.
        addForeignKeyMessages(result, database_Table1, s2, s1);
        addReferenceMessages(result, database_Table1, s2, s1);
        result.setStatus(0);
        return result;
    }

    // Table ==> Reference
    private void addForeignKeyMessages(DatabaseCommandResult result, DatabaseTable database_Table1, String s2, String s1) {
        // For each foreign key whose local table is named s2, reports the link to the foreign
        // table, then searches that table's reference for an incoming key with the same name and
        // reports it too. The result object moves to the local table and then to each match, so
        // the last match found is kept.
        List list = database_Table1.getForeignKeys();
        for (int i = 0; i < list.size(); i++) {
            DatabaseForeign foreign = (DatabaseForeign) list
                    .get(i);
            DatabaseTable database_Table = foreign.getLocal();
            DatabaseTable database_Table2 = foreign
                    .getForeign();
            if (database_Table.getName().equals(s2)) {
                result.addMessage(MessageBundle.getMessage(590)
                        + " " + s1 + "->" + MessageBundle.getMessage(618) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        + " " + foreign.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
                        + MessageBundle.getMessage(590) + " " //$NON-NLS-1$
                        + database_Table2.getName());
                result.setObject(database_Table);
                List list1 = database_Table2.getReference()
                        .getForeignKeysReference();
                for (int j = 0; j < list1.size(); j++) {
                    DatabaseForeign foreign1 = (DatabaseForeign) list1
                            .get(j);
                    if (foreign1.getName().equals(foreign.getName())) {
                        result.addMessage(MessageBundle.getMessage(590)
                                + " " + database_Table2.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
                                + MessageBundle.getMessage(618) + " " //$NON-NLS-1$
                                + MessageBundle.getMessage(619) + " " //$NON-NLS-1$
                                + foreign.getName() + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(590) + " " + s1);//$NON-NLS-1$
                        result.setObject(foreign1);
                    }
                }
            }
        }
    }

    // Table <== Reference
    private void addReferenceMessages(DatabaseCommandResult result, DatabaseTable database_Table1, String s2, String s1) {
        // Mirror pass over keys pointing at this table: each one whose foreign side is named s2 is
        // reported, then the local table's reference is searched for an outgoing key with the same
        // name. Result-object updates again leave the last match.
        List list = database_Table1.getForeignKeysReference();
        for (int i = 0; i < list.size(); i++) {
            DatabaseForeign foreign1 = (DatabaseForeign) list
                    .get(i);
            DatabaseTable database_Table3 = foreign1
                    .getLocal();
            DatabaseTable database_Table4 = foreign1
                    .getForeign();
            // Keys whose local and foreign tables have the same name are skipped in this pass.
            if (database_Table4.getName().equals(s2)
                    && !database_Table3.getName()
                            .equals(database_Table4.getName())) {
                result.addMessage(MessageBundle.getMessage(590)
                        + " " + s1 + "->" //$NON-NLS-1$ //$NON-NLS-2$
                        + MessageBundle.getMessage(618) + " " //$NON-NLS-1$
                        + MessageBundle.getMessage(619) + " " //$NON-NLS-1$
                        + foreign1.getName() + "->" //$NON-NLS-1$
                        + MessageBundle.getMessage(590) + " " //$NON-NLS-1$
                        + database_Table3.getName());
                result.setObject(database_Table4);
                List list2 = database_Table3.getReference()
                        .getForeignKeys();
                for (int k = 0; k < list2.size(); k++) {
                    DatabaseForeign foreign2 = (DatabaseForeign) list2
                            .get(k);
                    if (foreign2.getName().equals(foreign1.getName())) {
                        result.addMessage(MessageBundle.getMessage(590)
                                + " " + database_Table3.getName() + "->" //$NON-NLS-1$ //$NON-NLS-2$
                                + MessageBundle.getMessage(618) + " " //$NON-NLS-1$
                                + foreign1.getName() + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(590) + " " + s1);//$NON-NLS-1$
                        result.setObject(foreign2);
                    }
                }
            }
        }
    }

    /**
     * Runs validate4, then appends one summary line built from its own label: success text when
     * status is 0, failure text otherwise.
     */
    public DatabaseCommandResult getStatus() {
        result = validate4();
        String s = null;
        // With no new name the label falls back to the old name, or to null when both are empty.
        if (getNewName() == null || getNewName().length() == 0) {
            if (getOldName() == null || getOldName().length() == 0) {
                s = null;
            } else {
                s = getOldName();
            }
        } else {
            s = getNewName();
            // Unlike validate4, this label compares names exactly, so old "a", new "A" gives "a
            // <852> A" here but just "A" inside validate4.
            if (getOldName() != null && !getOldName().equals(getNewName())) {
                s = getOldName()
                        + " " + MessageBundle.getMessage(852) + " " + getNewName();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        if (result.getStatus() == 0) {
            result.addMessage(MessageBundle.getMessage(590)
                    + " " + s + " " //$NON-NLS-1$ //$NON-NLS-2$
                    + MessageBundle.getMessage(896));
        } else {
            String s1 = MessageBundle.getMessage(590);
            // With no label the failure line is the prefix, one space and the failure text.
            if (s != null) {
                s1 = s1 + " " + s + " ";
            } else {
                s1 = s1 + " ";
            }
            s1 = s1 + MessageBundle.getMessage(897);
            result.addMessage(s1);
        }
        return result;
    }

    public DatabaseCommandResult execute() {
        // undoCommand is cleared and not set again in this method.
        undoCommand = null;
        result = validate4();
        // Status 1 is treated as failure. Any other value goes on with the table under its current
        // name (the result object may be one of its foreign keys).
        if (result.getStatus() == 1) {
            return result;
        }
        // Message label uses exact comparison: "old <852> new" when the names differ, otherwise
        // the new name.
        String s1 = null;
        if (getOldName() != null && !getOldName().equals(getNewName())) {
            s1 = getOldName()
                    + " " + MessageBundle.getMessage(852) + " " + getNewName();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            s1 = getNewName();
        }
        // Status stays 1 while the table is changed and is set to 0 only after every setter has
        // run.
        result.setStatus(1);
        // The table is found by the old name when one exists, otherwise by the new name.
        DatabaseTable database_Table = DatabaseTable.getDatabaseTable(getSchema().getChildren(),
                getOldName() != null ? getOldName() : getNewName());
        database_Table.setName(getNewName());
        // Both the name and the previous name become the new name.
        database_Table.setPreviousName(getNewName());
        // The model getters and table setters have unrelated names (for example getComment feeds
        // setTorqueBaseClass), so this list alone records which model value lands in which table
        // property; keep both sides in step when changing it.
        database_Table.setTorqueIdMethod(getTableName());
        database_Table.setTorqueSkipSQL(isReadOnly());
        database_Table.setTorqueAbstract(isNullable());
        database_Table.setTorqueBaseClass(getComment());
        database_Table.setTorqueBasePeer(getAlias());
        database_Table.setTorqueAlias(getOwner());
        database_Table.setJavaName(getDisplayName());
        database_Table.setMappingJavaNamingMethod(getPrefix());
        database_Table.setTorqueHeavyIndexing(isHidden());
        database_Table.setDescription(getSqlName());
        result.addMessage(MessageBundle.getMessage(590)
                + " " //$NON-NLS-1$
                + s1
                + " " + MessageBundle.getMessage(744));
        result.setStatus(0);
        // The schema is revalidated after the table has changed.
        getSchema().validate();
        return result;
    }

    public void dispose() {
    }

}
