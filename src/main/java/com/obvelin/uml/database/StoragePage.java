package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The table dialog's storage page: the database schema the table is stored in, kept by the table's
 * edit model. The table model has no tablespace: the page offers none.
 */
public class StoragePage extends TableEditPage {

	private Text schemaText;

	/**
	 * Pages are made only through create.
	 */
	private StoragePage(ColumnMappingListener listener, TabFolder folder) {
		super(listener, folder, UiMessages.getMessage(537));
		schemaText = createText(MessageBundle.getMessage(1158));
	}

	public static StoragePage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new StoragePage(listener, folder);
	}

	@Override
	public void addListeners() {
		// Edits of the schema field reach the listener.
		hook(schemaText);
	}

	public String getSchema() {
		// A blank schema field gives null.
		return valueOf(schemaText);
	}

	public void setSchema(String schema) {
		show(schemaText, schema);
	}

	/**
	 * None: the table model keeps no tablespace.
	 */
	public String getTablespace() {
		return null;
	}
}
