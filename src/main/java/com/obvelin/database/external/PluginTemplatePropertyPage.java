package com.obvelin.database.external;

import com.obvelin.uml.database.PluginTemplateSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The property page part for the plug-in templates.
 */
public class PluginTemplatePropertyPage extends PropertyPage {

	private PluginTemplateSection delegate = new PluginTemplateSection(this);

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = this.delegate.createControl(parent);
		// The Default and Apply buttons are removed only when the section built its contents.
		// Otherwise the page keeps them.
		if (this.delegate.isCreated()) {
			this.noDefaultAndApplyButton();
		}
		return control;
	}

	/**
	 * @see IPropertyPage#performOk()
	 */
	public boolean performOk() {
		// The section decides whether OK may close the dialog.
		return this.delegate.performOk();
	}
}
