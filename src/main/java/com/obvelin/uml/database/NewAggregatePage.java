package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for creating a new aggregate.
 */
public class NewAggregatePage extends WizardPageBase {
	/**
	 * Parent Schema.
	 */
	private DatabaseSchema parentSchema;
	/**
	 * Name Text Field.
	 */
	private Text nameText;
	/**
	 * Options field.
	 */
	private TextPropertyEditor optionsPanel;

	/**
	 * Creates a new aggregate page.
	 * 
	 * @param listener
	 * @param parentSchema_
	 * @param name_
	 */
	public NewAggregatePage(Listener listener, DatabaseSchema parentSchema_,
			String name_) {
		super(listener, name_);

		this.parentSchema = parentSchema_;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent_) {
		initializeDialogUnits(parent_);

		// Create nested composite
		Composite page = new Composite(parent_, SWT.NONE);

		// Create the layout
		GridLayout pageLayout = new GridLayout();
		pageLayout.numColumns = 2;
		page.setLayout(pageLayout);

		// Create the unit converter
		DialogUnitConverter duc = new DialogUnitConverter(page);

		// Create the name field
		Label nameLabel = new Label(page, SWT.NONE);
		nameLabel.setText(MessageBundle.getMessage(105));

		// Create name text
		this.nameText = new Text(page, SWT.BORDER | SWT.SINGLE);

		// Customize the layout
		GridData nameLayout = new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(nameLayout);
		nameText.addListener(SWT.Modify, this);

		this.optionsPanel = new TextPropertyEditor();
		optionsPanel.setLabelText(MessageBundle.getMessage(491));
		optionsPanel.createControls(page, 2);

		// Customize the layout
		Control optionsControl = optionsPanel.createTextControl(page);
		LayoutHelper.setHeightHint(optionsControl, duc.heightToPixels(9));

		// Setup initial validation state
		updatePageState();
		// This call's result is discarded; updatePageState has already set completion from
		// validatePage.
		validatePage();

		// Clear the messages
		setErrorMessage(null);
		setMessage(null);

		// Setup the control
		setControl(page);
	}

	/**
	 * Updates the validation state of this page.
	 */
	public void updatePageState() {
		// Set the title
		setTitle(getName());

		// Determine if the page is complete
		setPageComplete(validatePage());
	}

	/**
	 * Checks that a name has been entered.
	 */
	@Override
	public boolean validatePage() {
		// Clear the error message
		setErrorMessage(null);
		setMessage(null);

		// Check name
		if ((nameText != null)
				&& ((nameText.getText() == null) || (nameText.getText().trim()
						.length() == 0))) {
			setMessage(null);
			setErrorMessage(MessageBundle.getMessage(1950));

			// Error
			return false;
		}

		// Success
		return true;
	}

	/**
	 * Displays the generated DDL.
	 */
	public void showValidationResult() {
		// Setup the builder
		AggregateBuilder builder = new AggregateBuilder(parentSchema, nameText
				.getText());

		// Configure properties
		builder.setName(nameText.getText());
		// The name is also used as the description.
		builder.setDescription(nameText.getText());
		builder.setOptions(optionsPanel.getValue());

		// Generate the DDL
		String ddl = DdlGenerator.describe(builder.build());

		MessageBox2 box = new MessageBox2(getWizard().getContainer().getShell(),
				MessageBundle.getMessage(1228),
				ddl != null ? ddl : ""); //$NON-NLS-1$
		box.open();
	}

	/**
	 * Creates the aggregate.
	 * 
	 * @return boolean <code>true</code> if the aggregate was created successfully
	 */
	public boolean createAggregate() {
		// Setup the builder
		AggregateBuilder builder = new AggregateBuilder(parentSchema, nameText
				.getText());

		// Configure properties
		builder.setName(nameText.getText());
		builder.setDescription(nameText.getText());
		builder.setOptions(optionsPanel.getValue());

		// Execute the command
		DatabaseCommandResult result = builder.execute();

		// Check success
		if (result.getStatus() != 1) {
			DatabasePlugin.warn(result);

			// Get the aggregate
			DatabaseAggregate aggregate = (DatabaseAggregate) result.getObject();

			// The schema is written so the new aggregate is kept, and the result becomes the
			// return value.
			return SchemaValidator.validate(aggregate.getSchema());
		} else {
			// Log error
			DatabasePlugin.log(result);

			return false;
		}
	}

	@Override
	public GridData setButtonLayoutData(Button button_) {
		return super.setButtonLayoutData(button_);
	}
}
