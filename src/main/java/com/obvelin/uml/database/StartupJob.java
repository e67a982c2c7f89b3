package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.EclipseDatabase;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Loads the database model in the background when the plug-in starts: the bookmarks, the
 * connections kept in the plug-in's state location (EclipseDatabase) and the connection files of
 * the open projects (WorkspaceDatabase). The Database Explorer views are refreshed afterwards.
 */
public class StartupJob extends Job {

	public StartupJob() {
		super(MessageBundle.getMessage(58));
	}

	protected IStatus run(IProgressMonitor monitor) {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		// There is one unit for the bookmarks, one for EclipseDatabase and one per project. Three
		// projects give 5.
		monitor.beginTask(getName(), projects.length + 2);
		try {
			// Reads the bookmarks file.
			DatabaseBookmarks.getInstance();
			monitor.worked(1);
			// This is called for the loading it starts; the children are not used here.
			EclipseDatabase.getInstance().getChildren();
			monitor.worked(1);
			for (int i = 0; i < projects.length; i++) {
				// Cancelling is noticed only between projects. It returns before the views are
				// refreshed.
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				// Every connection file found is loaded and registered with the WorkspaceDatabase.
				if (projects[i].isOpen()) {
					DatabaseConnectionHelper.findConnections(projects[i]);
				}
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		// The views are refreshed on the display thread, because this job runs in the background.
		DatabasePlugin.getStandardDisplay().asyncExec(new Runnable() {
			public void run() {
				DatabaseExplorer.refreshAllViews();
			}
		});
		return Status.OK_STATUS;
	}
}
