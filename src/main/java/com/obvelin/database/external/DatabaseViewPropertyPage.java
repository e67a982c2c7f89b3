/*
 * Property page for a database view. One section object built with this page supplies the
 * controls, the validity check, the OK decision and an extra test button. getView exposes that
 * section's view to code holding the page.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseView;
import com.obvelin.uml.database.DatabaseViewPropertySection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for <code>DatabaseView</code>
 */
public class DatabaseViewPropertyPage extends PropertyPage {

	private DatabaseViewPropertySection delegate = new DatabaseViewPropertySection(this);

	public void handleEvent(Event e) {
		// Each SWT event reaching this page makes the section re-evaluate its validity.
		this.delegate.updateValidity(e);
	}

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		this.noDefaultAndApplyButton();
		Control control = this.delegate.createControl(parent);
		return control;
	}

	public DatabaseView getView() {
		return this.delegate.getView();
	}

	public boolean performOk() {
		// OK closes the dialog only when the section reports that it can apply.
		return this.delegate.canApply();
	}

	public void contributeButtons(Composite parent) {
		// The button width is 61 horizontal dialog units in pixels and relies on
		// initializeDialogUnits having run.
		this.delegate.addTestButton(parent, this.convertHorizontalDLUsToPixels(61));
	}

	public boolean validatePage() {
		return this.delegate.isValid();
	}
}
