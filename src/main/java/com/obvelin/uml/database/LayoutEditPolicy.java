package com.obvelin.uml.database;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;

/**
 * Base of the layout roles of a database diagram's parts: GEF's layout of placed figures, whose
 * command changing the place of a child is the subclass' createConstraintCommand. On a part whose
 * figures are laid out one under the other (a table's rows), places are taken from the part's top
 * left corner.
 */
public abstract class LayoutEditPolicy extends XYLayoutEditPolicy {

	/**
	 * Returns the command giving the child part the constraint (its new bounds), or null.
	 */
	public abstract Command createConstraintCommand(EditPart child, Object constraint);

	/**
	 * GEF asks for this command when a child is moved or resized. A null result from the subclass
	 * means the change is not allowed.
	 */
	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return createConstraintCommand(child, constraint);
	}

	@Override
	protected Point getLayoutOrigin() {
		// An XYLayout measures places from the container's own origin. Any other layout, such as
		// rows one under the other, is measured from the top left of the client area.
		if (getLayoutContainer().getLayoutManager() instanceof XYLayout) {
			return super.getLayoutOrigin();
		}
		return getLayoutContainer().getClientArea().getLocation();
	}
}
