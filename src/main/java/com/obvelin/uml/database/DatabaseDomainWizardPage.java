package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Page of the New Domain wizard: name, SQL type, size, scale, default value and description of a
 * domain, which finish adds to the schema and saves in the schema file.
 */
public class DatabaseDomainWizardPage extends WizardPage {

	private Listener listener;

	private DatabaseSchema schema;

	private Text nameText;

	private Combo typeCombo;

	private Text sizeText;

	private Text scaleText;

	private Text defaultValueText;

	private Text descriptionText;

	/**
	 * @param listener
	 *            told of every change of the page's fields; may be null
	 */
	public DatabaseDomainWizardPage(Listener listener, DatabaseSchema schema, String title) {
		super(title);
		setTitle(title);
		this.listener = listener;
		this.schema = schema;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setFont(parent.getFont());

		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every keystroke revalidates the page; the listener gets a blank Event.
				setPageComplete(validatePage());
				if (listener != null) {
					listener.handleEvent(new Event());
				}
			}
		};

		nameText = createText(composite, MessageBundle.getMessage(2011), modifyListener);

		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(2013));
		typeCombo = new Combo(composite, SWT.READ_ONLY);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo.setItems(DatabaseConstants.SQL_TYPE_NAMES);
		// The first type is selected, so the read-only combo never gives an empty type.
		typeCombo.select(0);
		typeCombo.addModifyListener(modifyListener);

		sizeText = createText(composite, MessageBundle.getMessage(2012), modifyListener);
		scaleText = createText(composite, MessageBundle.getMessage(2019), modifyListener);
		defaultValueText = createText(composite, MessageBundle.getMessage(2014), modifyListener);
		descriptionText = createText(composite, MessageBundle.getMessage(2004), modifyListener);

		// With the name still empty this leaves Finish disabled; the next line hides the error
		// this check set.
		setPageComplete(validatePage());
		// A new page opens without an error shown.
		setErrorMessage(null);
		setControl(composite);
	}

	private static Text createText(Composite composite, String label, ModifyListener listener) {
		new Label(composite, SWT.NONE).setText(label);
		Text text = new Text(composite, SWT.BORDER | SWT.SINGLE);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(listener);
		return text;
	}

	/**
	 * A name is needed; size and scale, when given, must be whole numbers.
	 */
	private boolean validatePage() {
		// The previous error is cleared first, so only the first failing rule shows, checked in
		// the order name, size, scale.
		setErrorMessage(null);
		if (nameText.getText().trim().length() == 0) {
			setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		if (!isNumber(sizeText.getText())) {
			setErrorMessage(MessageBundle.getMessage(2020));
			return false;
		}
		if (!isNumber(scaleText.getText())) {
			setErrorMessage(MessageBundle.getMessage(2021));
			return false;
		}
		return true;
	}

	private static boolean isNumber(String text) {
		String value = text.trim();
		// An empty or blank field means the value is not given, and is accepted.
		if (value.length() == 0) {
			return true;
		}
		try {
			// Negative values such as "-3" pass, while "3000000000" fails because it is out of int
			// range.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String valueOf(Text text) {
		String value = text.getText().trim();
		// Blank input becomes null, so the command never gets an empty string.
		return value.length() == 0 ? null : value;
	}

	/**
	 * Adds the domain to the schema and writes the schema file. A refused domain is logged, its
	 * reason shown on the page, and the wizard stays open.
	 */
	public boolean finish() {
		CreateDomainCommand2 command = new CreateDomainCommand2(schema, nameText.getText().trim());
		command.setTypeName(typeCombo.getText());
		command.setSize(valueOf(sizeText));
		command.setScale(valueOf(scaleText));
		command.setDefaultValue(valueOf(defaultValueText));
		command.setDescription(valueOf(descriptionText));
		DatabaseCommandResult result = command.executeCreate();
		// Status 1 means the domain was refused; false keeps the wizard open.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		DatabasePlugin.warn(result);
		// After warnings are logged, the schema check decides whether the wizard closes.
		return SchemaValidator.validate(schema);
	}

	/**
	 * Nothing is added to the model before finish, so there is nothing to undo on cancel.
	 */
	public void cancel() {
	}
}
