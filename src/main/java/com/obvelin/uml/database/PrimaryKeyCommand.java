package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.gef.commands.Command;

/**
 * Takes a model drawn in another (a column, key or index drawn in a table, a column drawn in a key
 * or an index) off that model's children; undo puts it back at the place it had. The diagram's
 * commands use it for the rows they minimize and for the models of the keys and indexes they
 * delete. A model that is not among the parent's children is left as it is.
 */
public class PrimaryKeyCommand extends Command {

	private GraphicalEditModel parent;

	private GraphicalEditModel child;

	/**
	 * The child's place among the parent's children before execute took it off; -1 when it was
	 * not there.
	 */
	private int index = -1;

	public PrimaryKeyCommand() {
		super();
	}

	public PrimaryKeyCommand(GraphicalEditModel parent, GraphicalEditModel child) {
		this();
		this.parent = parent;
		this.child = child;
	}

	/**
	 * Sets the model the child is drawn in.
	 */
	public void setParent(GraphicalEditModel parent) {
		this.parent = parent;
	}

	/**
	 * Sets the model taken off.
	 */
	public void setChild(GraphicalEditModel child) {
		this.child = child;
	}

	@Override
	public boolean canExecute() {
		return parent != null && child != null && parent.getChildren().contains(child);
	}

	@Override
	public void execute() {
		// The position is recorded so that undo can put the child back in the same place. It is -1
		// when the child is not among the children, and then execute and undo both do nothing.
		index = parent.getChildren().indexOf(child);
		if (index > -1) {
			parent.getChildren().remove(index);
			// Once off the children, the child no longer names this parent.
			child.setParent(null);
			parent.fireChanged();
		}
	}

	@Override
	public void undo() {
		if (index > -1) {
			// The original order comes back only if the parent's children have not changed since
			// execute.
			parent.getChildren().add(index, child);
			child.setParent(parent);
			parent.fireChanged();
		}
	}

	@Override
	public void dispose() {
		parent = null;
		child = null;
	}
}
