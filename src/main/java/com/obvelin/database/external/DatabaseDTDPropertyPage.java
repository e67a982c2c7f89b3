/*
 * Property page for a database DTD. The helper holds the DTD and builds the controls, and it
 * handles modify events, defaults and OK. The page decides only whether to drop the Default and
 * Apply buttons once the helper's controls exist.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.uml.database.DtdNamePage;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Database DTD property page.
 */
public class DatabaseDTDPropertyPage extends PropertyPage implements Listener {

	private DtdNamePage helper = new DtdNamePage(this);

	/**
	 * Get DTD.
	 * 
	 * @return the DTD
	 */
	public DatabaseDTD getDTD() {
		// The DTD is held by the helper, not by the page.
		return helper.getDtd();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		helper.handleModify(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = helper.createControl(parent);
		// The Default and Apply buttons are removed only if the helper reports that its controls
		// were created. Otherwise they stay.
		if (helper.isControlsCreated()) {
			noDefaultAndApplyButton();
		}
		return control;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	public void performDefaults() {
		super.performDefaults();
		// The base defaults run first, then the helper's saveChanges.
		helper.saveChanges();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.dialogs.PropertyPage#performOk()
	 */
	public boolean performOk() {
		// Returning false keeps the properties dialog open.
		return helper.performOk();
	}

	public boolean hasChanges() {
		return helper.validatePage();
	}

	/**
	 * Makes the protected base method public, so the helper can size buttons it contributes.
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}
}
