package com.obvelin.uml.database;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that displays error messages and has an ok and cancel button
 */
public abstract class StatusDialog extends Dialog {

    /**
     * Starts from a fresh DbStatus, so getStatus never returns null unless a caller passes null.
     */
    private IStatus status = new DbStatus();

    private Button okButton;

    private StatusLabel statusPanel;

    private String title;

    private Image image;

    public StatusDialog(Shell parent) {
	super(parent);
    }

    /**
     * Sets the status, shows it in the status panel and updates the ok button.
     * 
     * @param status
     *            the status.
     */
    public void setStatus(IStatus status) {
	// Before the status panel exists this only stores the status; create() applies it later.
	this.status = status;
	if (statusPanel != null && !statusPanel.isDisposed()) {
	    updateOkButtonEnabled(status);
	    statusPanel.setStatus(status);
	}
    }

    public IStatus getStatus() {
	return status;
    }

    /**
     * update ok button state
     * 
     * @param status
     */
    public void updateOkButtonEnabled(IStatus status) {
	if (okButton != null && !okButton.isDisposed()) {
	    // OK is disabled exactly while the status matches ERROR.
	    okButton.setEnabled(!status.matches(IStatus.ERROR));
	}
    }

    /*
     * (non-Javadoc) Method declared on Window.
     */
    @Override
    public void configureShell(Shell shell) {
	super.configureShell(shell);
	if (title != null) {
	    shell.setText(title);
	}
    }

    /*
     * (non-Javadoc) Method declared on Window.
     */
    @Override
    public void create() {
	super.create();
	// An initial error is replaced by an error with an empty message. The dialog then opens with
	// OK disabled but without showing an error before the user has done anything.
	if (status != null) {
	    if (status.matches(IStatus.ERROR)) {
		DbStatus errorStatus = new DbStatus();
		errorStatus.setError("");//$NON-NLS-1$
		status = errorStatus;
	    }
	    setStatus(status);
	}
    }

    /*
     * (non-Javadoc) Method declared on Dialog.
     */
    public void createButtonsForButtonBar(Composite parent) {
	// create OK and Cancel buttons by default
	okButton = createButton(parent, IDialogConstants.OK_ID,
		IDialogConstants.OK_LABEL, true);
	createButton(parent, IDialogConstants.CANCEL_ID,
		IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * Adds a status panel above the buttons.
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public Control createButtonBar(Composite parent) {
	// A single-column wrapper stacks the status label above the standard button bar, so the label
	// has to be created before super.createButtonBar.
	Composite composite = new Composite(parent, SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	layout.marginHeight = 0;
	layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
	composite.setLayout(layout);
	GridData data = new GridData(GridData.FILL_HORIZONTAL);
	composite.setLayoutData(data);
	// Add the status label
	statusPanel = new StatusLabel(composite);
	statusPanel.setAlignment(SWT.LEFT);
	statusPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	statusPanel.setStatus(null);
	applyDialogFont(composite);
	super.createButtonBar(composite);
	return composite;
    }

    public void setTitle(String newTitle) {
	// A null title is stored as an empty string, so configureShell always sets some text once
	// setTitle has been called.
	title = newTitle == null ? "" : newTitle;//$NON-NLS-1$
	Shell shell = getShell();
	if (shell != null && !shell.isDisposed()) {
	    shell.setText(title);
	}
    }

    public void setImage(Image newImage) {
	image = newImage;
	Shell shell = getShell();
	if (shell != null && !shell.isDisposed()) {
	    shell.setImage(image);
	}
    }

}
