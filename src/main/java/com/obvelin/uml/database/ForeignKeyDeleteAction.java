package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Expands a table that ForeignKeyCreateAction collapsed: the table's five flags are set again and
 * the models of its key columns that are not among its children are put back, each at its place
 * in the table's column order; undo restores the flags read when the command was built and takes
 * them off again.
 */
public class ForeignKeyDeleteAction extends Command {

	private TableEditModel tableModel;

	private Boolean[] originalFlags;

	/**
	 * The key column models the last execute put back.
	 */
	private List restored = new ArrayList();

	public ForeignKeyDeleteAction(TableEditModel tableModel) {
		super(MessageBundle.getMessage(196));
		this.tableModel = tableModel;
		// The flags are read when the command is built, not at execute, so undo goes back to these
		// even if they changed in between.
		originalFlags = new Boolean[] { tableModel.getFirstFlag(), tableModel.getSecondFlag(),
				tableModel.getThirdFlag(), tableModel.getFourthFlag(), tableModel.getFifthFlag() };
	}

	@Override
	public boolean canExecute() {
		// Executable only while at least one key column model is missing from the table's
		// children.
		return !tableModel.getChildren().containsAll(tableModel.getKeyColumnModels());
	}

	@Override
	public void execute() {
		setFlags(new Boolean[] { Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE });
		// Cleared on each execute so that undo after a redo removes only the models this run put
		// back.
		restored.clear();
		// Column ids in map order, read once. An id not found here gives -1 and that column goes
		// first.
		List order = new ArrayList(tableModel.getColumnMap().keySet());
		for (Iterator i = tableModel.getKeyColumnModels().iterator(); i.hasNext();) {
			ColumnEditModel column = (ColumnEditModel) i.next();
			if (!tableModel.getChildren().contains(column)) {
				putBack(column, order);
				restored.add(column);
			}
		}
		// The models and flags are changed before this single refresh redraws the table.
		tableModel.refresh();
	}

	@Override
	public void undo() {
		setFlags(originalFlags);
		for (Iterator i = restored.iterator(); i.hasNext();) {
			((GraphicalEditModel) i.next()).removeFromParent();
		}
		tableModel.refresh();
	}

	/**
	 * Puts the column model back at its place among the table's column models: before the first
	 * one whose column comes after its own in the table's column order.
	 */
	private void putBack(ColumnEditModel column, List order) {
		List children = tableModel.getChildren();
		int place = order.indexOf(column.getModelId());
		int at = 0;
		// The scan stops at the first child that is not a column model, so a column is placed only
		// within the leading run of columns. Example: order [a, b, c] and children [a, c]; b has
		// place 1, a (0) is passed, c (2) stops it, so b goes in at 1.
		while (at < children.size() && children.get(at) instanceof ColumnEditModel
				&& order.indexOf(((ColumnEditModel) children.get(at)).getModelId()) < place) {
			at++;
		}
		children.add(at, column);
		column.setParent(tableModel);
		tableModel.fireChanged();
	}

	private void setFlags(Boolean[] flags) {
		tableModel.setFirstFlag(flags[0]);
		tableModel.setSecondFlag(flags[1]);
		tableModel.setThirdFlag(flags[2]);
		tableModel.setFourthFlag(flags[3]);
		tableModel.setFifthFlag(flags[4]);
	}
}
