package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The table dialog's general page: the table's name, its description and whether SQL is made for
 * it. An empty name, or the name of another table or view of the schema, is refused.
 */
public class GeneralPage extends TableEditPage {

	private final DatabaseSchema schema;

	/**
	 * The working copy of the table; its name is the table's name before the edit (null for a
	 * new table).
	 */
	private final ColumnInfo tableData;

	private Text nameText;

	private Text descriptionText;

	private Button skipSqlButton;

	private GeneralPage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder, ColumnInfo tableData) {
		super(listener, folder, MessageBundle.getMessage(102));
		this.schema = schema;
		this.tableData = tableData;
		nameText = createText(MessageBundle.getMessage(101));
		Label label = new Label(control, SWT.NONE);
		label.setText(MessageBundle.getMessage(489));
		GridData data = new GridData();
		// Spanning both columns gives the label, and the multi-line description below it, a whole
		// row each.
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		descriptionText = new Text(control, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		descriptionText.setLayoutData(data);
		skipSqlButton = createCheck(MessageBundle.getMessage(1147));
	}

	public static GeneralPage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder,
			ColumnInfo tableData) {
		return new GeneralPage(schema, listener, folder, tableData);
	}

	@Override
	public void addListeners() {
		hook(nameText);
		hook(descriptionText);
		hook(skipSqlButton);
	}

	@Override
	public ModelStatus getStatus() {
		String name = getTableName();
		// getTableName trims, so a name of only spaces is refused as empty.
		if (name == null || name.length() == 0) {
			return error(MessageBundle.getMessage(1140));
		}
		// A name equal to the old one, ignoring case, skips the duplicate check, so renaming
		// "Orders" to "ORDERS" is never refused here. A new table's null old name never matches,
		// so it is always checked. Without a schema there is no duplicate check.
		if (schema != null && !name.equalsIgnoreCase(tableData.getName())
				&& (DatabaseTable.getDatabaseTable(schema.getChildren(), name) != null || DatabaseView.findByName(
						schema.getChildren(), name) != null)) {
			return error(MessageBundle.getMessage(590) + " " + name + " " + MessageBundle.getMessage(901)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The base page's status is reached only when both name checks pass.
		return super.getStatus();
	}

	public String getTableName() {
		return nameText.getText().trim();
	}

	public void setTableName(String name) {
		show(nameText, name);
	}

	public String getDescription() {
		return valueOf(descriptionText);
	}

	public void setDescription(String description) {
		show(descriptionText, description);
	}

	/**
	 * The table model keeps its description as its only comment: the same text.
	 */
	public String getComment() {
		return getDescription();
	}

	public boolean isSkipSql() {
		return skipSqlButton.getSelection();
	}

	public void setSkipSql(boolean skipSql) {
		skipSqlButton.setSelection(skipSql);
	}
}
