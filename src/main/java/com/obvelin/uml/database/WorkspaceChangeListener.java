package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.WorkspaceDatabase;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * Keeps the database model in step with the workspace. After each build the changed database
 * files are sorted by a DatabaseResourceScanner: removed files are taken out of their connections,
 * moved or renamed files are followed, and added or edited connection and schema files are
 * (re)loaded. When a project is about to close, its connections leave the WorkspaceDatabase.
 * <p>
 * The delta is read while the event is delivered; the model is updated afterwards in the UI
 * thread, since that work writes files and refreshes the Database Explorer views.
 */
public class WorkspaceChangeListener implements IResourceChangeListener {

	public void resourceChanged(IResourceChangeEvent event) {
		// A PRE_CLOSE event has no delta; its resource is the closing project.
		if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
			projectClosing(event.getResource());
		} else if (event.getDelta() != null) {
			final DatabaseResourceScanner scanner = new DatabaseResourceScanner();
			try {
				event.getDelta().accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) {
						classify(scanner, delta);
						// Returning true makes the visitor go into children, so files inside an
						// added or removed folder are reached.
						return true;
					}
				});
			} catch (CoreException e) {
				// If the walk fails, nothing is processed, not even the deltas already classified.
				DatabasePlugin.log(MessageBundle.getMessage(1018), e);
				return;
			}
			// The scanner is filled completely before this is queued. After that, only the UI
			// thread touches it.
			DatabasePlugin.getStandardDisplay().asyncExec(new Runnable() {
				public void run() {
					scanner.processPaths();
					scanner.resolveRegisteredResources();
					scanner.openCollectedResources();
				}
			});
		}
	}

	/**
	 * Files removed for good are recorded as removed, files that arrived by a move or rename are
	 * recorded with the path they came from, and files added or whose content changed are
	 * recorded for loading. The other side of a move needs nothing.
	 */
	private void classify(DatabaseResourceScanner scanner, IResourceDelta delta) {
		IResource resource = delta.getResource();
		switch (delta.getKind()) {
		case IResourceDelta.REMOVED:
			// A removal flagged MOVED_TO is the old side of a move. The move is handled once, from
			// its ADDED side.
			if ((delta.getFlags() & IResourceDelta.MOVED_TO) == 0) {
				scanner.classifyResource(resource);
			}
			break;
		case IResourceDelta.ADDED:
			if ((delta.getFlags() & IResourceDelta.MOVED_FROM) != 0) {
				// The moved-from path is the full workspace path the file had before the move or
				// rename.
				scanner.classifyResourceAt(resource, delta.getMovedFromPath());
			} else {
				scanner.collectLoadableResource(resource);
			}
			break;
		case IResourceDelta.CHANGED:
			// A change without the CONTENT flag, such as a marker change or a change only in a
			// child, loads nothing.
			if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
				scanner.collectLoadableResource(resource);
			}
			break;
		}
	}

	/**
	 * The connections of a closing project are taken out of the WorkspaceDatabase; they are
	 * loaded again when the project is opened, its files then being reported as added.
	 */
	private void projectClosing(final IResource project) {
		DatabasePlugin.getStandardDisplay().asyncExec(new Runnable() {
			public void run() {
				List connections = WorkspaceDatabase.getInstance().getChildren();
				for (int i = 0; i < connections.size(); i++) {
					DatabaseConnection connection = (DatabaseConnection) connections.get(i);
					// IPath.isPrefixOf compares whole segments. For example, /p is a prefix of
					// /p/db/a but not of /p2/db/a.
					if (project.getFullPath().isPrefixOf(connection.getFullPath2())) {
						WorkspaceDatabase.removeByPath(connection.getFullPath2());
					}
				}
				DatabaseExplorer.refreshAllViews();
			}
		});
	}
}
