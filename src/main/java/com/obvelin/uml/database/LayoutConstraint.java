package com.obvelin.uml.database;

import org.eclipse.gef.EditPart;

/**
 * Constraint of the figure of a part drawn in a table: the figures in a table are laid out one
 * under the other in the order of their models, so the constraint only names the part whose figure
 * it places.
 */
public class LayoutConstraint {

	/**
	 * Only the part is kept: the figure's place follows from the order of the models, not from any
	 * bounds.
	 */
	private final EditPart part;

	public LayoutConstraint(EditPart part) {
		this.part = part;
	}

	/**
	 * Returns the part whose figure the constraint places.
	 */
	public EditPart getPart() {
		return part;
	}
}
