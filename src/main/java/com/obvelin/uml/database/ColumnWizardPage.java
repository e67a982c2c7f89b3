/*
 * Lets a wizard page edit a column through a ColumnPanel placed in a tab folder, and turns the
 * panel's entries into an InheritanceUndo command for that column. createControl creates the
 * panel, registers this page as its modify listener, and then calls refreshPage and validatePage,
 * which copy the panel's status into the page's messages and completion flag. previewSql and
 * verifySchema each build a fresh command from the current panel values. One shows the text from
 * DdlGenerator.describe in a dialog; the other runs the command and checks the resulting schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

public class ColumnWizardPage extends WizardPageBase {
	private DatabaseColumn column;
	private ColumnPanel panel;

	public ColumnWizardPage(Listener listener, DatabaseColumn column,
			String title) {
		super(listener, title);
		this.column = column;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);

		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		// The panel must exist before refreshPage runs, because refreshPage calls panel.refresh()
		// without a null check.
		panel = new ColumnPanel(true);
		panel.createContents(tabFolder);
		panel.addModifyListener(this);

		refreshPage();
		validatePage();
		// The refreshPage call above has already set the completion flag. Clearing the messages
		// here lets the page open with no error or warning while that flag stays as it was.
		setErrorMessage(null);
		setMessage(null);
		setControl(tabFolder);
	}

	public void refreshPage() {
		setTitle(getName());
		panel.refresh();
		setPageComplete(validatePage());
	}

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);

		if (panel != null) {
			IStatus status = panel.validate();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), WizardPage.WARNING);
				}
			}
		}
		return true;
	}

	/**
	 * Shows the generated SQL in a dialog.
	 */
	public void previewSql() {
		InheritanceUndo generator = createCommand();
		String sql = DdlGenerator.describe(generator.canExecute());
		if (sql == null)
			sql = ""; //$NON-NLS-1$
		MessageBox2 dialog = new MessageBox2(getWizard().getContainer()
				.getShell(), MessageBundle
				.getMessage(1228), sql);
		dialog.open();
	}

	/**
	 * Verifies the schema produced for the column.
	 * 
	 * @return true if verified otherwise false
	 */
	public boolean verifySchema() {
		InheritanceUndo generator = createCommand();
		DatabaseCommandResult opres = generator.execute();
		// A status of 1 is logged and fails the check. Any other status goes to warn, and then the
		// schema of the returned aggregate is validated.
		if (opres.getStatus() == 1) {
			DatabasePlugin.log(opres);
			return false;
		}
		DatabasePlugin.warn(opres); // log warnings
		return SchemaValidator.isValid(((DatabaseAggregate) opres
				.getObject()).getSchema());
	}

	/**
	 * The command adding the inheritance entered on the panel (name, class, extends) to the column.
	 */
	private InheritanceUndo createCommand() {
		DatabaseTorqueColumnInheritance inheritance = new DatabaseTorqueColumnInheritance(column,
				panel.getName());
		inheritance.setTorqueClass(panel.getDefaultValue());
		inheritance.setTorqueExtends(panel.getComment());
		return new InheritanceUndo(column.getSchema(), ((DatabaseAggregate) column.getParent()).getName(),
				column.getName(), inheritance);
	}

	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

}
