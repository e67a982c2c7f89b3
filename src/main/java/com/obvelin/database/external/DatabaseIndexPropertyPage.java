/*
 * Takes its controls, its OK handling, its extra buttons and its validity check from an
 * IndexPropertyHelper. Dialog units are set in createContents, and PreferencePage later uses them
 * again when it adds the buttons.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.IndexPropertyHelper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * DatabaseIndexPropertyPage.
 * 
 */
public class DatabaseIndexPropertyPage extends PropertyPage {
	private IndexPropertyHelper pageDelegate = new IndexPropertyHelper(this);

	/**
	 * The constructor.
	 */
	public DatabaseIndexPropertyPage() {
		super();
	}

	/**
	 * Index events from outside the page are passed straight to the helper.
	 */
	public void handleIndexEvent(Event e) {
		pageDelegate.handleEvent(e);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite ancestor) {
		// Must run before contributeButtons: without font metrics, the DLU conversion there
		// returns 0 pixels.
		initializeDialogUnits(ancestor);

		noDefaultAndApplyButton();

		return pageDelegate.createControl(ancestor);
	}

	public boolean performOk() {
		return pageDelegate.performOk();
	}

	/**
	 * Contributes additional buttons to the given composite.
	 */
	public void contributeButtons(Composite buttonBar) {
		// 61 dialog units is the JFace standard button width. With an average character width of 6
		// pixels, it is (6*61+2)/4 = 92 pixels.
		pageDelegate.addButtons(buttonBar, convertHorizontalDLUsToPixels(61));
	}

	public boolean isIndexValid() {
		return pageDelegate.isIndexValid();
	}
}
