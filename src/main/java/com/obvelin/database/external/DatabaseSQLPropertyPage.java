/*
 * A property page for a DatabaseSQL object, handled by an SqlPropertyHelper. The helper builds the
 * contents and then decides whether the default and apply buttons are hidden. The helper also
 * handles events, defaults, OK and the SQL-validation flag.
 */
package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.uml.database.SqlPropertyHelper;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * DatabaseSQLPropertyPage.
 * 
 */
public class DatabaseSQLPropertyPage extends PropertyPage {

	/**
	 * the delegate
	 */
	private SqlPropertyHelper pageDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseSQLPropertyPage() {
		super();
		// Made once per page, with the page itself as its argument.
		pageDelegate = new SqlPropertyHelper(this);
	}

	public Control createContents(Composite ancestor) {
		initializeDialogUnits(ancestor);
		Control c = pageDelegate.createContents(ancestor);
		// Runs after the contents are built, which is still in time, because the buttons are added
		// after createContents.
		if (pageDelegate.hidesDefaultAndApply()) {
			noDefaultAndApplyButton();
		}
		return c;
	}

	/**
	 * Widget events passed to this page go to the helper.
	 */
	public void handleSqlEvent(Event e) {
		pageDelegate.handleEvent(e);
	}

	public void performDefaults() {
		// Super runs first, then the helper.
		super.performDefaults();
		pageDelegate.performDefaults();
	}

	public boolean performOk() {
		// The helper alone decides whether OK closes the dialog.
		return pageDelegate.performOk();
	}

	/**
	 * Get the database SQL object.
	 * 
	 * @return the databaseSQL
	 */
	public DatabaseSQL getDatabaseSQL() {
		// The object comes from the helper; this page keeps no copy of it.
		return pageDelegate.getDatabaseSQL();
	}

	public GridData setButtonLayoutData(Button button) {
		// Only calls super, exposing it as a public method.
		return super.setButtonLayoutData(button);
	}

	/**
	 * @return true if the sql validation field is enabled
	 */
	public boolean isSqlValidationEnabled() {
		return pageDelegate.isSqlValidationEnabled();
	}
}
