package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.gef.commands.Command;

/**
 * A diagram command that makes its change on the database model through a model command: execute
 * runs the command createResult builds; undo runs the command that run left to undo it (the model
 * commands that remove an element leave one), or else the one createUndoResult builds. onSave
 * follows a successful execute and onUpdate a successful undo; a failed run changes nothing and
 * its messages are logged.
 */
public abstract class AbstractEditModel extends Command {

	/**
	 * Result of the last execute or undo.
	 */
	protected DatabaseCommandResult result;

	/**
	 * The model command the last execute left to undo it, or null.
	 */
	private CommandResult undoCommand;

	/**
	 * Whether the last execute made its change, so that undo has one to take back.
	 */
	private boolean executed;

	public AbstractEditModel() {
		super();
	}

	public AbstractEditModel(String label) {
		super(label);
	}

	/**
	 * Builds the model command that makes the change.
	 */
	public abstract CommandResult createResult();

	/**
	 * Builds the model command that takes the change back, where the change leaves none.
	 */
	public abstract CommandResult createUndoResult();

	/**
	 * Whether the command can run; what GEF asks through canExecute.
	 */
	public boolean isExecutable() {
		return true;
	}

	@Override
	public boolean canExecute() {
		return isExecutable();
	}

	@Override
	public void execute() {
		doExecute();
	}

	@Override
	public void undo() {
		doUndo();
	}

	public void doExecute() {
		CommandResult command = createResult();
		result = command.execute();
		// Only status 0 counts as success. Any other status leaves executed false, so a later undo
		// does nothing.
		executed = result.getStatus() == 0;
		if (executed) {
			// The model command's own undo command is kept, and doUndo prefers it to
			// createUndoResult.
			undoCommand = command.undoCommand;
			onSave();
		} else {
			reportFailure(result);
		}
	}

	/**
	 * Takes back the last execute; nothing happens when it failed.
	 */
	public void doUndo() {
		// An execute that failed, or that was already undone, leaves nothing to take back.
		if (!executed) {
			return;
		}
		CommandResult command = undoCommand != null ? undoCommand : createUndoResult();
		result = command.execute();
		if (result.getStatus() == 0) {
			// A second undo now does nothing until execute runs again. GEF's default redo calls
			// execute, which builds a fresh command through createResult.
			executed = false;
			undoCommand = null;
			onUpdate();
		} else {
			// A failed undo keeps executed and undoCommand, so the undo can be tried again.
			reportFailure(result);
		}
	}

	/**
	 * Called after execute made its change.
	 */
	public void onSave() {
	}

	/**
	 * Called after undo took the change back.
	 */
	public void onUpdate() {
	}

	/**
	 * Logs the messages of a failed run.
	 */
	public void reportFailure(DatabaseCommandResult result) {
		DatabasePlugin.log(result);
	}

	@Override
	public void dispose() {
		// The executed flag is kept, so an undo after dispose builds its command with
		// createUndoResult.
		result = null;
		undoCommand = null;
	}
}
