package com.obvelin.uml.database;

import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.ParagraphTextLayout;
import org.eclipse.draw2d.text.TextFlow;

/**
 * A note drawn on a diagram with its text, which wraps at the note's width and is edited in place.
 */
public class NoteTextFigure extends NoteShapeFigure {

	private final TextFlow textFlow = new TextFlow();

	public NoteTextFigure() {
		// StackLayout stretches the page over the note's client area, which sets the width the
		// text wraps at.
		setLayoutManager(new StackLayout());
		FlowPage page = new FlowPage();
		// Wraps at word breaks.
		textFlow.setLayoutManager(new ParagraphTextLayout(textFlow, ParagraphTextLayout.WORD_WRAP_SOFT));
		page.add(textFlow);
		add(page);
	}

	public String getText() {
		return textFlow.getText();
	}

	public void setText(String text) {
		// Null is shown as empty text.
		textFlow.setText(text == null ? "" : text); //$NON-NLS-1$
	}
}
