package com.obvelin.uml.database;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Stand-in for the host UML modeller's entry of a palette or of a part's bar, which is not
 * available: an entry with its label and icon that acts on a part (a tool made active, an
 * element made where the menu was opened, a dialog of the part's model) when it is chosen.
 */
public abstract class PaletteToolEntry {

	/**
	 * The part the entry acts on: the part of the model the entry is offered for.
	 */
	public EditPart editPart;

	private Point location;

	public PaletteToolEntry() {
	}

	public abstract String getLabel();

	/**
	 * Returns the icon of the entry, or null.
	 */
	public ImageDescriptor getIcon() {
		return null;
	}

	/**
	 * Same as {@link #getIcon()}, the name some entries use.
	 */
	public ImageDescriptor getImageDescriptor() {
		return getIcon();
	}

	/**
	 * Makes the element of the entry at {@link #getLocation()}; nothing here.
	 */
	public void createElement() {
	}

	/**
	 * Acts on {@link #editPart}: makes the element of the entry.
	 */
	public void run() {
		createElement();
	}

	/**
	 * Returns where on the diagram the entry was chosen, or null.
	 */
	public Point getLocation() {
		return location;
	}

	/**
	 * Runs the command on the command stack of the editor showing {@link #editPart}.
	 */
	public void executeCommand(Command command) {
		editPart.getViewer().getEditDomain().getCommandStack().execute(command);
	}

	/**
	 * Returns the menu entry of this entry, acting on the part at the place on the diagram.
	 */
	public IAction createAction(final EditPart part, final Point at) {
		return new Action(getLabel(), getImageDescriptor()) {
			public void run() {
				editPart = part;
				location = at;
				PaletteToolEntry.this.run();
			}
		};
	}
}
