/*
 * Property page whose content and OK handling both come from a FolderPropertySection built around
 * this page. The section builds the controls and saves on OK, and the page only frames it.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.FolderPropertySection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseFolderPropertyPage extends PropertyPage {
	
	private FolderPropertySection helper;
	public DatabaseFolderPropertyPage() {
		helper = new FolderPropertySection(this);
	}
	@Override
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control createControl = helper.createControl(parent);
		// The Default and Apply buttons are removed only when the section reports itself
		// initialized after building its controls; otherwise the page keeps them.
		if (helper.isInitialized()) {
			noDefaultAndApplyButton();
		}
		return createControl;
	}

	@Override
	public boolean performOk() {
		return helper.performOk();
	}

}
