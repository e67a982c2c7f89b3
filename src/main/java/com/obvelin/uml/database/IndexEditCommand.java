/*
 * Builds an undoable command that clears an index model's primary-key flag and runs one
 * PrimaryKeyCommand per column model of that index, putting the flag back on undo. The children
 * are created once in the constructor, so they cover only the column models present at that
 * moment.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;

import java.util.Iterator;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Compound command that applies a child command to each column model of an
 * index.
 */
public class IndexEditCommand extends CompoundCommand {
	/**
	 * Primary-key flag as read at construction; undo writes it back.
	 */
	private Boolean savedFlag;
	private IndexEditModel indexModel;

	public IndexEditCommand(IndexEditModel modifyIndexEditModel) {
		super(MessageBundle.getString(194));

		this.indexModel = modifyIndexEditModel;
		savedFlag = modifyIndexEditModel.getPrimaryKey();

		for (Iterator i = modifyIndexEditModel.getColumnModels().iterator(); i.hasNext();) {
			GraphicalEditModel model = (GraphicalEditModel) i.next();
			PrimaryKeyCommand childRequest = new PrimaryKeyCommand();
			childRequest.setParent(modifyIndexEditModel);
			childRequest.setChild(model);

			add(childRequest);
		}
	}

	@Override
	public void execute() {
		// Execute and undo do nothing when the index has no parent model. Otherwise they change
		// the flag, run the children, and refresh the parent afterwards.
		GraphicalEditModel modifyIndexEditModel = indexModel.getParentModel();

		if (modifyIndexEditModel != null) {

			indexModel.setPrimaryKey(Boolean.FALSE);
			super.execute();
			modifyIndexEditModel.refresh();
		}
	}

	@Override
	public void undo() {
		GraphicalEditModel modifyIndexEditModel = indexModel.getParentModel();

		if (modifyIndexEditModel != null) {

			indexModel.setPrimaryKey(savedFlag);
			super.undo();
			modifyIndexEditModel.refresh();
		}
	}

	@Override
	public boolean canExecute() {
		// With no column models there would be no child commands, so the command is reported as
		// not executable.
		if (indexModel.getColumnModels().size() == 0)
			return false;
		return true;
	}
}
