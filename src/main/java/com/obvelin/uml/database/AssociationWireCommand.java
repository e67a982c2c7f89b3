package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.gef.commands.Command;

/**
 * Takes a wire off the two models it joins; undo attaches it again. ForeignKeyCreateCommand2 uses
 * it for the wire of the foreign key it deletes.
 */
public class AssociationWireCommand extends Command {

	private WireEditModel wire;

	public AssociationWireCommand() {
		super();
	}

	public void setWire(WireEditModel wire) {
		this.wire = wire;
	}

	@Override
	public void execute() {
		// Both ends are detached here and attached again on undo, so the two models the wire joins
		// stay in step.
		wire.detachSource();
		wire.detachTarget();
	}

	@Override
	public void undo() {
		wire.attachSource();
		wire.attachTarget();
	}

	@Override
	public void dispose() {
		wire = null;
	}
}
