/*
 * Property page that lets a helper built with this page supply the controls, decide OK through a
 * test run, validate input and add an extra button. SWT events reaching handleEvent go to the
 * helper's onModify.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.TorqueIdMethodParameterHelper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for a Torque id method parameter.
 */
public class DatabaseTorqueIdMethodParameterPropertyPage extends PropertyPage {

	private TorqueIdMethodParameterHelper delegate = new TorqueIdMethodParameterHelper(this);

	public void handleEvent(Event e) {
		this.delegate.onModify(e);
	}

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		// Called before the helper builds controls, so this page never shows Default and Apply.
		this.noDefaultAndApplyButton();
		Control control = this.delegate.createControl(parent);
		return control;
	}

	public boolean performOk() {
		// A false test result keeps the property dialog open.
		return this.delegate.runTest();
	}

	public void contributeButtons(Composite parent) {
		this.delegate.addPreviewButton(parent, this.convertHorizontalDLUsToPixels(61));
	}

	public boolean isInputValid() {
		// Validity is entirely the helper's decision.
		return this.delegate.validate();
	}
}
