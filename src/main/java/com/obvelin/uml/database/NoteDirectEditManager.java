package com.obvelin.uml.database;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits the text of a note in place: a text editor of several wrapped lines over the note,
 * starting with its text, in its font.
 */
public class NoteDirectEditManager extends DirectEditManager {

	private final NoteTextFigure figure;

	public NoteDirectEditManager(GraphicalEditPart part, Class editorType, CellEditorLocator locator,
			NoteTextFigure figure) {
		super(part, editorType, locator);
		this.figure = figure;
	}

	@Override
	protected CellEditor createCellEditorOn(Composite composite) {
		// MULTI and WRAP let the text hold several lines, wrapped like the note's text on the
		// diagram.
		return new TextCellEditor(composite, SWT.MULTI | SWT.WRAP);
	}

	@Override
	protected void initCellEditor() {
		// Starts from the note's current text and font, so the editor shows what is drawn.
		getCellEditor().setValue(figure.getText());
		getCellEditor().getControl().setFont(figure.getFont());
	}
}
