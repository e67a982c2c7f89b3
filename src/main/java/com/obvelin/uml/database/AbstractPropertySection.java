package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the sections that build the contents of a property page. It offers the read-only
 * path, name, location and last-modified rows of a resource; refresh fills them.
 */
public abstract class AbstractPropertySection {

	protected Text pathText;

	protected Text nameText;

	protected Text locationText;

	protected Text modifiedText;

	/**
	 * Builds the section's controls in the page's contents.
	 */
	public abstract Control createControl(Composite parent);

	/**
	 * Shows the current values of the page's element.
	 */
	public abstract void refresh();

	/**
	 * Applies the section's values; true lets the page close. A section that edits nothing has
	 * nothing to apply.
	 */
	public boolean performOk() {
		// The base applies nothing and always lets the page close.
		return true;
	}

	/**
	 * The rows go in a composite with a two-column grid layout: label, then value.
	 */
	public void createPathField(Composite parent) {
		// Each create method makes a new row and replaces its field. Each field stays null until
		// its row is made, so refresh must not fill a row that was never made.
		pathText = createField(parent, MessageBundle.getMessage(148));
	}

	public void createNameField(Composite parent) {
		nameText = createField(parent, MessageBundle.getMessage(147));
	}

	public void createLocationField(Composite parent) {
		locationText = createField(parent, MessageBundle.getMessage(149));
	}

	public void createModifiedField(Composite parent) {
		modifiedText = createField(parent, MessageBundle.getMessage(150));
	}

	/**
	 * Builds the read-only rows of a resource: name, path and location, then, below a separator,
	 * the last-modified date. Returns the composite that holds them.
	 */
	protected Composite createResourceRows(Composite parent) {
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
		// The grid fills rows in call order, so the rows show as name, path, location.
		createNameField(infoComposite);
		createPathField(infoComposite);
		createLocationField(infoComposite);

		// The separator goes in the outer composite, between the two groups.
		SeparatorUtil.addSeparator(composite);

		// The modified row gets a group of its own, so its label column is sized apart from the
		// rows above.
		createModifiedField(createGroup(composite));
		return composite;
	}

	private static Composite createGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Each createField adds two controls, so each call fills exactly one row: label, then
		// value.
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

	private static Text createField(Composite parent, String label) {
		Label labelControl = new Label(parent, SWT.LEFT);
		labelControl.setText(label);
		labelControl.setFont(parent.getFont());
		// The label sits at the top, beside the first line of a value that wraps.
		labelControl.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// A long path or location wraps instead of widening the page.
		Text text = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		text.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		text.setLayoutData(data);
		return text;
	}
}
