/*
 * Property page for a database connection. The helper owns the connection and builds the controls.
 * It also handles modify events, OK and reset. The page only decides on the Default and Apply
 * buttons and runs the base defaults before the helper resets.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.uml.database.DatabaseConnectionSection;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Database Connection property page.
 * 
 */
public class DatabaseConnectionPropertyPage extends PropertyPage implements Listener {

	private DatabaseConnectionSection helper = new DatabaseConnectionSection(this);

	/**
	 * Get connection.
	 * 
	 * @return the connection
	 */
	public DatabaseConnection getConnection() {
		// The connection is held by the helper, not by the page.
		return helper.getConnection();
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
		// The Default and Apply buttons are turned off only when the helper reports that it
		// created its controls. Otherwise the page keeps them.
		if (helper.isControlsCreated()) {
			noDefaultAndApplyButton();
		}
		return control;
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	public void performDefaults() {
		super.performDefaults();
		// The base defaults run first, then the helper resets its own fields.
		helper.reset();
	}

	/**
	 * Makes the protected base method public, so the helper can size buttons it adds.
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	public boolean isChanged() {
		return helper.isValid();
	}

}
