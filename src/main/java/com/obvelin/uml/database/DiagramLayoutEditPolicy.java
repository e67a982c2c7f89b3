/*
 * Supplies the GEF layout commands for a diagram container. Moving or resizing a child yields a
 * ChangeConstraintCommand, and creating an element yields a CreateElementCommand bound to the
 * host's model. Each child part gets a drag policy chosen by its type.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class DiagramLayoutEditPolicy extends LayoutEditPolicy {

	
	/**
	 * The constraint is cast to a Rectangle, so the layout must hand over rectangle constraints.
	 * The command records the host's model, the new bounds and the child part it applies to.
	 */
	public Command createConstraintCommand(EditPart child, Object constraint){
	
		Rectangle newBounds = (Rectangle) constraint;
		ChangeConstraintCommand command = new ChangeConstraintCommand();
		command.setModel(
			(GraphicalEditModel) getHost().getModel());
		command.setLabel(MessageBundle.getMessage(246));
		command.setBounds(newBounds);
		command.setEditPart((GraphicalEditPart) child);
		return command;
	}
	
	public Command getCreateCommand(CreateRequest request){
		CreateElementCommand cmd = new CreateElementCommand(request, (GraphicalEditModel)getHost().getModel());
		cmd.setBounds((Rectangle) getConstraintFor(request));
		cmd.setLabel(MessageBundle.getMessage(247));
		return cmd;
	}

	public EditPolicy createChildEditPolicy(EditPart child){
		// Column, index column and draggable parts get PrimaryDragPolicy. Constrained node and key
		// parts get ConstrainedChildPolicy. Any other part falls back to the superclass policy.
		if (child instanceof ColumnEditPart || child instanceof IndexColumnEditPart || child instanceof DraggableNodeEditPart || child instanceof DraggableLabelEditPart) {
			return new PrimaryDragPolicy();
		} else if (child instanceof ConstrainedNodeEditPart || child instanceof PrimaryKeyEditPart || child instanceof ForeignKeyEditPart2) {
			return new ConstrainedChildPolicy();
		}
		return super.createChildEditPolicy(child);
	}
}
