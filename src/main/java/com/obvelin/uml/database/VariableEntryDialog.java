package com.obvelin.uml.database;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.EditVariableEntryDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that edits a classpath variable entry (a path whose first segment names a classpath
 * variable), refusing a path that one of the other entries already has.
 */
public class VariableEntryDialog extends EditVariableEntryDialog {

	/**
	 * @param parent
	 *            the parent shell
	 * @param initialEntry
	 *            the entry being edited
	 * @param existingEntries
	 *            the IPath entries of the list (the edited one may be among them)
	 */
	public VariableEntryDialog(Shell parent, IPath initialEntry, ArrayList existingEntries) {
		// Every element of the list must be an IPath, or toArray throws ArrayStoreException. An
		// empty list gives an empty array.
		super(parent, initialEntry, (IPath[]) existingEntries
				.toArray(new IPath[existingEntries.size()]));
	}

	/**
	 * Returns the edited path.
	 */
	public IPath getResultPath() {
		return getPath();
	}
}
