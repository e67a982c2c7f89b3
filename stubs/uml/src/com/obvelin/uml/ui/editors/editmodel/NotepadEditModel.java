package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's note edit model, which is not available: a note drawn on a
 * diagram, its name the text shown.
 */
public class NotepadEditModel extends GraphicalEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the note is drawn on
	 * @param text
	 *            the text of the note
	 */
	public NotepadEditModel(GraphicalEditModel diagramModel, String text) {
		super(diagramModel, text, null);
	}

	/**
	 * Tells the adapters that the note was edited, so that its figure and its diagram follow.
	 */
	public void synchronize() {
		fireChanged();
	}
}
