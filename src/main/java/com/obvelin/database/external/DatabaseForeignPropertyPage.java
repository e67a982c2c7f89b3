/*
 * Property page that hands the control tree, the OK step, its extra buttons, form validity and SWT
 * events to a ForeignPropertyPageHelper created with this page. The page itself is a Listener so
 * that events can be routed into the helper.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ForeignPropertyPageHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseForeignPropertyPage extends PropertyPage implements
		Listener {
	
	private ForeignPropertyPageHelper helper;

	public DatabaseForeignPropertyPage() {
		helper = new ForeignPropertyPageHelper(this);
	}

	/**
	 * Every SWT event this listener receives goes to the helper unchanged.
	 */
	public void handleEvent(Event event) {
		helper.handleWidgetEvent(event);		
	}

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		// Unlike the folder page, Default and Apply are always removed here, before the helper
		// builds any controls.
		noDefaultAndApplyButton();
		return helper.createControl(parent);
	}

	public boolean performOk() {
		return helper.performOk();
	}

	public void contributeButtons(Composite parent) {
		// The helper receives the standard button width converted from dialog units to pixels for
		// this page's font.
		helper.addButtons(parent, convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH));
	}

	public boolean isFormValid() {
		return helper.isFormValid();
	}
}
