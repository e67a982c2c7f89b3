package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the diagram editor's dialogs: a dialog with a title area above its contents, where the
 * subclass shows its title, its message and the error that keeps OK disabled, and OK and Cancel
 * buttons below. Subclasses build their contents in createDialogArea and read them in okPressed
 * before the dialog closes.
 */
public abstract class AbstractTitleAreaDialog extends TitleAreaDialog {

	/**
	 * Only the parent shell is stored here; JFace creates the dialog's shell and contents when
	 * open is called.
	 */
	public AbstractTitleAreaDialog(Shell parentShell) {
		super(parentShell);
	}
}
