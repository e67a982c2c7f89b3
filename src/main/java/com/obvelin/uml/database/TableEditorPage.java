package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Page of the New Column wizard: the column tab with a free name, type, size, scale, required and
 * auto-increment flags, default value and domain; finish adds the column to the table and saves
 * the schema file.
 */
public class TableEditorPage extends WizardPage implements Listener {

	private DatabaseTable table;

	private ColumnGeneralPart columnTab;

	public TableEditorPage(DatabaseTable table, String title) {
		super(title);
		setTitle(title);
		this.table = table;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		// The tab reports its field changes to this page's handleEvent.
		columnTab = new ColumnGeneralPart(this, true);
		columnTab.setTable(table);
		columnTab.createTabItem(tabFolder);

		// validatePage may show an error. It is cleared below, while Finish stays disabled until
		// the fields are valid.
		setPageComplete(validatePage());
		// A new page opens without an error shown.
		setErrorMessage(null);
		setControl(tabFolder);
	}

	/**
	 * A field of the column tab changed.
	 */
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
	}

	private boolean validatePage() {
		IStatus status = columnTab.validate();
		// The tab gives null when its fields are valid.
		if (status != null && !status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	private static String valueOf(String text) {
		// The text must not be null. An empty text means not set.
		return text.length() == 0 ? null : text;
	}

	/**
	 * Adds the column to the table and writes the schema file. A refused column is logged, its
	 * reason shown on the page, and the wizard stays open.
	 */
	public boolean finish() {
		ForeignKeyProperties command = new ForeignKeyProperties(table, columnTab.getColumnName());
		command.setTypeName(valueOf(columnTab.getType()));
		command.setSize(valueOf(columnTab.getSize()));
		command.setScale(valueOf(columnTab.getScale()));
		// The column is required only when its not-null choice equals DatabaseColumn.NOT_NULL.
		command.setRequired(DatabaseColumn.NOT_NULL.equals(columnTab.getNotNull()));
		// The column auto-increments only when its choice equals the text of message 540.
		command.setAutoIncrement(MessageBundle.getMessage(540).equals(columnTab.getAutoIncrement()));
		command.setDefaultValue(valueOf(columnTab.getDefaultValue()));
		DatabaseCommandResult result = command.execute();
		if (result.getStatus() == 1) {
			// A refused column is logged and its reason is shown. Returning false keeps the wizard
			// open.
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		// A successful result still goes to warn, so its messages are reported.
		DatabasePlugin.warn(result);
		String domainName = columnTab.getDomainName();
		// An empty domain name leaves the column without a domain.
		if (domainName.length() > 0) {
			DatabaseDomain domain = DatabaseDomain.findByName(table.getSchema().getChildren(),
					domainName);
			((DatabaseColumn) result.getObject()).setDatabaseDomain(domain);
		}
		// The column is already in the table at this point. The returned value comes from
		// validating the schema.
		return SchemaValidator.validate(table.getSchema());
	}
}
