package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Expands a foreign key that MinimizeForeignKeyCommand collapsed: the key is marked expanded and
 * the models of its columns that are not among its children are put back; undo restores the
 * expanded state read when the command was built and takes them off again.
 */
public class MaximizeForeignKeyCommand extends Command {

	private ForeignKeyEditModel editModel;

	/**
	 * Read when the command is built, so undo restores the state from before execute, however much
	 * later the command runs.
	 */
	private Boolean originalValue;

	/**
	 * The column models the last execute put back.
	 */
	private List restored = new ArrayList();

	public MaximizeForeignKeyCommand(ForeignKeyEditModel editModel) {
		super(MessageBundle.getMessage(196));
		this.editModel = editModel;
		originalValue = editModel.getExpanded();
	}

	@Override
	public boolean canExecute() {
		// The command can run only while some key column model is missing from the children. An
		// empty key list gives false.
		return !editModel.getChildren().containsAll(editModel.getKeyModels());
	}

	@Override
	public void execute() {
		editModel.setExpanded(Boolean.TRUE);
		// Cleared because GEF's redo runs execute again. Each run then records only what it added,
		// and undo takes off no column twice.
		restored.clear();
		for (Iterator i = editModel.getKeyModels().iterator(); i.hasNext();) {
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
		editModel.setExpanded(originalValue);
		for (Iterator i = restored.iterator(); i.hasNext();) {
			((GraphicalEditModel) i.next()).removeFromParent();
		}
		editModel.refresh();
	}
}
