package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreationFactory;

import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

/**
 * Stand-in for the host UML modeller's tool drawing a wire in a diagram editor, which is not
 * available: a GEF connection creation tool whose request asks for a wire between the two models
 * clicked; the edit policies of the models drawn make the wire. The command completing the wire is
 * run by the tool itself, not put on the command stack: it has the wire's controller make what the
 * wire stands for, with a command of its own that the editor's command stack runs and undoes.
 */
public class ConnectionCreationTool extends org.eclipse.gef.tools.ConnectionCreationTool {

	/**
	 * @param editor
	 *            the editor the tool draws in
	 */
	public ConnectionCreationTool(DiagramEditorBase editor) {
		super(new CreationFactory() {
			public Object getNewObject() {
				return null;
			}

			public Object getObjectType() {
				return WireEditModel.class;
			}
		});
	}

	@Override
	protected void executeCommand(Command command) {
		command.execute();
	}
}
