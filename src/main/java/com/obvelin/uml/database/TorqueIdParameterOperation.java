/*
 * Validates and applies a rename or value change of a Torque id-method parameter on a table.
 * checkParameter runs the shared checks and, when they all pass, stores the found parameter in the
 * result with status 0. validateParameter wraps that with a summary message. execute uses the
 * stored parameter to set its value, name and previous name, then revalidates the table's schema.
 * When the previous name differs from the new one, messages show both, joined by a connecting
 * message.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;

public class TorqueIdParameterOperation
  extends DatabaseTableItem
{
  public TorqueIdParameterOperation()
  {
    super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1163));
  }

  public TorqueIdParameterOperation(DatabaseConnection database) {
    super(database, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1163));
  }

  public TorqueIdParameterOperation(DatabaseConnection database, String schemaName)
  {
    super(database, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1163), schemaName);
  }

  public TorqueIdParameterOperation(DatabaseConnection database, String schemaName, String tableName)
  {
    super(database, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1163), schemaName, tableName);
  }

  public TorqueIdParameterOperation(DatabaseTable table, String schemaName) {
    super(table, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(1163), schemaName);
  }

  /**
   * Checks in this order: a non-empty new name, a table, a named table, no clash when renaming,
   * that the parameter exists, and that its parent is a table. Each failing check adds a message
   * and returns with the result's initial status; only passing every check sets status 0.
   */
  private DatabaseCommandResult checkParameter() {
    this.result = new DatabaseCommandResult();
    String name = null;
    if ((getNewName() == null) || (getNewName().length() == 0)) {
      this.result.addMessage(MessageBundle.getMessage(1164));
      return this.result;
    }name = getNewName();
    // Compared ignoring case for this message only, so seq renamed to SEQ is reported as just SEQ.
    if ((getPreviousName() != null) && (!getPreviousName().toUpperCase().equals(getNewName().toUpperCase())))
    {
      name = getPreviousName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
    }
    if (getTable() == null) {
      this.result.addMessage(MessageBundle.getMessage(1163) + " " + getNewName() + " " + MessageBundle.getMessage(900));
      return this.result;
    }if ((getTable().getName() == null) || (getTable().getName().length() == 0)) {
      this.result.addMessage(MessageBundle.getMessage(1163) + " " + getNewName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899));

      return this.result;
    }
    String parameterName = getNewName();
    // When renaming, the parameter is looked up by its previous name, and a clash with an existing
    // parameter of the new name counts only when the names differ beyond case; seq to SEQ skips
    // the clash check but still finds seq.
    if ((getPreviousName() != null) && (!getPreviousName().equals(getNewName()))) {
      if ((!getPreviousName().toUpperCase().equals(getNewName().toUpperCase())) && (DatabaseTorqueIdMethodParameter.findByName(getTable().getTorqueIdMethodParameters(), getNewName()) != null))
      {
        this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + getNewName() + " " + MessageBundle.getMessage(901));

        return this.result;
      }parameterName = getPreviousName();
    }
    DatabaseTorqueIdMethodParameter parameter = DatabaseTorqueIdMethodParameter.findByName(getTable().getTorqueIdMethodParameters(), parameterName);
    if (parameter == null) {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + parameterName + " " + MessageBundle.getMessage(904));

      return this.result;
    }this.result.setObject((DatabaseObject)parameter);
    // The found parameter stays in the result so execute can change it without a second lookup.
    if (!(parameter.getParent() instanceof DatabaseTable)) {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + name + " " + MessageBundle.getMessage(902) + "->" + parameter.getParent().getClass().getName());

      return this.result;
    }this.result.setStatus(0);

    return this.result;
  }

  /**
   * Recomputes the display name with an exact comparison, so seq to SEQ shows both names; with an
   * empty new name the previous name alone is used. The table name is left out of the failure
   * summary when unknown.
   */
  public DatabaseCommandResult validateParameter()
  {
    this.result = checkParameter();

    String name = null;
    if ((getNewName() == null) || (getNewName().length() == 0)) {
      if ((getPreviousName() != null) && (getPreviousName().length() != 0))
        name = getPreviousName();
    } else {
      name = getNewName();
      if ((getPreviousName() != null) && (!getPreviousName().equals(getNewName())))
        name = getPreviousName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
    }
    if (this.result.getStatus() == 0) {
      this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + name + " " + MessageBundle.getMessage(896));
    }
    else
    {
      this.result.addMessage(MessageBundle.getMessage(590) + ((getTable() == null) || (getTable().getName() == null) ? " " : new StringBuilder(" ").append(getTable().getName()).append(" ").toString()) + "->" + MessageBundle.getMessage(1163) + (name == null ? " " : new StringBuilder(" ").append(name).append(" ").toString()) + MessageBundle.getMessage(897));
    }

    return this.result;
  }

  public void dispose()
  {
  }

  /**
   * Clears the undo command, then stops at once when the check returned status 1.
   */
  public DatabaseCommandResult execute()
  {
    this.undoCommand = null;
    this.result = checkParameter();
    if (this.result.getStatus() == 1) {
      return this.result;
    }

    String name = null;
    if ((getPreviousName() == null) || (getPreviousName().equals(getNewName())))
      name = getNewName();
    else
      name = getPreviousName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
    // Status is 1 while the parameter is changed and goes back to 0 once the change is done.
    this.result.setStatus(1);
    // The value comes from the operation's label, and the previous name is set to the new name so
    // a later rename starts from it.
    DatabaseTorqueIdMethodParameter parameter;
    (parameter = (DatabaseTorqueIdMethodParameter)this.result.getObject()).setValue(getLabel());
    parameter.setName(getNewName());
    parameter.setPreviousName(getNewName());
    this.result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + name + " " + MessageBundle.getMessage(744));

    this.result.setStatus(0);
    // The whole schema is validated after the change, not only this table.
    getTable().getSchema().validate();

    return this.result;
  }
}
