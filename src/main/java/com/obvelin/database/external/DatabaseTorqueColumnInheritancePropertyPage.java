/*
 * Property page whose contents, OK handling, input validation and an extra button all come from a
 * delegate built with this page. Default and Apply are always removed.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ColumnInheritanceSupport;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseTorqueColumnInheritancePropertyPage extends PropertyPage {

	private ColumnInheritanceSupport delegate = new ColumnInheritanceSupport(this);

	public void handleEvent(Event e) {
		this.delegate.onModify(e);
	}

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		this.noDefaultAndApplyButton();
		Control control = this.delegate.createControl(parent);
		return control;
	}

	public boolean performOk() {
		// OK succeeds only when the delegate's runTest returns true, so false keeps the dialog
		// open.
		return this.delegate.runTest();
	}

	public void contributeButtons(Composite parent) {
		// The width is 61 horizontal dialog units in pixels; it needs the dialog units set up in
		// createContents.
		this.delegate.addPreviewButton(parent, this.convertHorizontalDLUsToPixels(61));
	}

	public boolean isInputValid() {
		return this.delegate.validate();
	}
}
