/*
 * Read-only property section showing an id-table schema's name, file location and last-modified
 * time. createControl lays out two two-column groups separated by a line inside a single-column
 * container, then calls refresh, which reads the schema lazily from the property page. The text
 * fields exist only after createControl, so refresh must not run before it.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseIdTableSchemaPropertyPage;
import com.obvelin.database.external.model.DatabaseIdTableSchema;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Database file system info section
 */
public class IdTableSchemaSection {
	/**
	 * Width of the location field in dialog units; createControl converts it to pixels for the
	 * parent's font.
	 */
	private static final int TEXT_WIDTH_HINT = 80;

	private DatabaseIdTableSchemaPropertyPage page;
	private DatabaseIdTableSchema schema;
	private Text nameText;
	private Text locationText;
	private Text lastModifiedText;
	public IdTableSchemaSection(DatabaseIdTableSchemaPropertyPage page) {
		this.page = page;
	}

	/**
	 * Caches the page element on the first call when it is a DatabaseIdTableSchema; otherwise it
	 * returns null and checks the page again on the next call.
	 */
	private DatabaseIdTableSchema getSchema() {
		if (schema == null && page.getElement() instanceof DatabaseIdTableSchema) {
			schema = (DatabaseIdTableSchema) page.getElement();
		}
		return schema;
	}

	public Control createControl(Composite parent) {
		DialogUnitConverter conv = new DialogUnitConverter(parent);
		
		// initialize the section
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout cLayout = new GridLayout();
		// Zero margins on this and both nested grids leave all spacing to the parent.
		cLayout.marginWidth = 0;		
		cLayout.marginHeight = 0;
		composite.setLayout(cLayout);
		
		
		// The container grabs spare width but is centered vertically rather than stretched.
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gd);

		composite.setFont(parent.getFont());

		// initialize first column of controls
		Composite first = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		first.setLayout(layout);

		gd = new GridData();
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalAlignment = GridData.FILL;
		first.setLayoutData(gd);
		first.setFont(parent.getFont());

		Label label = new Label(first, SWT.NONE);
		label.setText(MessageBundle.getMessage(1060));
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		label.setLayoutData(gd);
		label.setFont(parent.getFont());

		nameText = new Text(first, SWT.READ_ONLY | SWT.LEFT);
		nameText.setFont(parent.getFont());

		label = new Label(first, SWT.LEFT);
		label.setText(MessageBundle.getMessage(1061));
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		label.setLayoutData(gd);
		label.setFont(parent.getFont());

		locationText = new Text(first, SWT.READ_ONLY | SWT.WRAP);
		gd = new GridData();
		// Gives the wrapping location field a preferred width of 80 dialog units, converted for
		// the parent's font, while still letting it grow into extra horizontal space.
		gd.widthHint = conv.widthToPixels(TEXT_WIDTH_HINT);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		locationText.setLayoutData(gd);
		locationText.setFont(parent.getFont());

		SeparatorUtil.addSeparator(composite);

		// initialize second column of controls
		Composite second = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		second.setLayout(layout);
		gd = new GridData();
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalAlignment = GridData.FILL;
		second.setLayoutData(gd);
		second.setFont(parent.getFont());

		label = new Label(second, SWT.LEFT);
		label.setText(MessageBundle.getMessage(1062));
		label.setFont(parent.getFont());

		lastModifiedText = new Text(second, SWT.READ_ONLY | SWT.LEFT);
		lastModifiedText.setFont(parent.getFont());

		// Values are filled only after every text field exists, since refresh writes to all three.
		refresh();
		return composite;
	}



	/**
	 * Return true if this section is applicable.
	 * 
	 * @return always true
	 */
	public boolean isApplicable() {
		return true;
	}

	private void refresh() {
		nameText.setText(getSchema().getName());
		// The location is the schema path converted to a local file and printed as a string.
		locationText.setText(getSchema().getPath()
				.toFile()
				.toString());
		// The time uses a long date and medium time in the default locale; File.lastModified
		// returns 0 when the file is missing or unreadable, so that case shows the zero instant.
		lastModifiedText.setText(DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.MEDIUM).format(
				new Date(new File(getSchema().getPath().toOSString()).lastModified())));
	}

}
