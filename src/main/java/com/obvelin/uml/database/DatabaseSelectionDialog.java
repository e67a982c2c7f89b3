package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import org.eclipse.swt.widgets.Shell;

/**
 * The display options dialog of a diagram under the name the diagram's settings action opens it
 * by: the same dialog as the Diagram submenu's {@link DatabaseDiagramOptionsDialog}.
 */
public class DatabaseSelectionDialog extends DatabaseDiagramOptionsDialog {

	/**
	 * Adds no state or behaviour; any change to the dialog belongs in
	 * DatabaseDiagramOptionsDialog.
	 */
	public DatabaseSelectionDialog(Shell parentShell, DatabaseDiagramEditModel model) {
		super(parentShell, model);
	}
}
