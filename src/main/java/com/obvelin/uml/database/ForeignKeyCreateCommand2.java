/*
 * Extends the base foreign key command so that, after the base execution, it runs follow-up
 * commands on the matching diagram models. It looks up a ForeignKeyEditModel child and a
 * DatabaseAssociationEditModel wire whose names equal foreignKeyName, and runs a PrimaryKeyCommand
 * and an AssociationWireCommand on them when found. Undo and dispose reach those sub-commands
 * through the two fields, which stay null when no match was found.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import java.util.ArrayList;
import java.util.Iterator;

public class ForeignKeyCreateCommand2 extends ForeignKeyCommandBase {

	private PrimaryKeyCommand tableCommand;
	private AssociationWireCommand associationCommand;

	public ForeignKeyCreateCommand2(TableEditModel parent, String fkName) {
		super();
		setParentModel(parent);
		setForeignKeyName(fkName);
		setLabel(UiMessages.getMessage(506));
	}

	private GraphicalEditModel findForeignKeyModel(String fkName) {
		// Iterates over a copy of the child list. The first child that matches both the name and
		// the ForeignKeyEditModel type wins, and null means there is no such child.
		Iterator iter = new ArrayList(parentModel.getChildModels()).iterator();
		while (iter.hasNext()) {
			GraphicalEditModel element = (GraphicalEditModel) iter.next();
			if (fkName.equals(element.getModelName())
					&& element instanceof ForeignKeyEditModel) {
				return element;
			}
		}
		return null;
	}

	@Override
	public CommandResult createResult() {
		// Looks up the foreign key by name among the table's foreign keys. It describes that key
		// as a drop command holding its constraint name and its local and foreign references.
		DatabaseForeign foreign = DatabaseForeign.getDatabaseForeign(getTable().getForeignKeys(), foreignKeyName);
		ForeignKeyDropCommand cmd = new ForeignKeyDropCommand();
		cmd.setConstraintName(foreign.getName());
		cmd.setLocalReference(foreign.getLocal().getReference());
		cmd.setForeignReference(foreign.getForeign().getReference());
		return cmd;
	}

	@Override
	public CommandResult createUndoResult() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void doExecute() {
		super.doExecute();
		// The base execution runs first, so the lookups below see the parent model as the base
		// command left it.
		GraphicalEditModel fkModel = findForeignKeyModel(foreignKeyName);
		if (fkModel != null) {
			tableCommand = new PrimaryKeyCommand();
			tableCommand.setParent(parentModel);
			tableCommand.setChild(fkModel);
			tableCommand.execute();
		}
		WireEditModel associationModel = findAssociationModel();
		if (associationModel != null) {
			associationCommand = new AssociationWireCommand();
			associationCommand.setWire(associationModel);
			associationCommand.execute();
		}
	}

	/**
	 * Scans the parent's wires directly and returns the first DatabaseAssociationEditModel named
	 * like the foreign key, or null.
	 */
	private WireEditModel findAssociationModel() {
		Iterator iter = parentModel.getWires().iterator();
		while (iter.hasNext()) {
			WireEditModel wireModel = (WireEditModel) iter.next();
			if (foreignKeyName.equals(wireModel.getModelName())
					&& wireModel instanceof DatabaseAssociationEditModel) {
				return wireModel;
			}
		}
		return null;
	}

	@Override
	public void doUndo() {
		// Undoes the base step first, then each sub-command that was actually created during
		// doExecute.
		super.doUndo();
		if (tableCommand != null) {
			tableCommand.undo();
		}
		if (associationCommand != null) {
			associationCommand.undo();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (tableCommand != null) {
			tableCommand.dispose();
		}
		// The fields are cleared even when they were null, so a disposed command holds no
		// sub-commands.
		tableCommand = null;
		if (associationCommand != null) {
			associationCommand.dispose();
		}
		associationCommand = null;
	}

}
