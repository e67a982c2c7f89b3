/*
 * Extends a JFace message dialog with a details button that shows the extra detail text in a
 * separate box while the dialog stays open; confirm wraps it as an OK/Cancel question and reports
 * whether OK was chosen.
 */
package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class DetailsMessageDialog extends MessageDialog {
	private String detail;

	public DetailsMessageDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, String detail,
			int dialogImageType, String[] dialogButtonLabels,
			int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		this.detail = detail;
	}

	@Override
	public void createButtonsForButtonBar(Composite parent) {
		// The details button is created before the standard buttons, so it comes first in the bar.
		Button b = createButton(parent, IDialogConstants.DETAILS_ID, MessageBundle.getMessage(439), false);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new MessageBox2(getShell(), MessageBundle
						.getMessage(1228), detail != null ? detail : ""//$NON-NLS-1$
				).open();
			}
		});
		super.createButtonsForButtonBar(parent);
	}

	/**
	 * Pressing details neither sets a return code nor closes the dialog; every other button id
	 * becomes the return code.
	 */
	public void buttonPressed(int id) {
		if (id != IDialogConstants.DETAILS_ID) {
			setReturnCode(id);
			close();
		}
	}

	public static boolean confirm(Shell shell, String title, String message,
			String detail) {
		MessageDialog dialog = new DetailsMessageDialog(shell, title, null, // accept
				// the
				// default
				// window
				// icon
				message, detail, MessageDialog.QUESTION, new String[] {
						IDialogConstants.OK_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0); // OK is the
		// default
		int result = dialog.open();
		// The result is the index of the chosen label, so only OK at index 0 gives true.
		if (result == 0)
			return true;
		return false;
	}

}
