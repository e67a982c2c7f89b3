package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * New Table action of the explorer's New menu: opens a wizard that adds a table to the schema.
 */
public class GenerateSchemaAction extends SelectionListenerAction {

	private DatabaseSchema schema;

	public GenerateSchemaAction() {
		super(MessageBundle.getMessage(1946));
	}

	/**
	 * Setting a schema also sets the action's image.
	 */
	public void setSchema(DatabaseSchema schema) {
		this.schema = schema;
		// The image is set only here, so the action has none until a schema is given.
		setImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(81)));
	}

	public void run() {
		TableCreationWizard wizard = new TableCreationWizard(schema);
		// The cast requires the wizard's container to be a WizardDialog. Any other container
		// throws ClassCastException.
		WizardDialog dialog = (WizardDialog) wizard.getContainer();
		dialog.create();
		dialog.open();
	}

	/**
	 * The action is enabled for any selection; the menu offers it only for a schema.
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * Wizard with the page of a new table.
	 */
	private static class TableCreationWizard extends DatabaseWizard {

		private DatabaseSchema schema;

		private TableCreationPage page;

		TableCreationWizard(DatabaseSchema schema) {
			this.schema = schema;
			setWindowTitle(MessageBundle.getMessage(1948));
		}

		public void initPageImage() {
			setDefaultPageImageDescriptor(DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(1915)));
		}

		@Override
		public void addPages() {
			// The page exists only after addPages, which JFace calls when the dialog builds its
			// pages. performFinish depends on it.
			page = new TableCreationPage(schema, MessageBundle.getMessage(1948));
			addPage(page);
		}

		public boolean performFinish() {
			return page.finish();
		}
	}

	/**
	 * Name and description of the new table; finish adds the table to the schema and saves the
	 * schema file.
	 */
	private static class TableCreationPage extends WizardPage {

		private DatabaseSchema schema;

		private Text nameText;

		private Text descriptionText;

		TableCreationPage(DatabaseSchema schema, String title) {
			super(title);
			setTitle(title);
			this.schema = schema;
		}

		public void createControl(Composite parent) {
			initializeDialogUnits(parent);
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			composite.setFont(parent.getFont());

			new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(101));
			nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Each edit re-checks the name, so Finish is enabled only while the name is
					// not blank.
					setPageComplete(validatePage());
				}
			});

			new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(488));
			descriptionText = new Text(composite, SWT.BORDER | SWT.SINGLE);
			descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// An empty name leaves the page incomplete, so Finish starts disabled.
			setPageComplete(validatePage());
			// A new page opens without an error shown.
			setErrorMessage(null);
			setControl(composite);
		}

		private boolean validatePage() {
			// Only a blank name is refused here. Any other refusal comes from the command on
			// finish.
			if (nameText.getText().trim().length() == 0) {
				setErrorMessage(MessageBundle.getMessage(1950));
				return false;
			}
			setErrorMessage(null);
			return true;
		}

		/**
		 * Adds the table and writes the schema file. A refused table is logged, its reason shown
		 * on the page, and the wizard stays open.
		 */
		boolean finish() {
			// The name is trimmed here as in validatePage, so surrounding spaces never reach the
			// table name.
			CreateTableCommand command = new CreateTableCommand(schema, nameText.getText().trim());
			String description = descriptionText.getText().trim();
			if (description.length() > 0) {
				// The command hands its SQL name to the table as description.
				command.setSqlName(description);
			}
			DatabaseCommandResult result = command.execute();
			// Status 1 is a refusal. Returning false keeps the wizard open with the reason shown.
			if (result.getStatus() == 1) {
				DatabasePlugin.log(result);
				setErrorMessage(DdlGenerator.describe(result).trim());
				return false;
			}
			DatabasePlugin.warn(result);
			return SchemaValidator.validate(schema);
		}
	}
}
