package com.obvelin.uml.database;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.jface.action.IContributionItem;

/**
 * Base of a page of the workbench showing a diagram in a viewer, with two items of its own the
 * subclass makes (the leading and the trailing one), which it shows where it chooses.
 */
public abstract class AbstractEditorPart extends ContentOutlinePage {

	/**
	 * The leading item, once made.
	 */
	protected IContributionItem leadingItem;

	/**
	 * The trailing item, once made.
	 */
	protected IContributionItem trailingItem;

	public AbstractEditorPart(EditPartViewer editPartViewer) {
		super(editPartViewer);
	}

	/**
	 * Returns the viewer showing the diagram.
	 */
	@Override
	public EditPartViewer getViewer() {
		// Made public so that callers outside the page hierarchy can reach the viewer; it still
		// returns the inherited viewer.
		return super.getViewer();
	}

	/**
	 * Makes the leading item.
	 */
	public abstract IContributionItem createLeadingItem();

	/**
	 * Makes the trailing item.
	 */
	public abstract IContributionItem createTrailingItem();
}
