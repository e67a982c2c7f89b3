package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The table dialog's Java naming page: the table's name as the general page has it, the Java name
 * of the table's class (none: made from the table's name) and the naming method it is made with
 * (none: the schema's). The table model keeps no Java package or interface: the page offers none.
 */
public class JavaNamingPage extends TableEditPage {

	private Text tableNameText;

	private Text javaNameText;

	private Combo namingMethodCombo;

	private JavaNamingPage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		super(listener, folder, MessageBundle.getMessage(1898));
		tableNameText = createText(MessageBundle.getMessage(101));
		// Read-only here: the name is edited on the general page.
		tableNameText.setEditable(false);
		javaNameText = createText(MessageBundle.getMessage(1903));
		String[] methods = DatabaseSchema.getNamingPropertyNames();
		String[] items = new String[methods.length + 1];
		// The empty first item stands for no naming method, which means the schema's own is used.
		items[0] = ""; //$NON-NLS-1$
		System.arraycopy(methods, 0, items, 1, methods.length);
		namingMethodCombo = createCombo(MessageBundle.getMessage(1141), items);
		// Starts on no naming method.
		namingMethodCombo.select(0);
	}

	public static JavaNamingPage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new JavaNamingPage(schema, listener, folder);
	}

	@Override
	public void addListeners() {
		hook(javaNameText);
		hook(namingMethodCombo);
	}

	/**
	 * Shows the table's name, as the general page has it.
	 */
	public void setTableName(String tableName) {
		show(tableNameText, tableName);
	}

	public String getJavaName() {
		return valueOf(javaNameText);
	}

	public void setJavaName(String javaName) {
		show(javaNameText, javaName);
	}

	public String getJavaNamingMethod() {
		String method = namingMethodCombo.getText();
		// The empty item maps back to null, so "none" is kept as absent.
		return method.length() == 0 ? null : method;
	}

	public void setJavaNamingMethod(String method) {
		// Null selects the empty item.
		namingMethodCombo.setText(method == null ? "" : method); //$NON-NLS-1$
	}

	/**
	 * None: the table model keeps no Java package.
	 */
	public String getJavaPackage() {
		return null;
	}

	/**
	 * None: the table model keeps no Java interface.
	 */
	public String getJavaInterface() {
		return null;
	}
}
