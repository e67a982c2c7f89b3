/*
 * Wizard page that embeds a SqlPreferenceSection and reports its two checkbox states and its combo
 * text through getFolder, getFilter and getRuleValue. createControl builds a grid composite that
 * fills the page and creates the section inside it. initializePage then loads the section's saved
 * values and marks the page complete. The getters read databasePanel, which is only set in
 * createControl, so the control must be created before they are called.
 */
package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class ButtonLayoutProvider extends WizardPageBase {
	
	private SqlPreferenceSection databasePanel;
	
	public ButtonLayoutProvider(Listener listener, String name){
		super(listener, name);
	}

	public boolean getFolder() {
		return databasePanel.isFirstCheckboxSelected();
	}

	public boolean getFilter() {
		return databasePanel.isSecondCheckboxSelected();
	}

	public String getRuleValue() {
		return databasePanel.getComboText();
	}
	
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		databasePanel = new SqlPreferenceSection(this);
		databasePanel.createContents(composite);
		initializePage();
		validatePage();
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
		}
	public void initializePage() {
		setTitle(getName());
		setDescription(MessageBundle.getMessage(301));
		databasePanel.loadValues();
		// validatePage always returns true, so the page is complete as soon as it has been
		// initialized.
		setPageComplete(validatePage());
	}
	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		return true;
	}
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}
}
