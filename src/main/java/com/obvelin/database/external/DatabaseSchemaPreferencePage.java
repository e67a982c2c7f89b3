/*
 * The schema preference page, driven by a SchemaPreferencePageHelper. It also acts as the SWT
 * listener that checks the page again after each event. Dialog units are set up before the
 * contents are built. Defaults run in the super-then-helper order; OK stores the helper's values
 * first.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.SchemaPreferencePageHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Schema preference page.
 * 
 */
public class DatabaseSchemaPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage, Listener {

	private SchemaPreferencePageHelper pageDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseSchemaPreferencePage() {
		super();
		// Made once and given this page, which is also the Listener whose handleEvent checks the
		// page.
		pageDelegate = new SchemaPreferencePageHelper(this);
	}

	/**
	 * Validates this page.
	 */
	public void handleEvent(Event event) {
		// Any event checks the page again; if the helper reports it invalid, the page is marked
		// not valid and the OK button is disabled.
		setValid(pageDelegate.isValid());
	}

	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// The workbench is forwarded unchanged.
		pageDelegate.init(workbench);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		// Sets the dialog-unit metrics before the helper's contents are built.
		initializeDialogUnits(parent);
		return pageDelegate.createContents(parent);
	}

	/**
	 * @see PreferencePage#performDefaults()
	 */
	public void performDefaults() {
		// The base class runs first, then the helper resets its own values.
		super.performDefaults();
		pageDelegate.performDefaults();
	}

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// The helper's result is ignored here.
		pageDelegate.performOk();
		// The page's OK result comes from super, after the helper has run.
		return super.performOk();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#setButtonLayoutData(org.eclipse.swt.widgets.Button)
	 */
	public GridData setButtonLayoutData(Button button) {
		// Only calls super, now as a public method.
		return super.setButtonLayoutData(button);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Only calls super, which creates the contents and then the buttons.
		super.createControl(parent);
	}

}
