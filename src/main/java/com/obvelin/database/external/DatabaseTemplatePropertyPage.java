/*
 * Property page that hands building its controls and committing OK to one delegate built with this
 * page.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.PluginTemplateSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseTemplatePropertyPage extends PropertyPage {

	private PluginTemplateSection delegate = new PluginTemplateSection(this);

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = delegate.createControl(parent);
		// Checked only after createControl has run; when the delegate reports true, the page drops
		// its Default and Apply buttons.
		if (this.delegate.isCreated()) {
			this.noDefaultAndApplyButton();
		}
		return control;
	}

	public boolean performOk() {
		return this.delegate.performOk();
	}
}
