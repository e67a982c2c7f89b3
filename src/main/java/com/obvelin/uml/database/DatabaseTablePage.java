package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Page of the New Torque Id Method Parameter wizard: name and value of the parameter, which commit
 * adds to the table and saves in the schema file.
 */
public class DatabaseTablePage extends WizardPage {

	/**
	 * Told after each field edit; null means no one is told.
	 */
	private Listener listener;

	private DatabaseTable table;

	private Text nameText;

	private Text valueText;

	/**
	 * @param listener
	 *            told of every change of the page's fields; may be null
	 */
	public DatabaseTablePage(Listener listener, DatabaseTable table, String title) {
		super(title);
		setTitle(title);
		this.listener = listener;
		this.table = table;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setFont(parent.getFont());

		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Completeness is recomputed on every keystroke in either field, and only then is
				// the listener told, so it sees the updated state.
				setPageComplete(validatePage());
				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		};

		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1160));
		nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(modifyListener);

		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1162));
		valueText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueText.addModifyListener(modifyListener);

		// Starts incomplete while the name is empty, so Finish stays disabled until a name is
		// typed.
		setPageComplete(validatePage());
		// A new page opens without an error shown.
		setErrorMessage(null);
		setControl(composite);
	}

	private boolean validatePage() {
		// Only the name is required, and a name of spaces counts as empty. The value may stay
		// empty.
		if (nameText.getText().trim().length() == 0) {
			setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * Adds the parameter to the table and writes the schema file. A refused parameter is logged,
	 * its reason shown on the page, and the wizard stays open.
	 */
	public boolean commit() {
		// Both fields are trimmed the same way as in validation, so " id " is stored as "id".
		CreateTorqueIdParameterCommand command = new CreateTorqueIdParameterCommand(table,
				nameText.getText().trim());
		command.setItemValue(valueText.getText().trim());
		DatabaseCommandResult result = command.execute();
		// Status 1 means the command refused the parameter; returning false keeps the wizard open.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		// Even a successful result goes to the warning log. The wizard then closes only if the
		// whole schema validates.
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(table.getSchema());
	}

	/**
	 * Nothing is added to the model before commit, so there is nothing to undo on cancel.
	 */
	public void cleanUp() {
	}
}
