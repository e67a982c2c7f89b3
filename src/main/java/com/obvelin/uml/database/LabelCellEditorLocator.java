package com.obvelin.uml.database;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

/**
 * Puts the text editor of a name edited in place over the label showing the name, at least as
 * wide as the text typed.
 */
public class LabelCellEditorLocator implements CellEditorLocator {

	private final Label label;

	public LabelCellEditorLocator(Label label) {
		this.label = label;
	}

	public void relocate(CellEditor cellEditor) {
		Text text = (Text) cellEditor.getControl();
		// Copied because translateToAbsolute changes the rectangle in place, and the label's own
		// bounds must not change.
		Rectangle bounds = label.getTextBounds().getCopy();
		label.translateToAbsolute(bounds);
		Point size = text.computeSize(-1, -1);
		// Placed one pixel up and left, at least as wide as the label's text, plus one pixel. For
		// example, text 40 wide over a label 60 wide gives a width of 61.
		text.setBounds(bounds.x - 1, bounds.y - 1, Math.max(size.x, bounds.width) + 1, size.y);
	}
}
