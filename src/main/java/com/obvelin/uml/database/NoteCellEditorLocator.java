package com.obvelin.uml.database;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;

/**
 * Puts the text editor of a note edited in place over the text area of the note.
 */
public class NoteCellEditorLocator implements CellEditorLocator {

	private final NoteTextFigure figure;

	public NoteCellEditorLocator(NoteTextFigure figure) {
		this.figure = figure;
	}

	public void relocate(CellEditor cellEditor) {
		// A copy, because translating it in place would move the figure's own client area.
		Rectangle bounds = figure.getClientArea().getCopy();
		// Turns figure coordinates into absolute ones for placing the editor's control.
		figure.translateToAbsolute(bounds);
		cellEditor.getControl().setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}
}
