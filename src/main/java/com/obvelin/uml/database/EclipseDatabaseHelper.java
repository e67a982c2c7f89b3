package com.obvelin.uml.database;

import com.obvelin.database.external.model.EclipseDatabase;

import java.text.DateFormat;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Read-only property page contents of the plug-in's data root: the name, location and
 * modification date of the state folder that holds its connection files.
 */
public class EclipseDatabaseHelper extends AbstractPropertySection {

	private boolean noDefaultAndApply;

	@Override
	public Control createControl(Composite parent) {
		Composite composite = createResourceRows(parent);
		// Fills the rows made by createResourceRows from the current data root.
		refresh();
		// Set last so the buttons go only once the controls are filled.
		noDefaultAndApply = true;
		return composite;
	}

	public boolean isNoDefaultAndApply() {
		return noDefaultAndApply;
	}

	@Override
	public void refresh() {
		EclipseDatabase database = EclipseDatabase.getInstance();
		nameText.setText(database.getName());
		pathText.setText(database.getFullPath2().toString());
		locationText.setText(database.getLocation2().toOSString());
		// Long date and medium time in the default locale.
		modifiedText.setText(DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.MEDIUM).format(database.getLastModified()));
	}
}
