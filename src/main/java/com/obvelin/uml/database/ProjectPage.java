package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page where the user picks an external Torque mapping (schema XML) file; each new path is
 * read as a schema file before the page can be complete, and its tables are the children of the
 * imported schema.
 */
public class ProjectPage extends WizardPageBase {

	private Text pathText;

	/** Path that was last read without error. */
	private String lastPath;

	/** The tables of the last file read. */
	private List children = new ArrayList();

	/**
	 * Creates the page.
	 * 
	 * @param listener
	 *            the listener (the wizard) that also receives this page's events
	 * @param name
	 *            the page name
	 */
	public ProjectPage(Listener listener, String name) {
		super(listener, name);
		// The page title is the page name.
		setTitle(getName());
		setDescription(MessageBundle.getMessage(1455));
		// The page stays incomplete until a path has been read as a schema.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1456));
		pathText = new Text(composite, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(MessageBundle.getMessage(1457));
		setButtonLayoutData(browseButton);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SINGLE);
				dialog.setFilterExtensions(new String[] { MessageBundle.getMessage(1403) + "."
						+ MessageBundle.getMessage(1272) });
				String file = dialog.open();
				if (file != null) {
					pathText.setText(file);
				}
			}
		});
		// Every change of the text, whether typed or set by Browse, reaches this page as a Modify
		// event.
		pathText.addListener(SWT.Modify, this);
		setControl(composite);
	}

	/**
	 * Reads the file of a new path; the page is complete when it gave a schema.
	 */
	public boolean validatePage() {
		// Before createControl there is no text field, so the page cannot be complete.
		if (pathText == null) {
			return false;
		}
		// The path is trimmed, so surrounding blanks neither make a new path nor reach the loader.
		String path = pathText.getText().trim();
		if (path.length() == 0) {
			setErrorMessage(MessageBundle.getMessage(1458));
			return false;
		}
		// An unchanged path is not read again. Because lastPath is set only on success, a path
		// that failed is read again at every validation.
		if (!path.equals(lastPath)) {
			// The schema has no parent. Only its location is set, for the loader to read from.
			DatabaseSchema schema = new DatabaseSchema(null);
			schema.setLocation(new Path(path));
			List tables = new DatabaseSchemaFileLoader(schema).load();
			// A null result means the file could not be read. Children and lastPath keep the
			// values of the last good file.
			if (tables == null) {
				setErrorMessage(MessageBundle.getMessage(1459));
				return false;
			}
			children = tables;
			lastPath = path;
		}
		// This clears an error left by an earlier path.
		setErrorMessage(null);
		return true;
	}

	/**
	 * The tables read from the chosen file; empty before a file was read.
	 */
	public List getChildren() {
		return children;
	}
}
