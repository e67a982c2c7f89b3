/*
 * Workbench preference page for database connections. Init, content and OK handling go to one
 * helper bound to the page, and the helper is released on dispose. Defaults, button sizing and
 * control creation stay with the base class. The workbench calls init before any contents are
 * built.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ConnectionPreferencesPageHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DatabaseConnectionPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private ConnectionPreferencesPageHelper helper = new ConnectionPreferencesPageHelper(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// The workbench calls this before createContents, so the helper gets the workbench before
		// it builds any controls.
		helper.init(workbench);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContents(Composite parent) {
		// Font metrics must be set first, or the dialog-unit conversions used in layout come out
		// as zero.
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
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	@Override
	public void dispose() {
		// The helper is released together with the page.
		helper.dispose();
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// The helper acts first. The value returned comes only from the base class, so the dialog
		// may close whatever the helper did.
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
