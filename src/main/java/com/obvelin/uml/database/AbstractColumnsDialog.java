package com.obvelin.uml.database;

import com.obvelin.uml.UMLPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogField;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the dialogs that make or change a named set of a table's columns (an index): a dialog
 * with a title area, the set's name and unique flag, and below them what the subclass adds in
 * createDialogArea. The subclass loads its columns in loadColumns and hooks its controls in
 * hookListeners, both called once the area is built, and reads the dialog in okPressed before
 * calling it here, which closes the dialog with OK. An empty name, or one the set may not take,
 * keeps OK disabled.
 */
public abstract class AbstractColumnsDialog {

	protected Text nameText;

	protected SelectionButtonDialogField uniqueButton;

	/**
	 * The set's name and unique flag before the edit; none for a new set.
	 */
	protected String originalName;

	protected boolean originalUnique;

	protected boolean creating;

	/**
	 * The names the set's name may not take (another set's).
	 */
	private final Collection takenNames;

	/**
	 * The columns a new set starts with, by name.
	 */
	protected List columnNames = new ArrayList();

	private boolean editable = true;

	private final ColumnsDialog dialog;

	public AbstractColumnsDialog(Collection takenNames, boolean creating) {
		this.takenNames = takenNames;
		this.creating = creating;
		// The dialog is made here, on the active workbench shell, but its area and buttons are
		// built only when open is called.
		dialog = new ColumnsDialog(UMLPlugin.getActiveWorkbenchShell());
	}

	/**
	 * The columns a new set starts with, by name, in order.
	 */
	public void setColumnNames(List columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * Whether the name and unique flag of an existing set may be changed; those of a new set always
	 * may.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Opens the dialog and returns how it closed: Window.OK or Window.CANCEL.
	 */
	public int open() {
		return dialog.open();
	}

	/**
	 * Builds the name and unique flag in the dialog's area; the subclass adds its controls after.
	 */
	public void createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(346));
		nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		uniqueButton = new SelectionButtonDialogField(SWT.CHECK);
		uniqueButton.setLabelText(UiMessages.getMessage(351));
		uniqueButton.doFillIntoGrid(composite, 2);
		// A new set's name and flag can always be changed; an existing set's only while editable
		// is true, which is the default.
		boolean changeable = creating || editable;
		nameText.setEditable(changeable);
		uniqueButton.setEnabled(changeable);
	}

	/**
	 * Shows the set's name and unique flag; the subclass loads its columns after.
	 */
	public void loadColumns() {
		// A new set has no original name, so the field starts empty and validate refuses it until
		// a name is typed.
		nameText.setText(originalName == null ? "" : originalName); //$NON-NLS-1$
		uniqueButton.setSelection(originalUnique);
	}

	/**
	 * Checks the input again after each change of the name or unique flag.
	 */
	public void hookListeners() {
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		uniqueButton.setDialogFieldListener(new IDialogFieldListener() {
			public void dialogFieldChanged(DialogField field) {
				validate();
			}
		});
	}

	/**
	 * Shows why the input is refused, if it is, and enables OK only when it is not.
	 */
	public void validate() {
		// The name is trimmed, so a name of only spaces counts as empty, and the trimmed name is
		// what is checked against the taken names.
		String name = nameText.getText().trim();
		String error = null;
		if (name.length() == 0) {
			error = UiMessages.getMessage(360);
		} else if ((creating || !name.equals(originalName)) && takenNames != null && takenNames.contains(name)) {
			error = UiMessages.getMessage(353);
		}
		dialog.setErrorMessage(error);
		Button ok = dialog.getOkButton();
		// JFace returns no OK button before the button bar exists.
		if (ok != null) {
			ok.setEnabled(error == null);
		}
	}

	/**
	 * Closes the dialog with OK; the subclass reads the dialog before calling it.
	 */
	public void okPressed() {
		dialog.confirm();
	}

	/**
	 * The dialog shown: its area and buttons are those of the columns dialog.
	 */
	private class ColumnsDialog extends TitleAreaDialog {

		ColumnsDialog(Shell shell) {
			super(shell);
			// Adds resizing to the inherited shell style.
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			getShell().setText(UiMessages.getMessage(creating ? 354 : 356));
			setTitle(UiMessages.getMessage(creating ? 355 : 357));
			setMessage(UiMessages.getMessage(creating ? 359 : 358));
			AbstractColumnsDialog.this.createDialogArea(area);
			// The fields are filled before the listeners are hooked, so loading does not run
			// validate before the OK button exists.
			loadColumns();
			hookListeners();
			return area;
		}

		@Override
		protected Control createButtonBar(Composite parent) {
			Control bar = super.createButtonBar(parent);
			// JFace builds the button bar after the dialog area, so this first validate can set
			// OK's state from the loaded values.
			validate();
			return bar;
		}

		@Override
		protected void okPressed() {
			// OK goes to the outer class, so a subclass can read the controls before confirm
			// closes the dialog.
			AbstractColumnsDialog.this.okPressed();
		}

		void confirm() {
			// Closes the dialog with Window.OK.
			super.okPressed();
		}

		Button getOkButton() {
			return getButton(IDialogConstants.OK_ID);
		}
	}
}
