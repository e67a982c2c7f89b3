package com.obvelin.database.external;

import com.obvelin.uml.database.PrimaryIndexPropertyTab;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page whose contents come from the primary index tab; OK succeeds when the tab is valid.
 */
public class DatabasePrimaryIndexPropertyPage extends PropertyPage {
	private PrimaryIndexPropertyTab pageDelegate = new PrimaryIndexPropertyTab(this);

	public Control createContents(Composite ancestor) {
		// Dialog units are initialized from the parent before the tab builds its controls.
		initializeDialogUnits(ancestor);
		// Default and Apply buttons are removed before the contents are built.
		noDefaultAndApplyButton();
		return pageDelegate.createControl(ancestor);
	}

	public boolean performOk() {
		// Returning false while the tab is invalid keeps the property dialog open.
		return pageDelegate.isValid();
	}
}
