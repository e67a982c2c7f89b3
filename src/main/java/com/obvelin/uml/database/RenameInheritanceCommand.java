/*
 * Command that renames a column's Torque inheritance entry and sets its class and extends values.
 * validate2 checks the new name, the column, that the new name is free and that the entry exists
 * under its old name, storing the found entry in the result; check turns that outcome into a
 * summary message, and execute applies the change and revalidates the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

public class RenameInheritanceCommand extends ConnectionCommand {

	public RenameInheritanceCommand() {
		// Every constructor passes the same description built from two messages; the variants
		// differ only in what else they hand the superclass.
		super(MessageBundle.getMessage(1982) + " "
				+ MessageBundle.getMessage(1218));
	}

	public RenameInheritanceCommand(DatabaseConnection connection) {
		super(connection, MessageBundle.getMessage(1982) + " "
				+ MessageBundle.getMessage(1218));
	}

	public RenameInheritanceCommand(DatabaseConnection connection, String label) {
		super(connection, MessageBundle.getMessage(1982) + " "
				+ MessageBundle.getMessage(1218), label);
	}

	public RenameInheritanceCommand(DatabaseConnection connection,
			String parentPath, String label) {
		super(connection, MessageBundle.getMessage(1982) + " "
				+ MessageBundle.getMessage(1218),
				parentPath, label);
	}

	public RenameInheritanceCommand(DatabaseColumn column, String label) {
		super(column, MessageBundle.getMessage(1982) + " "
				+ MessageBundle.getMessage(1218), label);
	}

	/**
	 * Checks the rename and looks up the inheritance to rename.
	 */
	private DatabaseCommandResult validate2() {
		result = new DatabaseCommandResult();

		// An empty or missing new name fails here, before the column or any entry is looked at.
		if (getNewName() == null || getNewName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(1219));
			return result;
		}

		// Inheritance Renamed (WWW -> XYZ)
		String name = null;
		// name is built only when the rename changes more than letter case, for example previous
		// ABC and new XYZ; for ABC to abc, or with no previous name, it stays null. It is used
		// only in the wrong-parent message.
		if (getPreviousName() != null
				&& !getPreviousName().toUpperCase().equals(
						getNewName().toUpperCase())) {
			name = getPreviousName() + " "
					+ MessageBundle.getMessage(852) + " "
					+ getNewName();
		} else {
			name = null;
		}

		// Did we get an edited object?
		if (getColumn() == null) {
			result.addMessage(MessageBundle
					.getMessage(1218)
					+ " "
					+ getNewName()
					+ " "
					+ MessageBundle.getMessage(900));
			return result;
		}
		if (getColumn().getName() == null
				|| getColumn().getName().length() == 0) {
			result.addMessage(MessageBundle
					.getMessage(1218)
					+ " "
					+ getNewName()
					+ "->"
					+ MessageBundle.getMessage(898)
					+ " "
					+ MessageBundle.getMessage(899));
			return result;
		}

		// Lookup rule: previous ABC and new XYZ checks that XYZ is free and then looks up ABC;
		// previous ABC and new abc skips the free-name check but still looks up ABC; no previous
		// name, or an identical one, looks up the new name itself.
		String lookupName = getNewName();

		// Are we renaming into a new name?
		if (getPreviousName() != null && !getPreviousName().equals(getNewName())) {
			// Is the previous name different from the new one (not including
			// case)?
			if (!getPreviousName().toUpperCase().equals(
					getNewName().toUpperCase())) {
				// Is the new name unique?
				DatabaseTorqueColumnInheritance inheritance = DatabaseTorqueColumnInheritance
						.findByName(getColumn()
								.getTorqueColumnInheritances(), getNewName());
				if (inheritance != null) {
					result.addMessage(MessageBundle
							.getMessage(620)
							+ " "
							+ getColumn().getName()
							+ "->"
							+ MessageBundle.getMessage(1218)
							+ " "
							+ getNewName()
							+ " "
							+ MessageBundle
									.getMessage(901));
					return result;
				}
			}
			lookupName = getPreviousName();
		}

		// Find the original tc
		DatabaseTorqueColumnInheritance inheritance = DatabaseTorqueColumnInheritance
				.findByName(getColumn().getTorqueColumnInheritances(),
						lookupName);
		if (inheritance == null) {
			result.addMessage(MessageBundle
					.getMessage(620)
					+ " "
					+ getColumn().getName()
					+ "->"
					+ MessageBundle.getMessage(1218)
					+ " "
					+ lookupName
					+ " "
					+ MessageBundle.getMessage(904));
			return result;
		}
		// Save away the tc for later commands
		result.setObject(inheritance);

		// The entry's parent must be a column; otherwise the message names the parent's actual
		// class.
		if (!(inheritance.getParent() instanceof DatabaseColumn)) {
			result.addMessage(MessageBundle
					.getMessage(620)
					+ " "
					+ getColumn().getName()
					+ "->"
					+ MessageBundle.getMessage(1218)
					+ " "
					+ name
					+ " "
					+ MessageBundle.getMessage(902)
					+ "->" + inheritance.getParent().getClass().getName());
			return result;
		}
		// Status 0 marks success; execute reads this status before it casts the stored object.
		result.setStatus(0);
		return result;
	}

	public DatabaseCommandResult check() {
		// check reuses validate2 and only adds a summary line; it changes no model data.
		result = validate2();

		// The name to report: NEW or PREVIOUS=>NEW
		String label = null;
		// Report label: an empty new name gives the previous name or null; previous A and new B
		// give A, the 852 message, then B; otherwise the new name alone. Unlike validate2, case
		// counts here, so ABC to abc is reported as a rename.
		if (getNewName() == null || getNewName().length() == 0) {
			if (getPreviousName() == null || getPreviousName().length() == 0) {
				label = null;
			} else {
				label = getPreviousName();
			}
		} else {
			label = getNewName();
			if (getPreviousName() == null
					|| getPreviousName().equals(getNewName())) {
				label = getNewName();
			} else {
				label = getPreviousName() + " "
						+ MessageBundle.getMessage(852) + " "
						+ getNewName();
			}
		}

		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle
					.getMessage(620)
					+ " "
					+ getColumn().getName()
					+ "->"
					+ MessageBundle.getMessage(1218)
					+ " "
					+ label + " " + MessageBundle.getMessage(896));
		} else {
			// The column name and label are added only when present, so a failure with no column
			// still yields a readable message.
			result.addMessage(MessageBundle
					.getMessage(620)
					+ ((getColumn() != null && getColumn().getName() != null) ? " "
							+ getColumn().getName() + " " : " ")
					+ "->"
					+ MessageBundle.getMessage(1218)
					+ ((label != null) ? " " + label + " " : " ")
					+ MessageBundle.getMessage(897));
		}
		return result;
	}

	public DatabaseCommandResult execute() {
		// Null everything
		target = null;
		result = validate2();
		// Execution continues only past status 1; the cast below reads the entry that validate2
		// stores on its success path.
		if (result.getStatus() == 1) {
			// Result already set
			return result;
		}
		String label = null;
		if (getPreviousName() != null && !getPreviousName().equals(getNewName())) {
			label = getPreviousName() + " "
					+ MessageBundle.getMessage(852) + " "
					+ getNewName();
		} else {
			label = getNewName();
		}
		// Status stays 1 while the entry is changed and returns to 0 only after all four setters
		// and the message; the schema is validated after that.
		result.setStatus(1);
		DatabaseTorqueColumnInheritance inheritance = (DatabaseTorqueColumnInheritance) result
				.getObject();
		inheritance.setTorqueClass(getTorqueClass());
		inheritance.setTorqueExtends(getTorqueExtends());
		inheritance.setName(getNewName());
		// The previous name is set to the new name too, so a following rename starts from this
		// name.
		inheritance.setPreviousName(getNewName());
		result.addMessage(MessageBundle
				.getMessage(620)
				+ " "
				+ getColumn().getName()
				+ "->"
				+ MessageBundle.getMessage(1218)
				+ " "
				+ label + " " + MessageBundle.getMessage(744));
		result.setStatus(0);
		getColumn().getSchema().validate();
		return result;
	}

	public void dispose() {
	}
}
