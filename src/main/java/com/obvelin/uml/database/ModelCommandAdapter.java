package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;

/**
 * A diagram command on the database model, run on the editor's command stack: the adapter does,
 * undoes and redoes what the model command does, under its label.
 */
public class ModelCommandAdapter extends Command {

	private AbstractEditModel command;

	public ModelCommandAdapter(AbstractEditModel command) {
		// The label is read once here; a later change of the model command's label is not shown.
		super(command.getLabel());
		this.command = command;
	}

	@Override
	public boolean canExecute() {
		return command.canExecute();
	}

	@Override
	public boolean canUndo() {
		return command.canUndo();
	}

	@Override
	public void execute() {
		command.execute();
	}

	@Override
	public void undo() {
		command.undo();
	}

	@Override
	public void redo() {
		command.redo();
	}

	@Override
	public void dispose() {
		command.dispose();
		// Dropped after dispose, so any later call on the adapter throws NullPointerException.
		command = null;
	}
}
