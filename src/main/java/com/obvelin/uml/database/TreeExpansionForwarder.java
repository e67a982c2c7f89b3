package com.obvelin.uml.database;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

/**
 * Tree listener of the explorer's viewer that tells its target, the expand/collapse all action,
 * that an element was expanded or collapsed, so the action can switch between its two modes.
 */
public class TreeExpansionForwarder implements ITreeViewerListener {

	/**
	 * Null until setTarget is called. Events arriving before then are dropped.
	 */
	private ResourceOpener target;

	public void setTarget(ResourceOpener target) {
		this.target = target;
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		if (target != null) {
			// Collapse and expand make the same call; the event itself is not passed on.
			target.expansionChanged();
		}
	}

	public void treeExpanded(TreeExpansionEvent event) {
		if (target != null) {
			target.expansionChanged();
		}
	}
}
