/*
 * Shows a single labelled, editable text field for entering a name, and derives two forms of that
 * name from the trimmed text. The full form keeps or adds the file extension, and the short form
 * strips it. The field is built only when the owning page is a ColumnPage, so createControl must
 * run with such a page before getFullName, getShortName or setName, which all read nameText. Each
 * edit is passed on to the page as an empty SWT Event, but only when the page also implements
 * Listener.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseData;

import org.eclipse.core.runtime.IStatus;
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
 * Composite that displays a name field for a dialog page.
 */
public class DatabaseNameSection {

	/**
	 * Owning dialog page. It decides whether the field is built at all, and it receives the change
	 * events.
	 */
	private DialogPage page;

	/**
	 * Stays null unless createControl ran with a ColumnPage.
	 */
	private Text nameText;

	/**
	 * Constructor.
	 * 
	 */
	public DatabaseNameSection(DialogPage page) {
		super();
		this.page = page;
	}

	public DialogPage getPage() {
		return page;
	}

	/**
	 * @return Returns the name.
	 */
	public String getFullName() {
		// A blank or whitespace-only entry gives null rather than a name with only an extension.
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		}
		// Text that already ends in either accepted suffix is returned trimmed but otherwise
		// unchanged, so the extension is never doubled.
		if (nameText
				.getText()
				.trim()
				.endsWith(
						"." + DatabaseData.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN) || nameText.getText().trim().endsWith("." + DatabaseData.EXTENSION)) { //$NON-NLS-1$ //$NON-NLS-2$
			return nameText.getText().trim();
		}
		// Any other text gets the extension appended, for example " orders " becomes "orders."
		// followed by DatabaseData.getFileExtension().
		return nameText.getText().trim() + "." + DatabaseData.getFileExtension(); //$NON-NLS-1$
	}

	public String getShortName() {
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		}
		// The longer extension-plus-separator suffix is tested first, and only then the plain
		// extension. Whichever matches is cut at its last occurrence, so "orders." + EXTENSION
		// becomes "orders".
		if (nameText
				.getText()
				.trim()
				.endsWith(
						"." + DatabaseData.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN)) { //$NON-NLS-1$ //$NON-NLS-2$
			return nameText
					.getText()
					.trim()
					.substring(
							0,
							nameText
									.getText()
									.trim()
									.lastIndexOf(
											"." + DatabaseData.EXTENSION + "." + Database.EXTENSION_SEPARATOR_TOKEN)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (nameText.getText().trim().endsWith("." + DatabaseData.EXTENSION)) { //$NON-NLS-1$
			return nameText
					.getText()
					.trim()
					.substring(
							0,
							nameText.getText().trim().lastIndexOf(
									"." + DatabaseData.EXTENSION)); //$NON-NLS-1$
		}
		return nameText.getText().trim();
	}

	/**
	 * @param aName the text to set in the name field.
	 */
	public void setName(String aName) {
		// A null argument leaves the current text as it is instead of clearing it.
		if (aName != null)
			nameText.setText(aName);
	}

	public Composite createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// For any other page type the panel is returned empty and nameText is never created.
		if (page instanceof ColumnPage) {
			Label label = new Label(panel, SWT.NULL);
			label.setText(MessageBundle.getMessage(685));
			label.setFont(parent.getFont());
			nameText = new Text(panel, SWT.SINGLE | SWT.BORDER);
			nameText.setFont(parent.getFont());
			nameText.setEditable(true);
			nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// The page is re-read on each edit. Without a Listener page, edits are not
					// reported anywhere.
					if (page == null)
						return;
					if (!(page instanceof Listener))
						return;
					((Listener) page).handleEvent(new Event());
				}
			});
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		return panel;
	}

	public IStatus validate() {
		// Always returns null, so this section contributes no status of its own.
		return null;
	}
}
