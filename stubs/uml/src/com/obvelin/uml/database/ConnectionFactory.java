package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;

import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

/**
 * Stand-in for the host UML modeller's runner of a controller's commands, which is not
 * available: a command a controller made for a model (from an edit dialog, or the wire it draws)
 * runs on the command stack of the editor showing the model's diagram, so it can be undone, or
 * right away when no editor shows it.
 */
public class ConnectionFactory {

	private ConnectionFactory() {
	}

	/**
	 * Runs the command for the model.
	 */
	public static void execute(GraphicalEditModel model, Command command) {
		if (command == null) {
			return;
		}
		GraphicalEditModel diagram = model == null ? null : model.getDiagramModel();
		DiagramEditorBase editor = diagram instanceof DiagramEditModel ? DiagramEditorBase
				.getEditor((DiagramEditModel) diagram) : null;
		if (editor != null) {
			editor.executeCommand(command);
		} else {
			command.execute();
		}
	}

	/**
	 * Same as {@link #execute(GraphicalEditModel, Command)}, the name some callers use.
	 */
	public static void link(GraphicalEditModel model, Command command) {
		execute(model, command);
	}

	/**
	 * Same as {@link #execute(GraphicalEditModel, Command)}: runs the command making a wire from
	 * the model.
	 */
	public static void createConnection(GraphicalEditModel model, Command command) {
		execute(model, command);
	}
}
