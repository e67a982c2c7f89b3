package com.obvelin.uml.database;

/**
 * Gives a Torque id-method parameter of a table of the diagram the name and value given (renaming
 * it from its original name); undo gives it back its original name and value.
 */
public class IdMethodParameterCommand extends TableEditBase {

	private String originalName;

	private String originalValue;

	private String value;

	public IdMethodParameterCommand() {
		setLabel(UiMessages.getMessage(286));
	}

	/**
	 * The parameter's name before the edit.
	 */
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public CommandResult createResult() {
		// The inherited name is the new name; the parameter is renamed from originalName to it and
		// given value.
		return createRename(originalName, name, value);
	}

	@Override
	public CommandResult createUndoResult() {
		// Undo swaps the names: it renames from the new name back to originalName and restores
		// originalValue.
		return createRename(name, originalName, originalValue);
	}

	private CommandResult createRename(String from, String to, String toValue) {
		TorqueIdParameterOperation command = new TorqueIdParameterOperation(getTable(), to);
		command.setOldName(from);
		command.setItemValue(toValue);
		return command;
	}

	@Override
	public void onSave() {
		super.onSave();
		// The table's model is refreshed after both save and update.
		editModel.refresh();
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		editModel.refresh();
	}
}
