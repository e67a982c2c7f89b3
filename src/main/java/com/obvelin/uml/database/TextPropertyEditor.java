package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog field for a longer text, such as a description or comment: a label and a multi-line,
 * wrapping text. The value may be set before the controls exist.
 */
public class TextPropertyEditor extends DialogField2 {

	/**
	 * Never null: setValue maps null to the empty string.
	 */
	private String value = ""; //$NON-NLS-1$

	private boolean editable = true;

	private Text textControl;

	public TextPropertyEditor() {
		super();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value != null ? value : ""; //$NON-NLS-1$
		// The control may not exist yet or may be disposed. The value is kept either way and
		// applied when the control is created.
		if (isUsable(textControl)) {
			// setText fires the modify listener, so fieldChanged also runs for values set in code.
			textControl.setText(this.value);
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (isUsable(textControl)) {
			textControl.setEditable(editable);
		}
	}

	public int getNumColumns() {
		return 2;
	}

	/**
	 * The label at the top of its cell, then the text filling the remaining columns.
	 */
	public Control[] createControls(Composite parent, int nColumns) {
		checkColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_BEGINNING));

		Text text = createTextControl(parent);
		GridData data = new GridData(GridData.FILL_BOTH);
		// The label takes one column and the text takes the rest: with 3 columns the text spans 2.
		data.horizontalSpan = nColumns - 1;
		text.setLayoutData(data);

		return new Control[] { label, text };
	}

	/**
	 * The text control, created in the parent the first time; later calls return the same control.
	 */
	public Text createTextControl(Composite parent) {
		// Later calls ignore parent and return the existing control.
		if (textControl == null) {
			checkParent(parent);
			textControl = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
			textControl.setFont(parent.getFont());
			// The value is set before the modify listener is added, so creating the control does
			// not report a change.
			textControl.setText(value);
			textControl.setEditable(editable);
			textControl.setEnabled(isEnabled());
			textControl.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (isUsable(textControl)) {
						value = textControl.getText();
						fieldChanged();
					}
				}
			});
		}
		return textControl;
	}

	public void refresh() {
		super.refresh();
		if (isUsable(textControl)) {
			// Re-applies the enabled state, which may have changed since the control was created.
			textControl.setEnabled(isEnabled());
		}
	}
}
