/*
 * Workbench preference page for database DTD settings. Init, content building, defaults and OK are
 * each passed to one helper bound to the page. The base class runs first for defaults, and the
 * helper first for OK.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DtdPreferencePageHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Database DTD Preference page.
 */
public class DatabaseDTDPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private DtdPreferencePageHelper helper = new DtdPreferencePageHelper(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// The workbench calls this before createContents, so the helper has the workbench when it
		// builds its controls.
		helper.init(workbench);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContents(Composite parent) {
		// Font metrics must be set before the helper lays out its controls, or dialog-unit sizes
		// come out as zero.
		initializeDialogUnits(parent);
		return helper.createControl(parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	public void performDefaults() {
		super.performDefaults();
		// The base defaults run first, then the helper restores its own values.
		helper.performDefaults();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// The helper acts first. The value returned comes only from the base class.
		helper.performOk();
		return super.performOk();
	}

	/**
	 * Makes the protected base method public, so code outside the page can apply the standard
	 * button sizing.
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

	}

}
