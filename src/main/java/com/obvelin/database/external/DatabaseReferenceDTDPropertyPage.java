/*
 * A property page whose contents and OK handling come from a ReferenceDtdPropertyHelper. The
 * helper's contents are built first, and the helper then decides whether the Restore Defaults and
 * Apply buttons are hidden.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ReferenceDtdPropertyHelper;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * DatabaseReferenceDTDPropertyPage.
 * 
 */
public class DatabaseReferenceDTDPropertyPage extends PropertyPage {

	private ReferenceDtdPropertyHelper pageDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseReferenceDTDPropertyPage() {
		super();
		// Made once per page, with the page itself as its argument.
		pageDelegate = new ReferenceDtdPropertyHelper(this);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite ancestor) {
		initializeDialogUnits(ancestor);
		Control c = pageDelegate.createContents(ancestor);
		// This still works after the contents exist, because PropertyPage adds the buttons only
		// after createContents returns.
		if (pageDelegate.hidesDefaultAndApply()) {
			noDefaultAndApplyButton();
		}
		return c;
	}

	public boolean performOk() {
		// If this returns false, the dialog stays open.
		return pageDelegate.performOk();
	}
}
