package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;

/**
 * The first action of a tool bar part: shows the part's diagram again.
 */
public class ToolBarAction extends Action {

	private final AbstractToolBarPart part;

	public ToolBarAction(AbstractToolBarPart part) {
		super(MessageBundle.getMessage(55), DatabaseImages.refreshIcon);
		this.part = part;
	}

	@Override
	public void run() {
		EditPart contents = part.getViewer().getContents();
		// A viewer with no contents makes this a no-op.
		if (contents != null) {
			refresh(contents);
		}
	}

	private static void refresh(EditPart part) {
		// The parent refreshes first, so its child list is current before the recursion.
		part.refresh();
		// Iterates a copy, so a change to the child list during a child's refresh does not disturb
		// the loop.
		for (Iterator i = new ArrayList(part.getChildren()).iterator(); i.hasNext();) {
			refresh((EditPart) i.next());
		}
	}
}
