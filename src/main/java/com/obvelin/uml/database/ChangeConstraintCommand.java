package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;

/**
 * Moves or resizes an element drawn on a diagram: the model of the part gets the new bounds'
 * location and, when the bounds change the size of its figure (or the model had a size), their
 * size; bounds without a size (a figure at its own size) leave the model's size as it is. Undo
 * gives the model back its location and size.
 */
public class ChangeConstraintCommand extends Command {

	private GraphicalEditModel model;

	private GraphicalEditPart editPart;

	private Rectangle bounds;

	private Point oldLocation;

	private Dimension oldSize;

	/**
	 * Sets the model of the part the element is drawn in.
	 */
	public void setModel(GraphicalEditModel model) {
		this.model = model;
	}

	/**
	 * Sets the part of the element moved or resized.
	 */
	public void setEditPart(GraphicalEditPart editPart) {
		this.editPart = editPart;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	@Override
	public boolean canExecute() {
		// Only a child of this part's model can be moved or resized here.
		return model != null && editPart != null && bounds != null
				&& model.getChildren().contains(editPart.getModel());
	}

	@Override
	public void execute() {
		GraphicalEditModel element = (GraphicalEditModel) editPart.getModel();
		// Read before the model changes so that undo gets back what the element had; a null size
		// is kept and given back as null.
		oldLocation = element.getLocation();
		oldSize = element.getSize();
		element.setLocation(bounds.getLocation());
		// A negative width marks bounds without a size, which leaves the model's size alone. A
		// size equal to the figure's current one is stored only if the model already had a size,
		// so a figure at its own size stays so.
		if (bounds.width >= 0
				&& (oldSize != null || !bounds.getSize().equals(editPart.getFigure().getSize()))) {
			element.setSize(bounds.getSize());
		}
	}

	@Override
	public void undo() {
		GraphicalEditModel element = (GraphicalEditModel) editPart.getModel();
		element.setLocation(oldLocation);
		element.setSize(oldSize);
	}
}
