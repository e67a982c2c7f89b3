package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.UMLPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * Lets the user check the tables of the schema the diagram shows, those already on it checked at
 * first; the result is the tables checked.
 */
public class AggregateSelectionDialog extends ListSelectionDialog {

	/**
	 * @param schema
	 *            the schema whose tables are listed
	 * @param shown
	 *            the tables on the diagram
	 */
	public AggregateSelectionDialog(DatabaseSchema schema, Object[] shown) {
		// Every table of the schema is listed by its name. shown only decides which of them start
		// checked.
		super(UMLPlugin.getActiveShell(), schema.getTables().toArray(), new ArrayContentProvider(),
				new LabelProvider() {
					public String getText(Object element) {
						// The elements are the schema's tables, so the cast holds.
						return ((DatabaseObject) element).getName();
					}
				}, UiMessages.getMessage(279));
		setTitle(UiMessages.getMessage(285));
		setInitialSelections(shown);
	}
}
