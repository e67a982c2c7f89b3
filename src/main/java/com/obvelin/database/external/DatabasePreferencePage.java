/*
 * The main database preference page; its panel comes from a DatabasePreferenceControl. The page
 * sets up dialog units before the control builds its contents. For defaults, the super method runs
 * before the control; for OK, the order is reversed. It also makes setButtonLayoutData public.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DatabasePreferenceControl;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main Preference Database Page
 * 
 */
public class DatabasePreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * <code>DatabasePreferenceControl</code> the preference panel
	 */
	private DatabasePreferenceControl pageDelegate = new DatabasePreferenceControl(
			this);

	/**
	 * The constructor.
	 */
	public DatabasePreferencePage() {
		super();
	}

	/**
	 * Init preference page
	 * 
	 * @param workbench
	 *            Workbench
	 */
	public void init(IWorkbench workbench) {
		// The workbench is passed on as it is; this page keeps nothing of it.
		pageDelegate.init(workbench);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite parent) {
		// Sets the font metrics that later DLU conversions on this page depend on.
		initializeDialogUnits(parent);
		return pageDelegate.createContents(parent);
	}

	/**
	 * @see PreferencePage#performDefaults()
	 */
	public void performDefaults() {
		// The base class runs first, then the control restores its own fields.
		super.performDefaults();
		// Runs after super, so the control's values are the last ones applied.
		pageDelegate.performDefaults();
	}

	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk() {
		// The control's own result is dropped; the page's answer is the one from super.performOk.
		pageDelegate.performOk();
		// This runs after the control has stored its values.
		return super.performOk();
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#setButtonLayoutData(org.eclipse.swt.widgets.Button)
	 */
	public GridData setButtonLayoutData(Button button) {
		// Overridden only to turn a protected method public, so that code outside the class
		// hierarchy can call it.
		return super.setButtonLayoutData(button);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// Only calls super, which calls createContents before it adds the page's buttons.
		super.createControl(parent);
	}
}
