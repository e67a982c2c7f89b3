package com.obvelin.uml.database;

/**
 * Gives an index of a table of the diagram the name and unique flag given; undo gives it back its
 * original ones.
 */
public class ModifyIndexCommand extends IndexCommandBase {

	public ModifyIndexCommand() {
		setLabel(UiMessages.getMessage(342));
	}

	@Override
	public CommandResult createResult() {
		RenameIndexCommand command = new RenameIndexCommand(getTable(), name);
		command.setOldName(originalName);
		command.setUnique(unique);
		return command;
	}

	@Override
	public CommandResult createUndoResult() {
		// This reverses createResult: it renames from name back to originalName and restores
		// originalUnique.
		RenameIndexCommand command = new RenameIndexCommand(getTable(), originalName);
		command.setOldName(name);
		command.setUnique(originalUnique);
		return command;
	}
}
