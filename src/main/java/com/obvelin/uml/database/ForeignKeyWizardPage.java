package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Page of the New Foreign Key wizard: name, referenced table, update and delete rules and
 * cardinality of a foreign key of the table; finish adds the key to the table and its counterpart
 * to the referenced table, and saves the schema file.
 */
public class ForeignKeyWizardPage extends WizardPage implements Listener {

	private DatabaseTable table;

	private ForeignKeyPart foreignKeyPart;

	public ForeignKeyWizardPage(DatabaseTable table, String title) {
		super(title);
		setTitle(title);
		this.table = table;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());

		foreignKeyPart = new ForeignKeyPart(this, table);
		foreignKeyPart.createControl(composite);

		setPageComplete(validatePage());
		// A new page opens without an error shown.
		setErrorMessage(null);
		setControl(composite);
	}

	/**
	 * A field of the foreign key part changed.
	 */
	public void handleEvent(Event event) {
		setPageComplete(validatePage());
	}

	/**
	 * A name and a referenced table are needed, and the cardinality must be valid.
	 */
	private boolean validatePage() {
		// A name of only blanks counts as empty; finish uses the same trimmed name.
		if (foreignKeyPart.getName3().trim().length() == 0) {
			setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		if (foreignKeyPart.getSelectedTable() == null) {
			setErrorMessage(MessageBundle.getMessage(1506));
			return false;
		}
		IStatus status = foreignKeyPart.validate();
		// Any status returned counts as an error, even one that is OK.
		if (status != null) {
			setErrorMessage(status.getMessage());
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * Adds the foreign key and writes the schema file. A refused key is logged, its reason shown on
	 * the page, and the wizard stays open.
	 */
	public boolean finish() {
		CreateForeignKeyCommand2 command = new CreateForeignKeyCommand2(table, foreignKeyPart
				.getSelectedTable(), foreignKeyPart.getName3().trim());
		// Integer.parseInt throws NumberFormatException on text that is not a number.
		command.setLocalMinCardinality(Integer.parseInt(foreignKeyPart.getMinCardinalityText()));
		// When the maximum is infinite, no maximum cardinality is set.
		if (foreignKeyPart.isInfinite()) {
			command.setLocalMaxCardinalityInfinite(true);
		} else {
			command.setLocalMaxCardinality(Integer.parseInt(foreignKeyPart
					.getMaxCardinalityText()));
		}
		command.setOnUpdate(foreignKeyPart.getOnUpdateText());
		command.setOnDelete(foreignKeyPart.getOnDeleteText());
		DatabaseCommandResult result = command.execute();
		// Only status 1 is a failure; with any other status the messages are logged as a warning
		// and the key stays.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(table.getSchema());
	}
}
