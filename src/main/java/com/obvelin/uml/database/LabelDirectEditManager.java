package com.obvelin.uml.database;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a name shown by a label in place: a text editor over the label, starting with the name,
 * in the label's font; its value goes to the part's direct edit role when it is applied.
 */
public class LabelDirectEditManager extends DirectEditManager {

	private final Label label;

	private final String initialText;

	/**
	 * @param part
	 *            the part whose name is edited
	 * @param editorType
	 *            the class of the cell editor
	 * @param locator
	 *            places the editor
	 * @param label
	 *            the label showing the name
	 * @param initialText
	 *            the name the editor starts with
	 */
	public LabelDirectEditManager(GraphicalEditPart part, Class editorType, CellEditorLocator locator, Label label,
			String initialText) {
		super(part, editorType, locator);
		this.label = label;
		this.initialText = initialText;
	}

	@Override
	protected void initCellEditor() {
		// A null start text shows an empty editor.
		getCellEditor().setValue(initialText == null ? "" : initialText); //$NON-NLS-1$
		Text text = (Text) getCellEditor().getControl();
		// Uses the label's font, so the typed text matches the name it covers.
		text.setFont(label.getFont());
		// All text is selected, so typing replaces the whole name.
		text.selectAll();
	}
}
