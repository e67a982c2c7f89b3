package com.obvelin.uml.database;

import org.eclipse.jdt.internal.ui.wizards.buildpaths.JARFileSelectionDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that selects archive files (and, if allowed, folders) of the file system below the
 * folder given as input (a java.io.File); the result holds the chosen java.io.File objects.
 */
public class ExternalFileSelectionDialog extends JARFileSelectionDialog {

	/**
	 * @param parent
	 *            the parent shell
	 * @param multiSelect
	 *            whether several files can be chosen
	 * @param acceptFolders
	 *            whether folders can be chosen too
	 */
	public ExternalFileSelectionDialog(Shell parent, boolean multiSelect,
			boolean acceptFolders) {
		// All behaviour comes from JARFileSelectionDialog of the JDT internal packages; this class
		// only passes its arguments on.
		super(parent, multiSelect, acceptFolders);
	}
}
