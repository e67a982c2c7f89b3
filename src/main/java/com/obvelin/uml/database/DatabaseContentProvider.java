package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.database.external.model.PluginTemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

/**
 * Content of the database explorer. The model input shows the workspace projects, the root of the
 * plug-in's own connections and the root of the user's Velocity templates; a project or folder shows its folders and its connection files as
 * connections; a model object shows its children (connection: schemas, SQL, diagrams, ...; schema:
 * tables, views, domains; table: columns, indexes, keys). Workspace changes that add or remove
 * projects, folders or connection files refresh the containers concerned.
 */
public class DatabaseContentProvider implements ITreeContentProvider, IResourceChangeListener {

	private TreeViewer viewer;

	private Object input;

	public DatabaseContentProvider() {
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof DatabaseModel) {
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			// Projects come first, then the plug-in's connection root, then the template root: two
			// slots beyond the projects.
			Object[] result = new Object[projects.length + 2];
			System.arraycopy(projects, 0, result, 0, projects.length);
			result[projects.length] = EclipseDatabase.getInstance();
			result[projects.length + 1] = PluginTemplate.getInstance();
			return result;
		}
		if (parentElement instanceof IContainer) {
			return getContainerChildren((IContainer) parentElement);
		}
		if (parentElement instanceof DatabaseObject) {
			return ((DatabaseObject) parentElement).getChildren().toArray();
		}
		// Elements of any other kind get an empty array, never null.
		return new Object[0];
	}

	/**
	 * Folders, and the connection of each connection file that loads; a closed project has none.
	 */
	private Object[] getContainerChildren(IContainer container) {
		// A closed project is not accessible, and members() on it would throw.
		if (!container.isAccessible()) {
			return new Object[0];
		}
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException e) {
			// The failure is logged and the container shows as empty, so the tree still opens.
			DatabasePlugin.log(MessageBundle.getMessage(1009), e);
			return new Object[0];
		}
		List children = new ArrayList();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IContainer) {
				children.add(members[i]);
			} else if (isConnectionFile(members[i])) {
				// A connection file whose connection does not load (null) is left out.
				DatabaseConnection connection = DatabaseConnectionHelper.getConnection(members[i]);
				if (connection != null) {
					children.add(connection);
				}
			}
		}
		return children.toArray();
	}

	/**
	 * A connection file is named "*.&lt;connection extension&gt;", optionally followed by the XML
	 * suffix.
	 */
	private static boolean isConnectionFile(IResource resource) {
		if (!(resource instanceof IFile)) {
			return false;
		}
		String name = resource.getName();
		// For a connection extension d, "a.d" and "a.d.<separator token>" match, but "a.d2" does
		// not.
		return name.endsWith("." + DatabaseConnection.DEFAULT_NAME + "." //$NON-NLS-1$ //$NON-NLS-2$
				+ Database.EXTENSION_SEPARATOR_TOKEN)
				|| name.endsWith("." + DatabaseConnection.DEFAULT_NAME); //$NON-NLS-1$
	}

	public Object getParent(Object element) {
		if (element instanceof IProject) {
			// A project's parent is the viewer input, not the workspace root, as in getChildren.
			return input;
		}
		if (element instanceof IResource) {
			return ((IResource) element).getParent();
		}
		if (element instanceof DatabaseObject) {
			return ((DatabaseObject) element).getParent();
		}
		return null;
	}

	/**
	 * Containers are asked without loading any connection; model objects answer themselves.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof DatabaseModel) {
			return true;
		}
		if (element instanceof IContainer) {
			IContainer container = (IContainer) element;
			if (!container.isAccessible()) {
				return false;
			}
			try {
				// Only names and types are checked, so no connection file is loaded just to draw
				// an expander.
				IResource[] members = container.members();
				for (int i = 0; i < members.length; i++) {
					if (members[i] instanceof IContainer || isConnectionFile(members[i])) {
						return true;
					}
				}
			} catch (CoreException e) {
				DatabasePlugin.log(MessageBundle.getMessage(1009), e);
			}
			return false;
		}
		if (element instanceof DatabaseObject) {
			return ((DatabaseObject) element).hasChildren();
		}
		return false;
	}

	/**
	 * The workspace is listened to while the viewer has an input.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The viewer must be a TreeViewer, or this cast throws.
		this.viewer = (TreeViewer) viewer;
		// One registration is kept across inputs: added on the first non-null input, removed when
		// the input becomes null.
		if (input == null && newInput != null) {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
					IResourceChangeEvent.POST_CHANGE);
		} else if (input != null && newInput == null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		}
		input = newInput;
	}

	public void dispose() {
		// Removing a listener that is not registered has no effect, so this is safe after the
		// input was cleared.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/**
	 * Collects the containers whose shown children changed and refreshes them on the UI thread.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		// There is no delta for some event types, and no viewer before the first input.
		if (delta == null || viewer == null) {
			return;
		}
		// A set, so a container changed several times in one event is refreshed once.
		final Set containers = new HashSet();
		collectChanges(delta, containers);
		if (containers.isEmpty()) {
			return;
		}
		final Control control = viewer.getControl();
		if (control == null || control.isDisposed()) {
			return;
		}
		// Resource events can come on any thread; the tree is touched only on the UI thread.
		control.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The control may be disposed between scheduling and running.
				if (control.isDisposed()) {
					return;
				}
				for (Iterator i = containers.iterator(); i.hasNext();) {
					IContainer container = (IContainer) i.next();
					// Projects hang below the model input, not below the workspace root.
					if (container.getType() == IResource.ROOT) {
						viewer.refresh();
					} else {
						viewer.refresh(container);
					}
				}
			}
		});
	}

	private void collectChanges(IResourceDelta delta, Set containers) {
		IResource resource = delta.getResource();
		int kind = delta.getKind();
		// An added or removed folder or connection file changes only its parent's children, so its
		// own subtree is not walked.
		if (kind == IResourceDelta.ADDED || kind == IResourceDelta.REMOVED) {
			if (resource instanceof IContainer || isConnectionFile(resource)) {
				// For a project the parent is the workspace root, which run() turns into a full
				// refresh.
				containers.add(resource.getParent());
			}
			return;
		}
		// Opening or closing a project changes what it shows, so the project itself is refreshed.
		if (resource instanceof IProject && (delta.getFlags() & IResourceDelta.OPEN) != 0) {
			containers.add(resource);
			return;
		}
		// Any other change recurses into its children only.
		IResourceDelta[] children = delta.getAffectedChildren();
		for (int i = 0; i < children.length; i++) {
			collectChanges(children[i], containers);
		}
	}
}
