package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;

/**
 * The page of the schema properties dialog with how the Java names of its tables and columns are
 * made by default.
 */
public class ExtraPage extends DatabasePage {

	private final Combo javaNamingMethod;

	/**
	 * Private; instances are made through create.
	 */
	private ExtraPage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		super(schema, listener, folder, MessageBundle.getMessage(1035));
		// The choices are DatabaseSchema.getNamingPropertyNames.
		javaNamingMethod = createCombo(MessageBundle.getMessage(1103), DatabaseSchema.getNamingPropertyNames());
	}

	public static ExtraPage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new ExtraPage(schema, listener, folder);
	}

	@Override
	public void initialize() {
		// The combo is listened to only once initialize runs, not when it is created.
		listenTo(javaNamingMethod);
	}

	public String getJavaNamingMethod() {
		return valueOf(javaNamingMethod.getText());
	}

	public void setJavaNamingMethod(String value) {
		// Null is shown as empty text.
		javaNamingMethod.setText(value == null ? "" : value); //$NON-NLS-1$
	}
}
