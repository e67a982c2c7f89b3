package com.obvelin.uml.ui.editors.editmodel;

import org.eclipse.draw2d.geometry.Point;

/**
 * Stand-in for the host UML modeller's memento of a model's place, which is not available: the
 * place a model drawn on a diagram had when the holder was made, which restore gives back.
 */
public class PositionHolder {

	private final GraphicalEditModel model;

	private final Point location;

	/**
	 * @param model
	 *            the model whose present place is kept
	 */
	public PositionHolder(GraphicalEditModel model) {
		this.model = model;
		this.location = model.getLocation() == null ? null : model.getLocation().getCopy();
	}

	/**
	 * Puts the model back where it was.
	 */
	public void restore() {
		model.setLocation(location);
	}
}
