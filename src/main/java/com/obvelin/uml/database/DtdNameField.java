/*
 * Provides the name entry for a DTD on a dialog page: a labelled text box, conversion of the name
 * to and from the DTD extension, and a check that the name is not blank. createControl must run
 * first, and it builds the text box only for the three page types it tests. On any other page
 * nameText stays null, validate then returns null, and the name getters cannot be used. Each edit
 * notifies the owning page when that page implements Listener.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseDTDPropertyPage;
import com.obvelin.database.external.model.DatabaseDTD;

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

public class DtdNameField {

	private DialogPage page;
	public Text nameText;
	private String value;

	public DtdNameField(DialogPage page) {
		this.page = page;
	}

	public DialogPage getPage() {
		return page;
	}

	public String getValue() {
		// Blank or whitespace-only values read back as an empty string, never null.
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The text is trimmed and gets .<ext> added unless it already ends with it, where <ext> is
	 * DatabaseDTD.DEFAULT_NAME. For example, '  orders ' becomes 'orders.<ext>', 'orders.<ext>' is
	 * returned as is, and blank text gives null.
	 */
	public String getNameWithExtension() {
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		} else {
			if (nameText.getText().trim().endsWith(
					new StringBuilder(".").append(DatabaseDTD.DEFAULT_NAME).toString())) {
				return nameText.getText().trim();
			} else {
				return new StringBuilder(String.valueOf(nameText.getText()
						.trim())).append(".").append(DatabaseDTD.DEFAULT_NAME).toString();
			}
		}
	}

	/**
	 * Same as {@link #getNameWithExtension()}, the name the DTD property page uses.
	 */
	public String getName() {
		return getNameWithExtension();
	}

	public String getNameWithoutExtension() {
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		} else {
			if (nameText.getText().trim().endsWith(
					new StringBuilder(".").append(DatabaseDTD.DEFAULT_NAME).toString())) {
				// lastIndexOf removes only the final suffix, so 'a.<ext>.<ext>' becomes 'a.<ext>'.
				return nameText.getText().trim().substring(
						0,
						nameText.getText().trim().lastIndexOf(
								new StringBuilder(".").append(DatabaseDTD.DEFAULT_NAME)
										.toString()));
			} else {
				return nameText.getText().trim();
			}
		}
	}

	public void setNameText(String name) {
		// Does nothing before the text box exists or when the name is null.
		if (nameText == null || name == null) {
			return;
		}
		nameText.setText(name);
	}

	public Composite createControl(Composite top) {
		Composite c = new Composite(top, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		c.setLayout(gridLayout);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// the name field is only shown on these pages
		if ((page instanceof ColumnPage)
				|| (page instanceof DatabaseWizardPage)
				|| (page instanceof DatabaseDTDPropertyPage)) {
			Label nameLabel = new Label(c, SWT.NONE);
			nameLabel.setText(MessageBundle.getMessage(1945));
			nameLabel.setFont(top.getFont());
			nameText = new Text(c, SWT.SINGLE | SWT.BORDER);
			nameText.setFont(top.getFont());
			nameText.setEditable(true);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// A new empty Event is sent, so the page learns only that something changed,
					// not what changed.
					if (pageOf(DtdNameField.this) != null
							&& pageOf(DtdNameField.this) instanceof Listener) {
						((Listener) pageOf(DtdNameField.this))
								.handleEvent(new Event());
					}
				}
			});
		}
		return c;
	}

	public IStatus validate() {
		// Returns null, meaning no problem, both when the name is filled in and when no text box
		// was created.
		if (nameText != null) {
			// check name content
			if (nameText.getText() == null
					|| nameText.getText().trim().length() == 0) {
				return new Status(IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
						MessageBundle.getMessage(217), null);
			}
		}
		return null;
	}

	public static DialogPage pageOf(DtdNameField instance) {
		return instance.page;
	}
}
