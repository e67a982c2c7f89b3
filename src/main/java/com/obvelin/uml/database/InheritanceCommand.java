package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;

/**
 * Gives a Torque inheritance of a column of a table of the diagram the name, class and extends
 * values given, the column and the inheritance being found under their original names; undo gives
 * the inheritance back its previous values.
 */
public class InheritanceCommand extends AbstractColumnEditor {

	private String name;

	private String previousName;

	private String className;

	private String previousClassName;

	private String extendsValue;

	private String previousExtends;

	/**
	 * The name of the column holding the inheritance.
	 */
	public void setOriginalName(String originalName) {
		// The original name is used to find the column. The other setters apply only to the
		// inheritance.
		setColumnName(originalName);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreviousName(String previousName) {
		this.previousName = previousName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPreviousClassName(String previousClassName) {
		this.previousClassName = previousClassName;
	}

	public void setExtends(String extendsValue) {
		this.extendsValue = extendsValue;
	}

	public void setPreviousExtends(String previousExtends) {
		this.previousExtends = previousExtends;
	}

	@Override
	public CommandResult createResult() {
		// Goes from the previous name to the new one, with the new class and extends values.
		return createRename(previousName, name, className, extendsValue);
	}

	@Override
	public CommandResult createUndoResult() {
		// Swaps the two names and uses the previous class and extends values.
		return createRename(name, previousName, previousClassName, previousExtends);
	}

	private CommandResult createRename(String from, String to, String torqueClass, String torqueExtends) {
		// A column no longer found under its name leaves a command that fails with its message.
		DatabaseColumn column = getColumn();
		RenameInheritanceCommand command = column != null ? new RenameInheritanceCommand(column, to)
				: new RenameInheritanceCommand();
		command.setOldName(from);
		// Set on both forms, so the command built without a column also carries the new name.
		command.setNewName(to);
		command.setTorqueClass(torqueClass);
		command.setTorqueExtends(torqueExtends);
		return command;
	}
}
