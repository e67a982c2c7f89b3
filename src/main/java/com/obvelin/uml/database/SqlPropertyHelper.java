package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseSQLPropertyPage;
import com.obvelin.database.external.model.DatabaseSQL;

import java.text.DateFormat;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Read-only property page contents of an SQL script: its name, path, location and modification
 * date.
 */
public class SqlPropertyHelper extends AbstractPropertySection {

	private DatabaseSQLPropertyPage page;

	private boolean created;

	public SqlPropertyHelper(DatabaseSQLPropertyPage page) {
		this.page = page;
	}

	public DatabaseSQL getDatabaseSQL() {
		// The page's element must be a DatabaseSQL, or this cast fails.
		return (DatabaseSQL) page.getElement();
	}

	public Control createContents(Composite parent) {
		return createControl(parent);
	}

	@Override
	public Control createControl(Composite parent) {
		Composite composite = createResourceRows(parent);
		// refresh fills the text fields, so it must follow createResourceRows.
		refresh();
		// Set last so hidesDefaultAndApply is true only once the controls are filled.
		created = true;
		return composite;
	}

	@Override
	public void refresh() {
		DatabaseSQL sql = getDatabaseSQL();
		nameText.setText(sql.getName());
		pathText.setText(sql.getFullPath2().toString());
		locationText.setText(sql.getLocation2().toFile().toString());
		// This uses a long date and a medium time in the default locale.
		modifiedText.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM)
				.format(sql.getLastModified()));
	}

	/**
	 * Nothing can be edited here, so Default and Apply are not needed.
	 */
	public boolean hidesDefaultAndApply() {
		// This is false until createControl has run.
		return created;
	}

	/**
	 * Nothing on this page changes, so events leave it as it is.
	 */
	public void handleEvent(Event e) {
	}

	public void performDefaults() {
		// Defaults only shows the stored values again, since nothing is edited.
		refresh();
	}

	/**
	 * The page has no validation field.
	 */
	public boolean isSqlValidationEnabled() {
		return false;
	}
}
