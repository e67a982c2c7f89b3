package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.IMenuManager;

/**
 * Stand-in for the host UML modeller's extension of a diagram's part, which is not available: a
 * diagram plug-in's addition to the part of a model (its host), which adds entries to the part's
 * context menu (fillMenu, which asks contributeActions) and runs their commands on the editor's
 * command stack; it also tells whether a change of the host's model is one to save.
 */
public class AbstractTableEditPart {

	private EditPart host;

	public AbstractTableEditPart() {
	}

	/**
	 * Returns the part the extension adds to.
	 */
	public EditPart getHost() {
		return host;
	}

	public void setHost(EditPart host) {
		this.host = host;
	}

	/**
	 * Adds the extension's entries to the context menu of the host.
	 */
	public void fillMenu(IMenuManager menu) {
		contributeActions(menu);
	}

	/**
	 * Adds entries to the context menu of the host; none here.
	 */
	public void contributeActions(IMenuManager menu) {
	}

	/**
	 * Runs the command on the command stack of the editor showing the host.
	 */
	public void executeCommand(Command command) {
		host.getViewer().getEditDomain().getCommandStack().execute(command);
	}

	/**
	 * Draws the host again.
	 */
	public void refreshView() {
		host.refresh();
	}

	/**
	 * Draws every part of the host's diagram again.
	 */
	public void refreshAll() {
		refresh(host.getViewer().getContents());
	}

	private static void refresh(EditPart part) {
		part.refresh();
		for (Iterator i = new ArrayList(part.getChildren()).iterator(); i.hasNext();) {
			refresh((EditPart) i.next());
		}
	}

	/**
	 * Tells whether a change of the host's model is a change of the diagram to save.
	 */
	public boolean isModified() {
		return true;
	}
}
