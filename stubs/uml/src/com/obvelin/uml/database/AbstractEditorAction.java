package com.obvelin.uml.database;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;

/**
 * Stand-in for the host UML modeller's base of a diagram editor's action, which is not
 * available: a GEF selection action of an editor, enabled by the edit parts selected in it.
 */
public abstract class AbstractEditorAction extends SelectionAction {

	public AbstractEditorAction(IEditorPart editor) {
		super(editor);
	}

	/**
	 * Returns the editor the action works in.
	 */
	public IEditorPart getEditor() {
		return (IEditorPart) getWorkbenchPart();
	}
}
