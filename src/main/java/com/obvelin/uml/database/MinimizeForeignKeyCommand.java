/*
 * Collapses a foreign key figure as one undoable step. The constructor records the current
 * expanded flag and adds one PrimaryKeyCommand for each key model present at that time. execute
 * clears the flag and runs the children, and undo restores the flag and reverses them. Both then
 * refresh the target label, and both do nothing when there is no target label.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import java.util.Iterator;

import org.eclipse.gef.commands.CompoundCommand;

public class MinimizeForeignKeyCommand extends CompoundCommand {
	private Boolean originalValue;
	private ForeignKeyEditModel editModel;

	public MinimizeForeignKeyCommand(ForeignKeyEditModel editModel) {
		super(MessageBundle.getMessage(194));
		this.editModel = editModel;
		// Recorded once, so undo restores the state from before this command was created.
		originalValue = editModel.getExpanded();
		Iterator itor = editModel.getKeyModels().iterator();
		while (itor.hasNext()) {
			PrimaryKeyCommand command = new PrimaryKeyCommand();
			command.setParent(editModel);
			command.setChild((GraphicalEditModel) itor.next());
			add(command);
		}
	}

	@Override
	public void execute() {
		GraphicalEditModel targetLabel = editModel.getTargetLabel();
		if (targetLabel == null) {
			return;
		}
		// The flag is set before the child commands run, and the label refresh comes after them.
		editModel.setExpanded(Boolean.FALSE);
		super.execute();
		targetLabel.refresh();
	}

	@Override
	public void undo() {
		GraphicalEditModel targetLabel = editModel.getTargetLabel();
		if (targetLabel == null) {
			return;
		}
		editModel.setExpanded(originalValue);
		super.undo();
		editModel.getTargetLabel().refresh();
	}

	@Override
	public boolean canExecute() {
		// There is nothing to collapse without key models.
		if (editModel.getKeyModels().size() != 0) {
			return true;
		}
		return false;

	}
}
