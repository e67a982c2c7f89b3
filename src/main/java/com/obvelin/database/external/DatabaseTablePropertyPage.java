/*
 * A property page for a DatabaseTable. It acts as an SWT listener and hands every event to a
 * TablePropertyHelper. The helper also builds the contents, handles OK, adds the extra buttons and
 * reports whether the table is valid. Restore Defaults and Apply are always hidden.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.database.TablePropertyHelper;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * DatabaseTablePropertyPage.
 * 
 */
public class DatabaseTablePropertyPage extends PropertyPage implements Listener {

	private TablePropertyHelper pageDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseTablePropertyPage() {
		super();
		// The helper is created once with this page and is used for every later call.
		pageDelegate = new TablePropertyHelper(this);
	}

	/**
	 * @see PreferencePage#createContents(Composite)
	 */
	public Control createContents(Composite ancestor) {
		initializeDialogUnits(ancestor);
		// Called before the contents are built, and in every case, unlike pages that leave this to
		// the helper.
		noDefaultAndApplyButton();
		return pageDelegate.createContents(ancestor);
	}

	/**
	 * Get the databaseTable.
	 * 
	 * @return the databaseTable
	 */
	public DatabaseTable getDatabaseTable() {
		// Comes straight from the helper, with no copy kept on the page.
		return pageDelegate.getDatabaseTable();
	}

	/**
	 * Cope with a listener event.
	 */
	public void handleEvent(Event e) {
		// Every event is forwarded without filtering.
		pageDelegate.handleEvent(e);
	}

	public boolean performOk() {
		// If the helper returns false, the dialog stays open.
		return pageDelegate.performOk();
	}

	/**
	 * Contributes additional buttons to the given composite.
	 */
	public void contributeButtons(Composite buttonBar) {
		// Uses the 61-DLU JFace button width, so with a 6-pixel average character width it is
		// (6*61+2)/4 = 92 pixels. This depends on the dialog units set in createContents.
		pageDelegate.addButtons(buttonBar, convertHorizontalDLUsToPixels(61));
	}

	public GridData setButtonLayoutData(Button button) {
		// Only calls super, made public.
		return super.setButtonLayoutData(button);
	}

	/**
	 * @return true if the table is valid
	 */
	public boolean isTableValid() {
		// Validity is decided by the helper alone.
		return pageDelegate.isTableValid();
	}
}
