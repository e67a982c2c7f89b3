/*
 * Builds a command that updates an existing domain in a schema, possibly renaming it. checkName
 * locates the domain and checks that a new name is not already taken. It then lists every table
 * column that uses the domain. canCreate wraps that check in a success or failure message. create
 * looks the domain up again and copies the command's type, size, scale, default and description
 * onto it. All three share the inherited result field, and each call of checkName replaces it.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class CreateDomainCommand extends DomainCommand2 {

    /**
	 * CreateDomainCommand constructor.
	 */
    public CreateDomainCommand() {
        // Each constructor builds the same command title from messages 1982 and 1998 joined by one
        // space, and passes it to the matching super constructor.
        super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1998));
    }

    /**
	 * CreateDomainCommand with connection
	 * 
	 * @param connection
	 *            
	 */
    public CreateDomainCommand(DatabaseConnection connection) {
        super(connection, MessageBundle.getMessage(1982) +
                " " +
                MessageBundle.getMessage(1998));
    }

    /**
	 * CreateDomainCommand with connection and name
	 * 
	 * @param conn
	 * @param name
	 *            
	 */
    public CreateDomainCommand(DatabaseConnection conn, String name) {
        super(conn, MessageBundle.getMessage(1982) + " "
                + MessageBundle.getMessage(1998), name);
    }

    /**
	 * CreateDomainCommand with schema and name
	 * 
	 * @param schema
	 * @param name
	 *            
	 */
    public CreateDomainCommand(DatabaseSchema schema, String name) {
        super(schema, MessageBundle.getMessage(1982) + " "
                + MessageBundle.getMessage(1998), name);
    }

    /**
	 * Check whether the name is a unique name and find the domain
	 * 
	 * @return the result, holding the domain found or the last column that uses it
	 */
    private DatabaseCommandResult checkName() {
        // A fresh result is made on every call, so messages from an earlier check never carry
        // over.
        result = new DatabaseCommandResult();
        // check whether null or empty
        if (getNewName() == null || getNewName().length() <= 0) {
            result.addMessage(MessageBundle.getMessage(2015));
            return result;
        }

        String msg2;

        // The comparison ignores case, so a rename that only changes case, such as "Amount" to
        // "AMOUNT", is reported under the new name alone rather than as old-to-new.
        if (getOldName() != null && !getOldName().toUpperCase().equals(getNewName().toUpperCase())) {
            msg2 = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
        } else {
            msg2 = getNewName();
        }

        if (getParentObject() == null) {
            result
                    .addMessage(MessageBundle.getMessage(1998)
                            + " " + getNewName() + " "
                            + MessageBundle.getMessage(900));
            return result;
        }

        // check whether null or empty
        if (getParentObject().getName() == null || getParentObject().getName().length() <= 0) {
            result.addMessage(MessageBundle.getMessage(1998)
                    + " " + getNewName() + "->"
                    + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899));
            return result;
        }

        DatabaseDomain toFind = null;
        String _keyName = getNewName();
        // The first test is case-sensitive but the inner one is not: "Amount" to "AMOUNT" enters
        // the block but skips the duplicate search, because the domain would only find itself. It
        // then looks the domain up under "Amount".
        if (getOldName() != null && !getOldName().equals(getNewName())) { // in rename
            if (!getOldName().toUpperCase().equals(getNewName().toUpperCase())) {
                toFind = DatabaseDomain.findByName(getParentObject().getChildren(), getNewName());
                if (toFind != null) {
                    result
                            .addMessage(MessageBundle.getMessage(590) + " "
                                    + getParentObject().getName() + "->"
                                    + MessageBundle.getMessage(1998)
                                    + " " + getNewName() + " "
                                    + MessageBundle.getMessage(901));
                    return result;
                }
            }
            // In a rename the domain still exists under its old name, so that name is the key for
            // the lookup and for the column scan.
            _keyName = getOldName();
        }
        toFind = DatabaseDomain.findByName(getParentObject().getChildren(), _keyName);
        if (toFind == null) {
            result.addMessage(MessageBundle.getMessage(590) + " "
                    + getParentObject().getName() + ("->")
                    + MessageBundle.getMessage(1998) +
                    " " + _keyName + " " + MessageBundle.getMessage(904));
            return result;
        }
        // The domain becomes the result object, but reportColumnsUsingDomain may replace it with a
        // column.
        result.setObject((DatabaseObject) toFind);
        // Check parent instance
        if (!(toFind.getParent() instanceof DatabaseSchema)) {
            result.addMessage(MessageBundle.getMessage(941)
                    + " " + toFind.getSchema().getName() + "->"
                    + MessageBundle.getMessage(1998) +
                    " " + getNewName() + " " + MessageBundle.getMessage(942) + "->"
                    + toFind.getParent().getClass().getName());
            return result;
        }
        // check in columns whether it has been used
        reportColumnsUsingDomain(result, toFind.getSchema(), _keyName, msg2);

        // Status 0 is set only on this path, after all checks have passed, even when columns using
        // the domain were reported.
        result.setStatus(0);
        return result;
    }

    /**
	 * Reports the table columns that use the domain
	 * 
	 * @param result
	 * @param schema
	 * @param domainName
	 * @param using
	 *            
	 */
    private static void reportColumnsUsingDomain(DatabaseCommandResult result, DatabaseSchema schema,
            String domainName, String using) {
        // Walks the schema's direct children and looks only at DatabaseTable instances. It adds
        // one message for each column whose domain name equals domainName (a case-sensitive match)
        // and sets that column as the result object, so the last match wins. Columns without a
        // domain are skipped.
        List columns;
        DatabaseColumn column;
        List tables = schema.getChildren();
        DatabaseAggregate table;
        for (int i = 0; i < tables.size(); i++) {
            if (!(tables.get(i) instanceof DatabaseAggregate)) {
                continue;
            }
            table = (DatabaseAggregate) tables.get(i);
            if (!(table instanceof DatabaseTable)) {
                continue;
            }
            columns = ((DatabaseTable) table).getColumns();
            for (int j = 0; j < columns.size(); j++) {
                column = (DatabaseColumn) columns.get(j);
                if (column.getDatabaseDomain() == null) {
                    continue;
                }
                if (column.getDatabaseDomain().getName().equals(domainName)) {
                    result.addMessage(MessageBundle.getMessage(590)
                            + " " + table.getName() + "->"
                            + MessageBundle.getMessage(620) + " " + column.getName() + "->"
                            + MessageBundle.getMessage(1998) + " " + using);
                    result.setObject(column);
                }
            }
        }
    }

    /**
	 * Checks whether the domain can be modified
	 * 
	 * @return the result; status 0 if it can, 1 if not
	 */
    public DatabaseCommandResult canCreate() {
        // canCreate adds its own summary line on top of the messages from checkName.
        result = checkName();

        // The text naming the domain falls back from "old to new" to just the new name, then to
        // the old name, and is null when both names are empty.
        String msg = null;
        if (getNewName() == null || getNewName().length() <= 0) {
            if (getOldName() == null || getOldName().length() <= 0) {
                msg = null;
            } else {
                msg = getOldName();
            }
        } else {
            msg = getNewName();
            if (getOldName() != null && !getOldName().equals(getNewName())) {
                msg = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
            }
        }
        if (result.getStatus() == 0) {
            // The parent is used here without a null check because status 0 is only reached after
            // checkName has confirmed that the parent and its name exist.
            result.addMessage(MessageBundle.getMessage(941)
                    + " " + getParentObject().getName() + "->"
                    + MessageBundle.getMessage(1998) + " " + msg + " "
                    + MessageBundle.getMessage(896));
        } else {
            StringBuffer buffer = new StringBuffer();
            // This branch may follow a failure caused by a missing parent or parent name, so both
            // are guarded.
            if (getParentObject() != null && getParentObject().getName() != null) {
                buffer.append(" ").append(getParentObject().getName());
            }
            buffer.append("->").append(MessageBundle.getMessage(1998));
            if (msg != null) {
                buffer.append(" ").append(msg).append(" ");
            } else {
                buffer.append(" ");
            }
            buffer.append(MessageBundle.getMessage(897));
            result.addMessage(MessageBundle.getMessage(941) + buffer);
        }
        return result;
    }

    /**
	 * Applies the new settings to the found domain
	 * 
	 * @return a result which contains the domain
	 * 
	 */
    public DatabaseCommandResult create() {
        // Clearing undoCommand before the check means that a failed call leaves no undo step.
        undoCommand = null;
        result = checkName();
        // Only status 1 stops the update; any other status goes on to modify the domain under its
        // current name (the result object may be a column that uses it).
        if (result.getStatus() == 1) {
            return result;
        }
        String msg = null;
        if (getOldName() == null || getOldName().equals(getNewName())) {
            msg = getNewName();
        } else {
            msg = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
        }
        // The status stays at 1 while the domain is being changed and turns to 0 only once every
        // setter has run.
        result.setStatus(1);
        // The lookup uses the old name when there is one, because that is the domain's current
        // name; checkName has already confirmed that it exists.
        DatabaseDomain toModify = DatabaseDomain.findByName(getParentObject().getChildren(),
                getOldName() != null ? getOldName() : getNewName());
        toModify.setDescription(getDescription());
        toModify.setTypeName(getTypeName());
        toModify.setSize(getSize());
        toModify.setScale(getScale());
        toModify.setDefaultValue(getDefaultValue());
        toModify.setDescription(getDescription());
        // The name and the previous name are both set to the new name, so after a rename the
        // domain no longer holds its old name.
        toModify.setName(getNewName());
        toModify.setPreviousName(getNewName());
        result.setStatus(0);
        result.addMessage(MessageBundle.getMessage(941) + " "
                + getParentObject().getName() + "->" + MessageBundle.getMessage(1998)
                + " " + msg + " " + MessageBundle.getMessage(744));
        result.setStatus(0);
        // The parent is validated after the change so that it sees the updated domain.
        getParentObject().validate();
        return result;
    }

    public void dispose() {
    }
}
