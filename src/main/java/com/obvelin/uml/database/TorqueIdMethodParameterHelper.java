package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTorqueIdMethodParameterPropertyPage;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Builds and validates the name and value of a Torque id method parameter for a property page;
 * the fields are editable, and the preview and OK steps work, only when the schema sits in a
 * workspace container.
 */
public class TorqueIdMethodParameterHelper {
	private DatabaseTorqueIdMethodParameterPropertyPage page2;
	/**
	 * Set only by createControl. Before that, validate, runTest and addPreviewButton act as they
	 * do for a schema outside a container.
	 */
	private boolean containerBacked = false;
	private Text nameText;
	private Text valueText;

	public TorqueIdMethodParameterHelper(DatabaseTorqueIdMethodParameterPropertyPage page2) {
		this.page2 = page2;
	}

	/**
	 * Revalidates on each edit so the container's buttons follow the page's validity.
	 */
	public void onModify(Event evt) {
		// Recomputes validity from the page on every edit, then refreshes the container's buttons.
		page2.setValid(page2.isInputValid());
		page2.getContainer().updateButtons();
	}

	public Control createControl(Composite parent) {
		DatabaseTorqueIdMethodParameter elem = (DatabaseTorqueIdMethodParameter) page2.getElement();
		DatabaseSchema schema = elem.getSchema();
		// A schema without a container parent leaves both fields read-only.
		if (schema != null && schema.getParent() instanceof IContainer) {
			containerBacked = true;
		}
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Both text fields forward their edits to the page as an empty Event.
				page2.handleEvent(new Event());
			}
		};
		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1160));
		nameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setText(elem.getName());
		nameText.setEditable(containerBacked);
		nameText.addModifyListener(modifyListener);
		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1162));
		valueText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		valueText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A null value shows as an empty field.
		valueText.setText(elem.value != null ? elem.value : ""); //$NON-NLS-1$
		valueText.setEditable(containerBacked);
		valueText.addModifyListener(modifyListener);
		return composite;
	}

	/**
	 * A name is needed.
	 */
	public boolean validate() {
		// Old messages are cleared first so a corrected error does not stay on the page.
		page2.setErrorMessage(null);
		page2.setMessage(null);
		// The name is trimmed, so blanks alone count as empty. Outside a container the check is
		// skipped and the page is always valid.
		if (containerBacked && nameText.getText().trim().length() == 0) {
			page2.setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		return true;
	}

	/**
	 * Adds a column to a GridLayout parent so the new button gets its own cell instead of
	 * wrapping.
	 */
	public void addPreviewButton(Composite parent, int minButtonWidth) {
		if (containerBacked) {
			// Only a GridLayout parent gets the extra column. Any other layout places the button
			// by its own rules.
			if (parent.getLayout() instanceof GridLayout) {
				((GridLayout) parent.getLayout()).numColumns++;
			}
			Button button = new Button(parent, SWT.PUSH);
			button.setText(MessageBundle.getMessage(439));
			Dialog.applyDialogFont(button);
			final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			// The button is at least minButtonWidth wide, wider if its text needs it. With a
			// minimum of 61, a text width of 48 gives 61 and a text width of 80 gives 80.
			data.widthHint = Math.max(minButtonWidth, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
			button.setLayoutData(data);
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Builds a fresh operation from the current field text, so the preview
					// reflects edits not yet applied.
					String text = DdlGenerator.describe(createOperation().validateParameter());
					new MessageBox2(page2.getShell(), MessageBundle.getMessage(1228),
							text != null ? text : "").open(); //$NON-NLS-1$
				}
			});
		}
	}

	/**
	 * The rename of the parameter to the entered name, with the entered value.
	 */
	private TorqueIdParameterOperation createOperation() {
		DatabaseTorqueIdMethodParameter element = (DatabaseTorqueIdMethodParameter) page2.getElement();
		// The parameter's parent must be a DatabaseTable, or the cast throws ClassCastException.
		TorqueIdParameterOperation operation = new TorqueIdParameterOperation(
				(DatabaseTable) element.getParent(), nameText.getText().trim());
		// The element's current name is the old name, so the operation renames from it to the
		// entered name.
		operation.setOldName(element.getName());
		// The value is trimmed like the name.
		operation.setItemValue(valueText.getText().trim());
		return operation;
	}

	/**
	 * Applies the rename; a status of 1 logs and fails, any other status is logged as a warning
	 * and the schema file is then written.
	 */
	public boolean runTest() {
		if (containerBacked) {
			DatabaseCommandResult execute = createOperation().execute();
			// Status 1 is the only one that stops. The page shows the trimmed description and OK
			// fails.
			if (execute.getStatus() == 1) {
				DatabasePlugin.log(execute);
				page2.setErrorMessage(DdlGenerator.describe(execute).trim());
				return false;
			}
			// Every other status is passed to warn before the schema check decides the result.
			DatabasePlugin.warn(execute);
			return SchemaValidator.validate(((DatabaseTorqueIdMethodParameter) page2.getElement())
					.getSchema());
		}
		// Outside a container nothing is applied and OK succeeds.
		return true;
	}
}
