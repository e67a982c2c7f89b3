package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;

import java.util.Iterator;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * Collapses a primary key: one PrimaryKeyCommand per column model of the key, read when the
 * command is built, takes the column off the key's children; undo puts them back.
 */
public class MinimizePrimaryKeyCommand extends CompoundCommand {

	private PrimaryKeyEditModel editModel;

	public MinimizePrimaryKeyCommand(PrimaryKeyEditModel editModel) {
		super(MessageBundle.getMessage(194));
		this.editModel = editModel;
		// The key columns are read once here. Columns added to the key later are not collapsed by
		// this command.
		for (Iterator iter = editModel.getKeyColumns().iterator(); iter.hasNext();) {
			add(new PrimaryKeyCommand(editModel, (GraphicalEditModel) iter.next()));
		}
	}

	@Override
	public void execute() {
		// Refreshed after all the sub-commands have run, so the key shows its final children.
		super.execute();
		editModel.refresh();
	}

	@Override
	public void undo() {
		super.undo();
		editModel.refresh();
	}
}
