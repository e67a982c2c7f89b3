package com.obvelin.uml.database;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;

/**
 * Stand-in for the host UML modeller's properties dialog of a diagram, which is not available: it
 * shows the diagram's name and type in its title area. The stand-in edits nothing, so it gives no
 * command.
 */
public class DiagramPropertiesDialog extends TitleAreaDialog {

	private final DiagramEditModel model;

	/**
	 * @param context
	 *            the edit context of the diagram's editor
	 */
	public DiagramPropertiesDialog(Shell parentShell, DiagramEditModel model, EditContext context) {
		super(parentShell);
		this.model = model;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control area = super.createDialogArea(parent);
		setTitle(model.getName());
		setMessage(model.getDiagramType());
		return area;
	}

	/**
	 * Returns the command making the changes the dialog was given: none.
	 */
	public Command getCommand() {
		return null;
	}
}
