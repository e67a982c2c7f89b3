package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the schema properties dialog with the schema's description.
 */
public class OptionsPage extends DatabasePage {

	private final Text description;

	private OptionsPage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		super(schema, listener, folder, UiMessages.getMessage(403));
		// MULTI, WRAP and V_SCROLL let a long description span several wrapped lines with a scroll
		// bar.
		description = createText(UiMessages.getMessage(403), SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
	}

	public static OptionsPage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new OptionsPage(schema, listener, folder);
	}

	@Override
	public void initialize() {
		listenTo(description);
	}

	public String getDescription() {
		return valueOf(description.getText());
	}

	public void setDescription(String value) {
		// A null value clears the text rather than failing.
		description.setText(value == null ? "" : value); //$NON-NLS-1$
	}
}
