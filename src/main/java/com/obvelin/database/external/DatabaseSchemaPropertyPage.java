package com.obvelin.database.external;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.database.SchemaPropertyHelper;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Schema Property page
 * 
 */
public class DatabaseSchemaPropertyPage extends PropertyPage implements Listener {

	private SchemaPropertyHelper pageDelegate;

	/**
	 * The constructor.
	 */
	public DatabaseSchemaPropertyPage() {
		super();
		pageDelegate = new SchemaPropertyHelper(this);
	}

	/**
	 * Get the databaseSchema.
	 * 
	 * @return the databaseSchema
	 */
	public DatabaseSchema getDatabaseSchema() {
		// The schema object comes from the helper; this page does not keep its own copy.
		return pageDelegate.getDatabaseSchema();
	}

	/**
	 * Forwards the event to the helper.
	 */
	public void handleEvent(Event e) {
		pageDelegate.handleEvent(e);
	}

	/**
	 * Creates the page contents through the helper.
	 */
	public Control createContents(Composite ancestor) {
		initializeDialogUnits(ancestor);
		// The helper builds first, then decides whether Default and Apply are shown.
		Control c = pageDelegate.createContents(ancestor);
		if (pageDelegate.hidesDefaultAndApply()) {
			noDefaultAndApplyButton();
		}
		return c;
	}

	public void performDefaults() {
		// Superclass reset, then the helper resets the schema fields.
		super.performDefaults();
		pageDelegate.performDefaults();
	}

	public boolean performOk() {
		// Only the helper decides; super.performOk is not called.
		return pageDelegate.performOk();
	}

	/**
	 * @return true if the schema is valid
	 */
	public boolean isSchemaValid() {
		return pageDelegate.isSchemaValid();
	}

	public GridData setButtonLayoutData(Button button) {
		// Public so the helper can lay out buttons.
		return super.setButtonLayoutData(button);
	}
}
