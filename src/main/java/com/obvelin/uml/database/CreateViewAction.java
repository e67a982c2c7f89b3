package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

/**
 * The <code>CreateViewAction</code> class applies its settings to a view
 * of the parent schema.
 *
 */
public class CreateViewAction extends AbstractDatabaseConnectionAction
{
	// ---------------------------------------------
	/**
	 * Constructs a new instance of <code>CreateViewAction</code> with no other parameters.
	 */
	public CreateViewAction()
	{
		// The label is message 1982 and message 592 joined by a space. Every constructor uses the
		// same label.
		super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(592)); //$NON-NLS-1$
	}

	// ---------------------------------------------
	/**
	 * Constructs a new instance of <code>CreateViewAction</code> with a
	 * <code>DatabaseConnection</code> parameter.
	 */
	public CreateViewAction(DatabaseConnection connection)
	{
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(592)); //$NON-NLS-1$
	}

	// ---------------------------------------------
	/**
	 * Constructs a new instance of <code>CreateViewAction</code> with a
	 * <code>DatabaseConnection</code> and a name parameter.
	 */
	public CreateViewAction(DatabaseConnection connection, String name)
	{
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(592), name); //$NON-NLS-1$
	}

	// ---------------------------------------------
	/**
	 * Constructs a new instance of <code>CreateViewAction</code> with a
	 * <code>DatabaseConnection</code>, a name and a new name parameter.
	 */
	public CreateViewAction(DatabaseConnection connection, String name, String newName)
	{
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(592), name, newName); //$NON-NLS-1$
	}

	// ---------------------------------------------
	public CreateViewAction(DatabaseSchema schema, String name)
	{
		super(schema, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(592), name); //$NON-NLS-1$
	}

	// ---------------------------------------------
	/**
	 * Check all conditions to validate the parameters for this <code>execute()</code> method.
	 * @return An <code>DatabaseCommandResult</code> object with the status of the operation.
	 */
	private DatabaseCommandResult resolveViewSource()
	{
		// Each check that fails adds one message and returns immediately. Status 0 is set only at
		// the end, when every check has passed.
		result = new DatabaseCommandResult();
		if (getTargetName() == null || getTargetName().length() == 0)
		{
			result.addMessage(MessageBundle.getMessage(940));
			return result;
		}
		String tableName = getTargetName();
		// An owner that differs from the target name, ignoring case, is shown as "owner <852>
		// target" in later messages.
		if (getOwnerName() != null && !getOwnerName().toUpperCase().equals(getTargetName().toUpperCase()))
			tableName = getOwnerName() + " " + MessageBundle.getMessage(852) + " " + getTargetName(); //$NON-NLS-1$
		if (getParentSchema() == null)
		{
			result.addMessage(MessageBundle.getMessage(592) + " " + getTargetName() + " " + MessageBundle.getMessage(900)); //$NON-NLS-1$
			return result;
		}
		if (getParentSchema().getName() == null || getParentSchema().getName().length() == 0)
		{
			result.addMessage(MessageBundle.getMessage(592) + " " + getTargetName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$
			return result;
		}
		String checkName = getTargetName();
		// When the owner differs, the target name must not already be used by a table or a view in
		// the schema. The view that gets edited is then the one named by the owner, not the
		// target.
		if (getOwnerName() != null && !getOwnerName().toUpperCase().equals(getTargetName().toUpperCase()))
		{
			if (!getOwnerName().toUpperCase().equals(getTargetName().toUpperCase()))
			{
				if (DatabaseTable.getDatabaseTable(getParentSchema().getChildren(), getTargetName()) != null)
				{
					result.addMessage(MessageBundle.getMessage(592) + " " + getTargetName() + " " + MessageBundle.getMessage(901)); //$NON-NLS-1$
					return result;
				}
				if (DatabaseView.findByName(getParentSchema().getChildren(), getTargetName()) != null)
				{
					result.addMessage(MessageBundle.getMessage(592) + " " + getTargetName() + " " + MessageBundle.getMessage(901)); //$NON-NLS-1$
					return result;
				}
			}
			checkName = getOwnerName();
		}
		DatabaseView view = DatabaseView.findByName(getParentSchema().getChildren(), checkName);
		if (view == null)
		{
			result.addMessage(MessageBundle.getMessage(592) + " " + checkName + " " + MessageBundle.getMessage(904)); //$NON-NLS-1$
			return result;
		}
		// The view is stored on the result before the parent check, so a failed result can still
		// carry it.
		result.setObject(view);
		if (!(view.getParent() instanceof DatabaseSchema))
		{
			result.addMessage(MessageBundle.getMessage(592) + " " + tableName + " " + MessageBundle.getMessage(942) + "->" + view.getParent().getClass().getName()); //$NON-NLS-1$
			return result;
		}
		// status 0: all checks passed
		result.setStatus(0);
		return result;
	}

	// ---------------------------------------------
	/**
	 * Build the status message for this action
	 * @return An <code>DatabaseCommandResult</code> object with the status of the operation.
	 */
	public DatabaseCommandResult buildStatus()
	{
		// Unlike the check above, this name comparison is case-sensitive. It only affects the text
		// of the status message.
		result = resolveViewSource();
		String tableName = null;
		if (getTargetName() != null && getTargetName().length() != 0)
		{
			tableName = getTargetName();
			if (getOwnerName() != null && !getOwnerName().equals(getTargetName()))
				tableName = getOwnerName() + " " + MessageBundle.getMessage(852) + " " + getTargetName(); //$NON-NLS-1$
		}
		else if (getOwnerName() != null && getOwnerName().length() != 0)
			tableName = getOwnerName();
		if (result.getStatus() == 0)
		{
			result.addMessage(MessageBundle.getMessage(592) + " " + tableName + " " + MessageBundle.getMessage(896)); //$NON-NLS-1$
		}
		else
		{
			result.addMessage(MessageBundle.getMessage(592) + (tableName != null ? " " + tableName + " " : " ") + MessageBundle.getMessage(897)); //$NON-NLS-1$
		}
		return result;
	}

	// ---------------------------------------------
	/**
	 * Applies this action's name and comment to the view found in the parent schema.
	 * @return An <code>DatabaseCommandResult</code> object with the status of the operation.
	 */
	public DatabaseCommandResult createView()
	{
		undoCommand = null;
		// The method returns early only when the status is 1. The view is then set to 1 again
		// until every field has been applied.
		result = resolveViewSource();
		// status 1: a check failed
		if (result.getStatus() == 1)
			return result;
		result.setStatus(1);
		DatabaseView newView = (DatabaseView)result.getObject();
		// The view is renamed to the target, and its previous name is set to the same value. After
		// this, the old and new names match.
		newView.setName(getTargetName());
		newView.setPreviousName(getTargetName());
		// The command carries only the name and the comment; the view's other settings stay as they
		// are.
		newView.setDescription(getDescription());
		result.addMessage(MessageBundle.getMessage(592) + " " + getTargetName() + " " + MessageBundle.getMessage(744)); //$NON-NLS-1$
		result.setStatus(0);
		// The schema is validated only after a successful update. No undo command is recorded for
		// this action.
		getParentSchema().validate();
		return result;
	}

  //---------------------------------------------

  //---------------------------------------------
  /**
   * Dispose this action.
   */
  public void dispose()
  {
  }
  //---------------------------------------------

}
