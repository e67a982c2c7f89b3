package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseErwinModel;

import java.io.File;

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
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Wizard page where the user picks an ERwin 4 XML model; each new path is read with JDOM and
 * imported by an ERwinModelImporter before the page can be complete.
 */
public class ErwinModelPage extends WizardPageBase {

	private Text pathText;

	/** Path that was last imported without error. */
	private String lastPath;

	/** The model imported from the last path, and its importer. */
	private DatabaseErwinModel model;

	private ERwinModelImporter importer;

	/**
	 * Creates the page.
	 * 
	 * @param listener
	 *            the listener (the wizard) that also receives this page's events
	 * @param name
	 *            the page name
	 */
	public ErwinModelPage(Listener listener, String name) {
		super(listener, name);
		setTitle(getName());
		setDescription(MessageBundle.getMessage(1879));
		// The page stays incomplete until a path has been imported.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
		new Label(composite, SWT.NONE).setText(MessageBundle.getMessage(1880));
		pathText = new Text(composite, SWT.BORDER);
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(MessageBundle.getMessage(1881));
		setButtonLayoutData(browseButton);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SINGLE);
				dialog.setFilterExtensions(new String[] { MessageBundle.getMessage(1403) + "."
						+ MessageBundle.getMessage(1878) });
				String file = dialog.open();
				if (file != null) {
					pathText.setText(file);
				}
			}
		});
		// Each edit of the path goes to this page as a listener, so it is validated again.
		pathText.addListener(SWT.Modify, this);
		setControl(composite);
	}

	/**
	 * Imports the model of a new path; a file that does not read as an ERwin 4 model is
	 * reported.
	 */
	public boolean validatePage() {
		// Nothing to validate before createControl has made the text field.
		if (pathText == null) {
			return false;
		}
		String path = pathText.getText().trim();
		if (path.length() == 0) {
			setErrorMessage(MessageBundle.getMessage(1882));
			return false;
		}
		// isFile rejects both a missing path and a directory.
		if (!new File(path).isFile()) {
			setErrorMessage(MessageBundle.getMessage(1883));
			return false;
		}
		// A path already imported without error is not read again.
		if (!path.equals(lastPath)) {
			// Cleared first, so a failed import is not remembered as good and the same path is
			// tried again on the next validation.
			lastPath = null;
			// A fresh model, so a dirty flag left from an earlier import does not count.
			model = new DatabaseErwinModel(null);
			try {
				SAXBuilder builder = new SAXBuilder();
				// External entities and the external DTD are not loaded, so parsing reads only the
				// chosen file.
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document document = builder.build(new File(path));
				importer = new ERwinModelImporter(document, model);
				importer.importModel();
			} catch (Exception e) {
				DatabasePlugin.log(MessageBundle.getMessage(1885) + " " + path, e);
			}
			// importModel marks the model dirty only when the file held an ERwin 4 model
			if (!model.isDirty()) {
				setErrorMessage(MessageBundle.getMessage(1885));
				return false;
			}
			lastPath = path;
		}
		setErrorMessage(null);
		return true;
	}

	/**
	 * The model imported from the chosen file.
	 */
	public DatabaseErwinModel getModel() {
		return model;
	}

	/**
	 * The importer of the chosen file, which also writes its triggers.
	 */
	public ERwinModelImporter getImporter() {
		return importer;
	}
}
