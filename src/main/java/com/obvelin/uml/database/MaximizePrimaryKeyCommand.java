package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Expands a primary key that MinimizePrimaryKeyCommand collapsed: the models of the key's columns
 * that are not among the key's children are put back; undo takes them off again.
 */
public class MaximizePrimaryKeyCommand extends Command {

	private PrimaryKeyEditModel editModel;

	/**
	 * The column models the last execute put back.
	 */
	private List restored = new ArrayList();

	public MaximizePrimaryKeyCommand(PrimaryKeyEditModel editModel) {
		super(MessageBundle.getMessage(196));
		this.editModel = editModel;
	}

	@Override
	public boolean canExecute() {
		// The command can run only while some key column is missing from the children. An empty
		// key gives false.
		return !editModel.getChildren().containsAll(editModel.getKeyColumns());
	}

	@Override
	public void execute() {
		// Cleared so a redo, which runs execute again, records only what that run puts back.
		restored.clear();
		for (Iterator i = editModel.getKeyColumns().iterator(); i.hasNext();) {
			GraphicalEditModel column = (GraphicalEditModel) i.next();
			if (!editModel.getChildren().contains(column)) {
				editModel.addChild(column);
				restored.add(column);
			}
		}
		editModel.refresh();
	}

	@Override
	public void undo() {
		// Only the columns this command put back are taken off; columns that were already children
		// stay.
		for (Iterator i = restored.iterator(); i.hasNext();) {
			((GraphicalEditModel) i.next()).removeFromParent();
		}
		editModel.refresh();
	}
}
