package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Direct edit role of a table or a column: the name typed in place renames the database object
 * the part's model shows (undone by giving it its name back), and the label shows the name while
 * it is typed.
 */
public class LabelDirectEditPolicy extends DirectEditPolicy {

	/**
	 * The kind of the label edited: a table's name.
	 */
	public static final int TABLE = 1;

	private final int kind;

	/**
	 * @param kind
	 *            {@link #TABLE} for a table's name, any other value (10) for a column's
	 */
	public LabelDirectEditPolicy(int kind) {
		this.kind = kind;
	}

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		final String name = (String) request.getCellEditor().getValue();
		ModelEditPart controller = DatabaseGraphicalEditPart.getController(getHost());
		// No command for a blank name, a host without a controller, or an element that is not a
		// DatabaseObject; the edit is then dropped.
		if (name == null || name.trim().length() == 0 || controller == null
				|| !(controller.getElement() instanceof DatabaseObject)) {
			return null;
		}
		final DatabaseObject element = (DatabaseObject) controller.getElement();
		final GraphicalEditModel model = (GraphicalEditModel) getHost().getModel();
		return new Command() {
			private String oldName;

			public void execute() {
				// The old name is read at execute, not when the command is built, so undo restores
				// the name held just before this change.
				oldName = element.getName();
				element.setName(name.trim());
				model.refresh();
			}

			public void undo() {
				element.setName(oldName);
				model.refresh();
			}
		};
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		// Shows the typed text as it is, untrimmed, and repaints at once.
		getNameLabel().setText((String) request.getCellEditor().getValue());
		getHostFigure().getUpdateManager().performUpdate();
	}

	private Label getNameLabel() {
		// Any kind other than TABLE assumes the host figure is a ColumnFigure.
		if (kind == TABLE) {
			return ((TableFigure) getHostFigure()).getNameLabel();
		}
		return ((ColumnFigure) getHostFigure()).getNameLabel();
	}
}
