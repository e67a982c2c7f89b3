package com.obvelin.uml.database;

import com.obvelin.database.external.model.PluginDTD;

import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only property page contents of the plug-in DTD folder: its name, path, location and
 * modification date.
 */
public class PluginInfoPage {

	/**
	 * Stays false until createControl has built every row, and nothing here resets it.
	 */
	private boolean initialized;

	public Control createControl(Composite parent) {
		PluginDTD dtd = PluginDTD.getInstance();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());

		Composite infoComposite = createGroup(composite);
		createRow(infoComposite, MessageBundle.getMessage(1259), dtd.getName());
		createRow(infoComposite, MessageBundle.getMessage(1262), dtd.getFullPath2().toString());
		createRow(infoComposite, MessageBundle.getMessage(1260), dtd.getLocation2().toOSString());

		SeparatorUtil.addSeparator(composite);

		Composite dateComposite = createGroup(composite);
		createRow(dateComposite, MessageBundle.getMessage(1261), DateFormat.getDateTimeInstance(
				DateFormat.LONG, DateFormat.MEDIUM).format(dtd.getLastModified()));

		// Set last so isInitialized is true only once the controls are filled.
		initialized = true;
		return composite;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Nothing can be edited here, so the page may always close.
	 */
	public boolean performOk() {
		return true;
	}

	/**
	 * Two columns, so each createRow call fills one line with the label on the left and the value
	 * on the right. Zero margins keep the groups flush with the outer composite.
	 */
	private static Composite createGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());
		return composite;
	}

	private static void createRow(Composite parent, String label, String value) {
		Label labelControl = new Label(parent, SWT.LEFT);
		labelControl.setText(label);
		labelControl.setFont(parent.getFont());
		// Read-only wrapping text that fills the row's width, so a long path breaks onto further
		// lines within the page.
		Text text = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		// A null value, such as a missing name or path, is shown as an empty field instead of
		// being passed to setText.
		text.setText(value != null ? value : ""); //$NON-NLS-1$
		text.setFont(parent.getFont());
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
