package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSQL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Name field of the SQL script file a wizard page creates. Every edit is passed on to the page
 * when it listens for events.
 */
public class SqlFileChooser {

	private DialogPage page;

	/**
	 * Created by createContents. Every other method except refresh needs that call to have run
	 * first.
	 */
	private Text nameText;

	public SqlFileChooser(DialogPage page) {
		this.page = page;
	}

	/**
	 * Returns null for a blank field; otherwise the trimmed name, with "." plus the SQL extension
	 * added when absent, e.g. "init" gives "init.<ext>".
	 */
	public String getFileName() {
		// Null or whitespace-only text gives null; "  " gives null.
		if (nameText.getText() == null || nameText.getText().trim().length() == 0) {
			return null;
		}
		// The check runs on the trimmed text and is case-sensitive. An ending that differs only in
		// case gets the extension added again.
		if (nameText.getText().trim().endsWith("." + DatabaseSQL.DEFAULT_NAME)) { //$NON-NLS-1$
			return nameText.getText().trim();
		}
		return nameText.getText().trim() + "." + DatabaseSQL.DEFAULT_NAME; //$NON-NLS-1$
	}

	/**
	 * Returns the text of the field as it was typed or set.
	 */
	public String getEnteredText() {
		// Untrimmed, unlike getFileName.
		return nameText.getText();
	}

	/**
	 * Ignored when name is null.
	 */
	public void setFileName(String name) {
		// A null leaves the current text in place.
		if (name != null) {
			nameText.setText(name);
		}
	}

	public Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label = new Label(composite, SWT.NONE);
		label.setText(MessageBundle.getMessage(283));
		label.setFont(parent.getFont());
		nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setEditable(true);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Edits are passed on as an empty Event so the page can revalidate.
				if (page instanceof Listener) {
					((Listener) page).handleEvent(new Event());
				}
			}
		});
		return composite;
	}

	/**
	 * Does nothing: a new script has no stored name to show; the page suggests one.
	 */
	public void refresh() {
	}

	/**
	 * Returns an error status when the name is blank; null means valid.
	 */
	public IStatus validate() {
		// This agrees with getFileName: the field is valid exactly when getFileName returns a
		// name.
		if (nameText.getText() == null || nameText.getText().trim().length() == 0) {
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(284), null);
		}
		return null;
	}
}
