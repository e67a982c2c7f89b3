package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Workspace operation that opens one project. Failures are logged rather than thrown.
 */
public final class ProjectOpenOperation extends WorkspaceModifyOperation {

	public final ProjectOpenListener owner;
	private final IProject project;

	/**
	 * Creates an operation that opens the given project.
	 *
	 * @param owner the listener that created this operation
	 * @param project the project to open
	 */
	public ProjectOpenOperation(ProjectOpenListener owner, IProject project) {
		this.owner = owner;
		this.project = project;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.ui.actions.WorkspaceModifyOperation#execute(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void execute(IProgressMonitor monitor) {
		try {
			project.open(monitor);
		} catch (CoreException e) {
			DatabasePlugin.log(MessageBundle.getMessage(568)+"->"+project.getName(), e);
		}finally{
			// done is called on the monitor whether the open worked or not.
			monitor.done();
		}
	}
}
