/*
 * Adds a new Torque id-method parameter with a given name to a table of the schema model.
 * validateParameter requires a non-empty name and a table with a non-empty name, and it rejects a
 * name already used by a parameter of that table. checkExecute only reports the outcome of that
 * check, while execute creates the parameter, adds it to the table and revalidates the schema.
 * Both store their outcome in the shared result field.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;

public class CreateTorqueIdParameterCommand extends DatabaseTableItem {

	public CreateTorqueIdParameterCommand() {
		super(MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(1163)); //$NON-NLS-1$
	}
	
	public CreateTorqueIdParameterCommand(DatabaseConnection connection) {
		super(connection, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(1163)); //$NON-NLS-1$
	}

	public CreateTorqueIdParameterCommand(DatabaseConnection connection, String name) {
		super(connection, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(1163), name); //$NON-NLS-1$
	}

	public CreateTorqueIdParameterCommand(DatabaseTable table, String name) {
		super(table, MessageBundle.getMessage(1980) + " " + MessageBundle.getMessage(1163), name); //$NON-NLS-1$
	}

	/**
	 * Stops at the first failing check with one message, and only the last step sets status 0; a
	 * name already present counts as a failure, so the same parameter cannot be added twice.
	 */
	private DatabaseCommandResult validateParameter() {
		result = new DatabaseCommandResult();
		if (getItemName() == null || getItemName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(1164));
			return result;
		}
		if (getTable() == null) {
			result.addMessage(MessageBundle.getMessage(1163) + " " + getItemName() + " " + MessageBundle.getMessage(900)); //$NON-NLS-1$ //$NON-NLS-2$
			return result;
		}
		if (getTable().getName() == null || getTable().getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(1163) + " " + getItemName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return result;
		}
		DatabaseTorqueIdMethodParameter parameter = DatabaseTorqueIdMethodParameter.findByName(getTable().getTorqueIdMethodParameters(), getItemName());
		if (parameter != null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + getItemName() + " " + MessageBundle.getMessage(901)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return result;
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * Appends a success or failure summary after any message from the check; on failure a null
	 * table name is left out entirely and a null parameter name is replaced by a space.
	 */
	public DatabaseCommandResult checkExecute() {
		result = validateParameter();
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + getItemName() + " " + MessageBundle.getMessage(892)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			result.addMessage(MessageBundle.getMessage(590) + (getTable() == null || getTable().getName() == null ? "" : (" " + getTable().getName())) + "->" + MessageBundle.getMessage(1163) + (getItemName() == null ? " " : (" " + getItemName() + " ")) + MessageBundle.getMessage(893)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		}
		return result;
	}

	/**
	 * undoCommand is cleared and not set again here. Status 1 is set before the add so the result
	 * stays a failure unless addChildren returns true; only then is the new parameter stored as
	 * the result object.
	 */
	public DatabaseCommandResult execute() {
		undoCommand = null;
		result = validateParameter();
		if (result.getStatus() == 1) {
			return result;
		}
		result.setStatus(1);
		DatabaseTorqueIdMethodParameter parameter = new DatabaseTorqueIdMethodParameter(getTable(), getItemName());
		// The value is set before the parameter is added, so the table receives it complete.
		parameter.setValue(getLabel());
		if (getTable().addChildren(parameter)) {
			result.setObject(parameter);
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + getItemName() + " " + MessageBundle.getMessage(624)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			result.setStatus(0);
			getTable().getSchema().validate();
		} else {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->" + MessageBundle.getMessage(1163) + " " + getItemName() + " " + MessageBundle.getMessage(623)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return result;
	}
	
	public void dispose() {
	}
}
