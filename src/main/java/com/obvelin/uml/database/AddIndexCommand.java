package com.obvelin.uml.database;

/**
 * Makes an index of a table of the diagram, with the name and unique flag given and no columns;
 * undo removes it.
 */
public class AddIndexCommand extends IndexCommandBase {

	public AddIndexCommand() {
		setLabel(UiMessages.getMessage(341));
	}

	@Override
	public CommandResult createResult() {
		// The index is made with no columns; only the name and unique flag come from this command.
		CreateIndexCommand2 command = new CreateIndexCommand2(getTable(), name);
		command.setUnique(unique);
		return command;
	}

	/**
	 * The command removing the index, as deleting an index from the diagram does.
	 */
	@Override
	public CommandResult createUndoResult() {
		return new CreateIndexCommand(getTable(), name);
	}
}
