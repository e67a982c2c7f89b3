package com.obvelin.uml.database;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;

/**
 * Message line of a status dialog: shows the message of a status with the error, warning or
 * information icon of its severity, and nothing for a null status or one without a message.
 */
public class StatusLabel extends CLabel {

	public StatusLabel(Composite parent) {
		// SWT.LEFT aligns the text to the left.
		super(parent, SWT.LEFT);
	}

	/**
	 * Shows the status, or clears the line when the status is null or has no message.
	 */
	public void setStatus(IStatus status) {
		if (status != null && status.getMessage() != null && status.getMessage().length() > 0) {
			setText(status.getMessage());
			// Severities are tested from error down, so error wins. OK and CANCEL get no image.
			if (status.matches(IStatus.ERROR)) {
				setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR));
			} else if (status.matches(IStatus.WARNING)) {
				setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING));
			} else if (status.matches(IStatus.INFO)) {
				setImage(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_INFO));
			} else {
				setImage(null);
			}
			return;
		}
		// The image is cleared too, so an old icon never stays without a message.
		setText(""); //$NON-NLS-1$
		setImage(null);
	}
}
