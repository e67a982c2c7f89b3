/*
 * Property page that takes its controls and OK result from an info page object. That object's
 * initialized state also decides whether Default and Apply are shown.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.PluginInfoPage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The property page part for a plugin DTD.
 */
public class PluginDTDPropertyPage extends PropertyPage {

	private PluginInfoPage delegate = new PluginInfoPage();

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = this.delegate.createControl(parent);
		// Checked after the controls exist; when true, Default and Apply are removed.
		if (this.delegate.isInitialized()) {
			this.noDefaultAndApplyButton();
		}
		return control;
	}

	/**
	 * @see IPropertyPage#performOk()
	 */
	public boolean performOk() {
		// A false result keeps the property dialog open.
		return this.delegate.performOk();
	}
}
