package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog field holding a string in a single-line text beside its label. The value may be set
 * before the text exists; subclasses lay the controls out and add their buttons.
 */
public class FieldEditorBase extends DialogField2 {

	/**
	 * Starts empty rather than null, because the value is copied into the text when it is created.
	 */
	private String value = ""; //$NON-NLS-1$

	private Text textControl;

	public String getStringValue() {
		return value;
	}

	/**
	 * Sets the value; the field listener hears of it.
	 */
	public void setStringValue(String value) {
		// Stored first so the value holds even when the text control is gone.
		this.value = value;
		// The listener is told exactly once: through the control's modify listener when the text
		// is usable, directly otherwise.
		if (isUsable(textControl)) {
			// the modify listener of the control stores the value and notifies
			textControl.setText(value);
		} else {
			fieldChanged();
		}
	}

	/**
	 * The text control, created in the parent the first time; later calls return the same control.
	 */
	public Text getTextControl(Composite parent) {
		if (textControl == null) {
			checkParent(parent);
			textControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
			textControl.setFont(parent.getFont());
			// The value is copied in before the modify listener is added, so creating the control
			// does not notify.
			textControl.setText(value);
			textControl.setEnabled(isEnabled());
			textControl.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Events arriving while the control is being disposed are ignored.
					if (isUsable(textControl)) {
						value = textControl.getText();
						fieldChanged();
					}
				}
			});
		}
		return textControl;
	}

	public GridData createLabelGridData(int span) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = span;
		return data;
	}

	/**
	 * The text takes the spare width of its columns.
	 */
	public GridData createTextGridData(int span) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		return data;
	}

	@Override
	public void refresh() {
		super.refresh();
		if (isUsable(textControl)) {
			textControl.setEnabled(isEnabled());
		}
	}
}
