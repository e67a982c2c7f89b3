/*
 * Renames an index on a table and also applies the command's unique flag. validate5 checks the
 * request and finds the index, checkChange turns that check into a preview message, and execute
 * applies the change. Each of these calls replaces the inherited result field, and status 0 marks
 * success.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseTable;

public class RenameIndexCommand extends DatabaseNamedCommand {
	public RenameIndexCommand() {
		super(MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(741));
	}
	public RenameIndexCommand(DatabaseConnection connection) {
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(741));
	}
	public RenameIndexCommand(DatabaseConnection connection, String newName) {
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(741), newName);
	}
	public RenameIndexCommand(DatabaseConnection connection, String newName, String oldName) {
		super(connection, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(741), newName,
				oldName);
	}
	public RenameIndexCommand(DatabaseTable view, String newName) {
		super(view, MessageBundle.getMessage(1982) + " " + MessageBundle.getMessage(741), newName);
	}
	public void dispose() {
	}
	/**
	 * Only a request that passes every check gets status 0. Any failing check returns the new
	 * result carrying just its message.
	 */
	private DatabaseCommandResult validate5() {
		result = new DatabaseCommandResult();
		if (getNewName() == null || getNewName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(934));
			return result;
		}
		String detail = null;
		// Names that differ only in case produce no detail text here.
		if (!(getOldName() == null || getOldName().toUpperCase().equals(getNewName().toUpperCase()))) {
			detail = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
		}
		if (getTable() == null) {
			result.addMessage(MessageBundle.getMessage(741) + " " + getNewName() + " "
					+ MessageBundle.getMessage(900));
			return result;
		}
		if (getTable().getName() == null || getTable().getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(741) + " " + getNewName() + "->"
					+ MessageBundle.getMessage(898) + " "
					+ MessageBundle.getMessage(899));
			return result;
		}
		String lookup = getNewName();
		// When the old name differs from the new one, the index is looked up under the old name. A
		// change of case only, such as idx_a to IDX_A, skips the duplicate-name check.
		if (getOldName() != null && !getOldName().equals(getNewName())) {
			if (!getOldName().toUpperCase().equals(getNewName().toUpperCase())
					&& DatabaseIndex.findIndex(getTable().getIndexes(), getNewName()) != null) {
				result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->"
						+ MessageBundle.getMessage(741) + " " + getNewName() + " "
						+ MessageBundle.getMessage(901));
				return result;
			}
			lookup = getOldName();
		}
		DatabaseIndex index = DatabaseIndex.findIndex(getTable().getIndexes(), lookup);
		if (index == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->"
					+ MessageBundle.getMessage(741) + " " + lookup + " "
					+ MessageBundle.getMessage(904));
			return result;
		}
		// The index is stored before the parent check, so that failure still returns it in the
		// result.
		result.setObject(index);
		if (!(index.getParent() instanceof DatabaseTable)) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->"
					+ MessageBundle.getMessage(741) + " " + detail + " "
					+ MessageBundle.getMessage(902) + "->" + index.getParent().getClass().getName());
			return result;
		}
		result.setStatus(0);
		return result;
	}
	@Override
	public DatabaseCommandResult checkChange() {
		result = validate5();
		// detail is the old name when no new name is given and the new name when both match.
		// Otherwise it is the old and new names joined by a message.
		String detail = null;
		if (getNewName() == null || getNewName().length() == 0) {
			if (!(getOldName() == null || getOldName().length() == 0)) {
				detail = getOldName();
			}
		} else {
			detail = getNewName();
			if (!(getOldName() == null || getOldName().equals(getNewName()))) {
				detail = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
			}
		}
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->"
					+ MessageBundle.getMessage(741) + " " + detail + " " + MessageBundle.getMessage(896));
			return result;
		}
		// The failure message guards against a missing table or table name, since validate5 may
		// have stopped before finding either.
		result.addMessage(MessageBundle.getMessage(590)
				+ (getTable() == null || getTable().getName() == null ? " " : " " + getTable().getName() + " ") + "->"
				+ MessageBundle.getMessage(741) + (detail == null ? " " : " " + detail + " ")
				+ MessageBundle.getMessage(897));
		return result;
	}
	public DatabaseCommandResult execute() {
		// The inherited object is cleared before validating.
		object = null;
		result = validate5();
		// Status 1 from validation ends the run with no change made.
		if (result.getStatus() == 1)
			return result;
		String detail = null;
		if (getOldName() == null || getOldName().equals(getNewName())) {
			detail = getNewName();
		} else {
			detail = getOldName() + " " + MessageBundle.getMessage(852) + " " + getNewName();
		}
		// Status stays 1 while the index is changed and becomes 0 only after the change is
		// complete.
		result.setStatus(1);
		DatabaseIndex index = (DatabaseIndex) result.getObject();
		index.setUnique(isUnique());
		index.setName(getNewName());
		// The previous name is set to the new name as well, so both names match after the rename.
		index.setPreviousName(getNewName());
		result.addMessage(MessageBundle.getMessage(590) + " " + getTable().getName() + "->"
				+ MessageBundle.getMessage(741) + " " + detail + " "
				+ MessageBundle.getMessage(744));
		result.setStatus(0);
		// The owning schema is validated after the change.
		getTable().getSchema().validate();
		return result;
	}
}
