package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Expands an index that IndexEditCommand collapsed: the index's flag is set again and the models
 * of its columns that are not among its children are put back; undo restores the flag read when
 * the command was built and takes them off again.
 */
public class IndexCommand extends Command {

	private IndexEditModel editModel;

	private Boolean originalFlag;

	/**
	 * The column models the last execute put back.
	 */
	private List restored = new ArrayList();

	public IndexCommand(IndexEditModel editModel) {
		super(MessageBundle.getMessage(196));
		this.editModel = editModel;
		// Read once, when the command is built, so every undo restores the flag as it was then.
		originalFlag = editModel.getPrimaryKey();
	}

	@Override
	public boolean canExecute() {
		// Enabled only while some column model is missing from the children. With all of them
		// present there is nothing to put back.
		return !editModel.getChildren().containsAll(editModel.getColumnModels());
	}

	@Override
	public void execute() {
		editModel.setPrimaryKey(Boolean.TRUE);
		// Cleared so that a redo records only what it adds this time, and undo takes off only
		// those columns.
		restored.clear();
		for (Iterator i = editModel.getColumnModels().iterator(); i.hasNext();) {
			GraphicalEditModel column = (GraphicalEditModel) i.next();
			if (!editModel.getChildren().contains(column)) {
				editModel.addChild(column);
				restored.add(column);
			}
		}
		refreshTable();
	}

	@Override
	public void undo() {
		editModel.setPrimaryKey(originalFlag);
		for (Iterator i = restored.iterator(); i.hasNext();) {
			((GraphicalEditModel) i.next()).removeFromParent();
		}
		refreshTable();
	}

	private void refreshTable() {
		// A model that is in no table has nothing to refresh.
		if (editModel.getParentModel() != null) {
			editModel.getParentModel().refresh();
		}
	}
}
