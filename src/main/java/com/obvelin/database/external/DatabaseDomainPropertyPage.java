/*
 * Property page for a database domain that passes content creation, Apply events, the OK check,
 * validation and extra buttons to one helper bound to the page.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.uml.database.DomainPropertySupport;
import com.obvelin.uml.database.MessageBundle;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Database domain property page.
 */
public class DatabaseDomainPropertyPage extends PropertyPage implements Listener {

	private DomainPropertySupport helper = new DomainPropertySupport(this);
	/**
	 * Looked up by numeric id from the message bundle once, when the class is loaded.
	 */
	public static final String DOMAIN_KEY = MessageBundle.getMessage(2005);

	public void handleEvent(Event event) {
		helper.onApply(event);
	}

	public DatabaseDomain getDomain() {
		return helper.getDomain();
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

	public boolean isDomainValid() {
		return helper.isValid();
	}

	public void contributeButtons(Composite parent) {
		// This relies on the font metrics set in createContents. At an average character width of
		// 8 pixels, 61 units give (8*61+2)/4 = 122 pixels.
		helper.addButtons(parent, convertHorizontalDLUsToPixels(61));
	}
}
