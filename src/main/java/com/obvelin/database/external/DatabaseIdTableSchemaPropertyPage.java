/*
 * Takes its body from an IdTableSchemaSection. The Restore Defaults and Apply buttons are hidden,
 * and OK is accepted only when the section reports that it is applicable.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.IdTableSchemaSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseIdTableSchemaPropertyPage extends PropertyPage {
	private IdTableSchemaSection pageDelegate = new IdTableSchemaSection(this);

	public Control createContents(Composite ancestor) {
		initializeDialogUnits(ancestor);
		noDefaultAndApplyButton();
		return pageDelegate.createControl(ancestor);
	}

	public boolean performOk() {
		return pageDelegate.isApplicable();
	}
}
