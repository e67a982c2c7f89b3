package com.obvelin.uml.database;

import com.obvelin.uml.UMLPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * Lets the user tick, among the names of a table's columns, those to add (to an index); OK gives
 * the ticked names in the order they were offered.
 */
public class ColumnPickerDialog extends ListSelectionDialog {

	/**
	 * The column names are the dialog's input, and the ticked elements come back from getResult in
	 * the order they were offered.
	 */
	public ColumnPickerDialog(String[] columnNames) {
		super(UMLPlugin.getActiveWorkbenchShell(), columnNames, new ArrayContentProvider(),
				new LabelProvider(), UiMessages.getMessage(316));
		setTitle(UiMessages.getMessage(315));
	}

	/**
	 * Returns the names ticked when the dialog closed with OK; none before or after Cancel.
	 */
	public String[] getSelectedColumns() {
		Object[] result = getResult();
		// A dialog that was never closed with OK has no result, and this method then gives an
		// empty array rather than null.
		if (result == null) {
			return new String[0];
		}
		String[] names = new String[result.length];
		// The result is an Object array, so it is copied element by element into a String array; a
		// cast of the whole array would fail.
		System.arraycopy(result, 0, names, 0, result.length);
		return names;
	}
}
