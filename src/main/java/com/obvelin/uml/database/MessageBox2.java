package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog showing a longer text, such as the SQL or the impact report of a model change, in
 * a read-only scrollable field; it closes with its OK button.
 */
public class MessageBox2 extends Dialog {

	private String title;

	private String text;

	public MessageBox2(Shell parentShell, String title, String text) {
		super(parentShell);
		this.title = title;
		this.text = text;
		// Resizable and maximisable: the text field fills the dialog and grows with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Text textField = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		textField.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_BOTH);
		// The hints size the field to about 80 characters by 15 lines of the dialog font.
		data.widthHint = convertWidthInCharsToPixels(80);
		data.heightHint = convertHeightInCharsToPixels(15);
		textField.setLayoutData(data);
		// A null text shows an empty field, because SWT's Text.setText does not accept null.
		textField.setText(text != null ? text : ""); //$NON-NLS-1$
		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// There is only an OK button, so the dialog always returns OK_ID when the button closes
		// it.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
