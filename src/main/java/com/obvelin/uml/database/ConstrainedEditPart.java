package com.obvelin.uml.database;

import org.eclipse.gef.GraphicalEditPart;

/**
 * EditPart that hands its layout constraint to the parent edit part.
 */
public class ConstrainedEditPart extends AbstractLayoutEditPart {
	/**
	 * One constraint object per part, so the parent always receives the same instance.
	 */
	private final LayoutConstraint layoutConstraint = new LayoutConstraint(this);

	public void refreshVisuals() {
		GraphicalEditPart compositeParent = (GraphicalEditPart) getParent();
		// Until the part has a parent, no constraint is passed.
		if (compositeParent != null)
			compositeParent.setLayoutConstraint(this, getFigure(),
					layoutConstraint);
	}
}
