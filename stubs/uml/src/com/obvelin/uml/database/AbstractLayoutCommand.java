package com.obvelin.uml.database;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.commands.Command;

/**
 * Stand-in for the host UML modeller's base of a command laying a diagram out, which is not
 * available: running (and running again after an undo) lays the diagram out (executeLayout); the
 * subclass takes the layout back in undo.
 */
public abstract class AbstractLayoutCommand extends Command {

	public AbstractLayoutCommand() {
	}

	/**
	 * Lays the diagram out, telling the monitor of its progress.
	 */
	public abstract void executeLayout(IProgressMonitor progressMonitor);

	@Override
	public void execute() {
		executeLayout(new NullProgressMonitor());
	}
}
