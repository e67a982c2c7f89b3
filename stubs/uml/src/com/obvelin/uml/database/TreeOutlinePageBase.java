package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Stand-in for the host UML modeller's outline page of a diagram editor, which is not available:
 * a GEF content outline page showing the diagram in a tree viewer, which the subclass sets up
 * (initializeTreeViewer) and which is refreshed when the diagram changes (refreshTree).
 */
public class TreeOutlinePageBase extends ContentOutlinePage {

	private TreeViewer treeViewer;

	private boolean updating;

	private final List listeners = new ArrayList();

	/**
	 * Whether the subclass set the tree viewer up.
	 */
	protected boolean initialized;

	public TreeOutlinePageBase(EditPartViewer viewer) {
		super(viewer);
	}

	@Override
	public void createControl(Composite parent) {
		// Unlike GEF's ContentOutlinePage, which makes the control of the viewer given to its
		// constructor, this stub shows its own tree viewer, so that viewer never gets a control
		// here.
		treeViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			treeViewer.addSelectionChangedListener((ISelectionChangedListener) i.next());
		}
		initializeTreeViewer();
	}

	/**
	 * Sets the tree viewer up (content, labels, input); nothing here.
	 */
	public void initializeTreeViewer() {
	}

	/**
	 * Returns the tree viewer of the page, or null before its control was made.
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	@Override
	public Control getControl() {
		return treeViewer == null ? null : treeViewer.getControl();
	}

	/**
	 * Tells whether the tree is being refreshed.
	 */
	public boolean isUpdating() {
		return updating;
	}

	/**
	 * Shows the diagram's models again in the tree.
	 */
	public void refreshTree() {
		if (treeViewer == null || treeViewer.getControl().isDisposed()) {
			return;
		}
		updating = true;
		try {
			treeViewer.refresh();
		} finally {
			updating = false;
		}
	}

	@Override
	public void setFocus() {
		if (getControl() != null) {
			getControl().setFocus();
		}
	}

	@Override
	public ISelection getSelection() {
		return treeViewer == null ? null : treeViewer.getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		if (treeViewer != null) {
			treeViewer.setSelection(selection);
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
		if (treeViewer != null) {
			treeViewer.addSelectionChangedListener(listener);
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
		if (treeViewer != null) {
			treeViewer.removeSelectionChangedListener(listener);
		}
	}
}
