package com.obvelin.uml.database;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;

/**
 * Stand-in for the host UML modeller's base of a diagram editor's action on its selection, which
 * is not available: a GEF selection action of a diagram editor, whose commands run on the
 * editor's command stack.
 */
public abstract class EditorSelectionAction extends SelectionAction {

	public EditorSelectionAction(IEditorPart editor) {
		super(editor);
	}

	/**
	 * Returns the diagram editor the action works in.
	 */
	public DiagramEditorBase getEditor() {
		return (DiagramEditorBase) getWorkbenchPart();
	}
}
