/*
 * Property page for a database diagram. The helper builds the controls, handles text-modify events
 * and OK, and holds the diagram. The page keeps the Default and Apply buttons unless the helper
 * reports its controls were created.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.uml.database.DatabaseDiagramNamePage;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Database diagram property page.
 */
public class DatabaseDiagramPropertyPage extends PropertyPage implements Listener {

	private DatabaseDiagramNamePage helper = new DatabaseDiagramNamePage(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		Control control = helper.createControl(parent);
		// The Default and Apply buttons go away only once the helper reports that its controls
		// exist.
		if (helper.isCreated()) {
			noDefaultAndApplyButton();
		}
		return control;
	}

	// Forwards the event to the helper.
	public void handleEvent(Event event) {
		helper.onTextModified(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	public void performDefaults() {
		super.performDefaults();
		// The base defaults run first, then the helper's disposeHelper.
		helper.disposeHelper();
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

	/**
	 * The diagram comes from the helper, not from page state.
	 */
	public DatabaseDiagram getDiagram() {
		return helper.getDiagram();
	}

	/**
	 * Makes the protected base method public, so the helper can size buttons it contributes.
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	public boolean isDirty() {
		return helper.validateName();
	}
}
