/*
 * Property page that builds its controls through a helper and commits OK through it. The helper
 * also decides whether Default and Apply are shown.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.EclipseDatabaseHelper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The property page part for an EclipseDatabase.
 */
public class EclipseDatabasePropertyPage extends PropertyPage {

	/**
	 * Unlike the other delegates here, this helper is created without a reference to the page.
	 */
	private EclipseDatabaseHelper delegate = new EclipseDatabaseHelper();

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = this.delegate.createControl(parent);
		// Asked only after createControl has run; a true answer removes the Default and Apply
		// buttons.
		if (this.delegate.isNoDefaultAndApply()) {
			this.noDefaultAndApplyButton();
		}
		return control;
	}

	/**
	 * @see IPropertyPage#performOk()
	 */
	public boolean performOk() {
		return this.delegate.performOk();
	}
}
