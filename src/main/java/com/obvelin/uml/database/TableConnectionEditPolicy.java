package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Connection role of a table: the wire of a foreign key is drawn from the table holding the key
 * to the table it refers to. The wire started gets the controller of a foreign key's wire
 * (ForeignKeyEditPart), which tells which tables it may join; completed, the controller asks for
 * the key in its dialog and makes it, and the diagram draws the key's wire. A wire keeps its two
 * tables.
 */
public class TableConnectionEditPolicy extends GraphicalNodeEditPolicy {

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// Only the tool that draws a wire gets a command here. Other connection requests get none.
		if (!WireEditModel.class.equals(request.getNewObjectType())) {
			return null;
		}
		TableEditModel table = (TableEditModel) getHost().getModel();
		EditContext context = table.getEditContext();
		DatabaseAssociationEditModel wire = context.getModelCatalog().createDatabaseAssociation();
		ForeignKeyEditPart controller = new ForeignKeyEditPart(wire, (String) null, table.getProject(), context);
		wire.setController(controller);
		wire.setSource(table);
		// The same isEnabledFor call is made with false in execute, once the wire's target is set.
		if (!controller.isDifferentEnds(table, null) || !controller.isEnabledFor(table, true)) {
			return null;
		}
		WireCommand command = new WireCommand(wire, controller);
		// The start command carries the wire and its controller to the completion.
		request.setStartCommand(command);
		return command;
	}

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// A connection not started by this policy cannot end here.
		if (!(request.getStartCommand() instanceof WireCommand)) {
			return null;
		}
		WireCommand start = (WireCommand) request.getStartCommand();
		TableEditModel target = (TableEditModel) getHost().getModel();
		// Only the target is checked here; the source was checked when the wire started.
		if (!start.controller.isDifferentEnds(null, target)) {
			return null;
		}
		// The completion reuses the started wire and controller.
		return new WireCommand(start.wire, start.controller, target);
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		// A wire keeps its source table.
		return null;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		// A wire keeps its target table.
		return null;
	}

	/**
	 * The wire drawn: started from its table, or completed on the table it ends at, when the
	 * controller makes what it stands for (with a command of its own, which is the one undone).
	 */
	private static class WireCommand extends Command {

		final DatabaseAssociationEditModel wire;

		final ForeignKeyEditPart controller;

		private final TableEditModel target;

		WireCommand(DatabaseAssociationEditModel wire, ForeignKeyEditPart controller) {
			this(wire, controller, null);
		}

		WireCommand(DatabaseAssociationEditModel wire, ForeignKeyEditPart controller, TableEditModel target) {
			this.wire = wire;
			this.controller = controller;
			this.target = target;
		}

		@Override
		public boolean canExecute() {
			// The start command has no target, so only the completed command can execute.
			return target != null;
		}

		@Override
		public void execute() {
			wire.setTarget(target);
			controller.isEnabledFor(wire.getSource(), false);
		}

		@Override
		public boolean canUndo() {
			// The command stack never undoes this command itself.
			return false;
		}
	}
}
