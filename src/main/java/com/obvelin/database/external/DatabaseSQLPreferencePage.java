/*
 * The SQL preference page, whose controls and stored values come from an SqlPreferencePageHelper.
 * Dialog units are set before the helper builds the control. For defaults, super runs before the
 * helper; for OK, the helper stores its values before super returns the result.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.SqlPreferencePageHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * DatabaseSQLPreferencePage.
 * 
 */
public class DatabaseSQLPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * <code>SqlPreferencePageHelper</code> SQL preference page
	 */
	private SqlPreferencePageHelper pageDelegate = new SqlPreferencePageHelper(this);

	/**
	 * The constructor.
	 */
	public DatabaseSQLPreferencePage() {
		// Nothing else is set up here, because the helper was already made in the field
		// initializer.
		super();
	}

	/**
	 * Initialize the preference page
	 * 
	 * @param workbench
	 *            Workbench
	 */
	public void init(IWorkbench workbench) {
		// The workbench goes straight to the helper.
		pageDelegate.init(workbench);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		// Prepares the font metrics that the page's layout conversions need.
		initializeDialogUnits(parent);
		// The helper's control becomes the page's contents.
		return pageDelegate.createControl(parent);
	}

	/**
	 * @see PreferencePage#performDefaults()
	 */
	public void performDefaults() {
		// The base behaviour runs first, then the helper's.
		super.performDefaults();
		// Runs second, so its defaults are the ones left in place.
		pageDelegate.performDefaults();
	}

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// The helper's result is not used; OK depends only on super.
		pageDelegate.performOk();
		// Called after the helper has stored its values.
		return super.performOk();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#setButtonLayoutData(org.eclipse.swt.widgets.Button)
	 */
	public GridData setButtonLayoutData(Button button) {
		// Only raises visibility from protected to public.
		return super.setButtonLayoutData(button);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Only calls super, which builds the contents and the buttons.
		super.createControl(parent);
	}
}
