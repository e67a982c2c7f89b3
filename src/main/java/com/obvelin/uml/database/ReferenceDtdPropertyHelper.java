package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseReferenceDTDPropertyPage;
import com.obvelin.database.external.model.DatabaseReferenceDTD;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only property page contents of a reference DTD: its name and the remote location it
 * stands for.
 */
public class ReferenceDtdPropertyHelper {

	private DatabaseReferenceDTDPropertyPage page;

	private DatabaseReferenceDTD dtd;

	public ReferenceDtdPropertyHelper(DatabaseReferenceDTDPropertyPage page) {
		this.page = page;
	}

	/**
	 * The page element must be a reference DTD.
	 */
	public Control createContents(Composite parent) {
		// Any other element makes this cast throw. The DTD is kept in a field for the page's
		// lifetime.
		dtd = (DatabaseReferenceDTD) page.getElement();
		page.setTitle(dtd.getName());

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// There are two columns: each row is a label followed by its value.
		layout.numColumns = 2;
		layout.marginWidth = 0;
		// With no margins of its own, the grid sits at the page's margins.
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());

		DtdReferencePropertySource source = dtd.getChildSource();
		createRow(composite, MessageBundle.getMessage(234), source
				.getPropertyValue(DtdReferencePropertySource.NAME_PROPERTY));
		createRow(composite, MessageBundle.getMessage(236), source
				.getPropertyValue(DtdReferencePropertySource.LOCATION_PROPERTY));
		return composite;
	}

	/**
	 * A reference DTD cannot be edited, so the Default and Apply buttons are never needed.
	 */
	public boolean hidesDefaultAndApply() {
		return true;
	}

	public boolean performOk() {
		// There is nothing to save, so OK always succeeds.
		return true;
	}

	private static void createRow(Composite parent, String label, Object value) {
		Label labelControl = new Label(parent, SWT.LEFT);
		labelControl.setText(label);
		labelControl.setFont(parent.getFont());
		// The text is read-only, so the value can be selected and copied but not changed. Wrapping
		// keeps a long location within the page width.
		Text text = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		// A null property value is shown as empty text.
		text.setText(value != null ? value.toString() : ""); //$NON-NLS-1$
		text.setFont(parent.getFont());
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
