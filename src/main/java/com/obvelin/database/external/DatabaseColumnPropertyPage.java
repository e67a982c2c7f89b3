/*
 * Property page for a database column that passes content creation, Apply events, the OK check and
 * validation to one helper bound to the page.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.uml.database.ColumnPropertySupport;
import com.obvelin.uml.database.MessageBundle;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Database Column property page.
 */
public class DatabaseColumnPropertyPage extends PropertyPage implements Listener {

	private ColumnPropertySupport helper = new ColumnPropertySupport(this);
	/**
	 * Looked up by numeric id from the message bundle once, when the class is loaded.
	 */
	public static final String COLUMN_KEY = MessageBundle.getMessage(109);

	public void handleEvent(Event event) {
		helper.onApply(event);
	}

	public DatabaseAbstractColumn getColumn() {
		return helper.getColumn();
	}

	public Control createContents(Composite parent) {
		initializeDialogUnits(parent);
		// Turns off the Default and Apply buttons here, before the base page builds its button
		// bar.
		noDefaultAndApplyButton();
		return helper.createControl(parent);
	}

	public boolean performOk() {
		return helper.checkDatabase();
	}

	public boolean validatePage() {
		return helper.isValid();
	}

	public void contributeButtons(Composite parent) {
		// This uses the font metrics set in createContents. With an average character width of 8
		// pixels, 61 horizontal units become (8*61+2)/4 = 122 pixels.
		helper.addPreviewButton(parent,convertHorizontalDLUsToPixels(61));
	}
}
