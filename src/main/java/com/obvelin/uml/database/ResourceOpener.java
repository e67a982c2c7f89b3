package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.actions.OpenResourceAction;

/**
 * Toolbar action of the database explorer that expands the whole tree when nothing is expanded and
 * collapses it otherwise; its text, tooltip and image follow the mode. It also opens the selection
 * on double click: an expandable element is expanded or collapsed, a closed project is opened.
 */
public class ResourceOpener extends Action {

	private DatabaseExplorer explorer;

	/**
	 * True when the tree has expanded elements, so running the action collapses them.
	 */
	private boolean collapseMode;

	private boolean disposed;

	public ResourceOpener(DatabaseExplorer explorer, String text) {
		super(text);
		this.explorer = explorer;
	}

	/**
	 * Sets text, tooltip and images from the current expansion state of the tree.
	 */
	public void initialize() {
		updateMode();
	}

	/**
	 * Called when an element was expanded or collapsed. The tree reports the new state only once
	 * the event is over, so the mode is updated afterwards on the UI thread.
	 */
	public void expansionChanged() {
		// The control is captured now, so the runnable can check whether it was disposed before it
		// runs.
		final Control control = explorer.getViewer().getControl();
		control.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// Both checks are needed: the action may be disposed while the tree lives on, or
				// the tree may be disposed first.
				if (!disposed && !control.isDisposed()) {
					updateMode();
				}
			}
		});
	}

	private void updateMode() {
		// A single expanded element anywhere is enough to put the action in collapse mode.
		collapseMode = explorer.getViewer().getExpandedElements().length > 0;
		if (collapseMode) {
			setText(MessageBundle.getMessage(1025));
			setToolTipText(MessageBundle.getMessage(1026));
			setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(49)));
			setDisabledImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(68)));
		} else {
			setText(MessageBundle.getMessage(1023));
			setToolTipText(MessageBundle.getMessage(1024));
			setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(140)));
			setDisabledImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(141)));
		}
	}

	/**
	 * Collapses or expands the whole tree, depending on the mode.
	 */
	public void run() {
		TreeViewer viewer = explorer.getViewer();
		if (collapseMode) {
			viewer.collapseAll();
		} else {
			viewer.expandAll();
		}
		// The mode is recomputed from the tree instead of being toggled, so it matches what
		// expandAll or collapseAll actually left.
		updateMode();
	}

	/**
	 * Opens the first selected element: an expandable element is expanded or collapsed, a single
	 * closed project is opened.
	 */
	public void openSelection() {
		TreeViewer viewer = explorer.getViewer();
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		Object element = selection.getFirstElement();
		// An empty selection does nothing.
		if (element == null) {
			return;
		}
		// Only the first element counts. An expandable one is toggled even when more elements are
		// selected.
		if (viewer.isExpandable(element)) {
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
			// Toggling one element by hand can change the mode, so the action is updated at once.
			updateMode();
		} else if (selection.size() == 1 && element instanceof IProject
				&& !((IProject) element).isOpen()) {
			// A closed project opens only when it is the sole selection. OpenResourceAction
			// decides from the selection whether it can run.
			OpenResourceAction action = new OpenResourceAction(explorer.getSite());
			action.selectionChanged(selection);
			if (action.isEnabled()) {
				action.run();
			}
		}
	}

	/**
	 * After dispose, pending mode updates no longer touch the tree.
	 */
	public void dispose() {
		disposed = true;
	}
}
