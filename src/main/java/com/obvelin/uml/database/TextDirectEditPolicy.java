package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Direct edit role of a text edited in place (a note's): the text typed becomes the model's text,
 * undone by giving it back its text, and the figure shows the text while it is typed.
 */
public class TextDirectEditPolicy extends DirectEditPolicy {

	private final DirectEditType type;

	public TextDirectEditPolicy(DirectEditType type) {
		this.type = type;
	}

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		// Only notes get an edit command. For any other type GEF receives null and the edit is not
		// applied.
		if (type != DirectEditType.NOTE) {
			return null;
		}
		// The typed text is read once, when the command is built.
		final String text = (String) request.getCellEditor().getValue();
		final GraphicalEditModel model = (GraphicalEditModel) getHost().getModel();
		return new Command() {
			private String oldText;

			public void execute() {
				// The previous name is captured when the command runs, not when it is built, so
				// undo restores the name the model had at that moment.
				oldText = model.getName();
				model.setName(text);
			}

			public void undo() {
				model.setName(oldText);
			}
		};
	}

	/**
	 * The host figure must be a NoteTextFigure. The text is shown while typing without changing
	 * the model.
	 */
	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		((NoteTextFigure) getHostFigure()).setText((String) request.getCellEditor().getValue());
	}
}
