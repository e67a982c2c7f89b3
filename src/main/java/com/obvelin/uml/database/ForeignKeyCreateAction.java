/*
 * Groups one PrimaryKeyCommand per key column of a table model into a single undoable command. On
 * execute it clears the table's five flags before running the children; on undo it restores the
 * flags and then undoes the children.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.Iterator;

import org.eclipse.gef.commands.CompoundCommand;

public class ForeignKeyCreateAction extends CompoundCommand {

	/**
	 * These flag values are captured at construction, not at execute. Undo therefore restores the
	 * state the table had when this command was built.
	 */
	private Boolean oldFlagOne;
	private Boolean oldFlagTwo;
	private Boolean oldFlagThree;

	private Boolean oldFlagFour;

	private Boolean oldFlagFive;

	private TableEditModel tableModel;

	public ForeignKeyCreateAction(TableEditModel tableModel) {
		super(MessageBundle.getMessage(194));
		this.tableModel = tableModel;

		oldFlagOne = tableModel.getFirstFlag();
		oldFlagTwo = tableModel.getSecondFlag();

		oldFlagThree = tableModel.getThirdFlag();
		oldFlagFour = tableModel.getFourthFlag();
		oldFlagFive = tableModel.getFifthFlag();

		// The child list is fixed here, so key columns added to the model later are not covered by
		// this command.
		Iterator it = tableModel.getKeyColumnModels().iterator();
		while (it.hasNext()) {
			GraphicalEditModel model = (GraphicalEditModel) it.next();
			PrimaryKeyCommand pkc = new PrimaryKeyCommand();
			pkc.setParent(tableModel);
			pkc.setChild(model);
			add(pkc);
		}
	}

	@Override
	public void execute() {
		tableModel.setFirstFlag(Boolean.FALSE);
		tableModel.setSecondFlag(Boolean.FALSE);

		tableModel.setThirdFlag(Boolean.FALSE);
		tableModel.setFourthFlag(Boolean.FALSE);
		tableModel.setFifthFlag(Boolean.FALSE);
		super.execute();
	}

	@Override
	public void undo() {
		tableModel.setFirstFlag(oldFlagOne);
		tableModel.setSecondFlag(oldFlagTwo);

		tableModel.setThirdFlag(oldFlagThree);
		tableModel.setFourthFlag(oldFlagFour);
		tableModel.setFifthFlag(oldFlagFive);

		super.undo();
	}

	@Override
	public boolean canExecute() {
		// With no key columns there are no child commands, so the command reports that it cannot
		// execute.
		if (tableModel.getKeyColumnModels().size() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
