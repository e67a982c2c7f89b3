package com.obvelin.uml.database;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Base of the dialog fields: a field with a label that is laid out in a grid, can be enabled and
 * disabled, and tells its listener when its value changes. Its controls are created on demand by
 * doFillIntoGrid or the get...Control methods; the model values may be set before that.
 */
public class DialogField2 {

	private Label label;

	protected String labelText;

	private ContainerListener listener;

	/**
	 * Set to true by the constructor.
	 */
	private boolean enabled;

	public DialogField2() {
		enabled = true;
		labelText = ""; //$NON-NLS-1$
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
		if (isUsable(label)) {
			label.setText(labelText);
		}
	}

	public void setFieldListener(ContainerListener listener) {
		this.listener = listener;
	}

	/**
	 * Tells the listener that the value of this field changed.
	 */
	public void fieldChanged() {
		if (listener != null) {
			listener.dialogFieldChanged(this);
		}
	}

	/**
	 * Gives the focus to the field's main control; false when it cannot take the focus.
	 */
	public boolean setFocus() {
		// The base field has only a label, and it takes no focus here.
		return false;
	}

	/**
	 * Creates the field's controls in a grid with the given number of columns and returns them.
	 */
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		checkColumns(nColumns);
		Label labelControl = getLabelControl(parent);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The label alone fills the whole row.
		gd.horizontalSpan = nColumns;
		labelControl.setLayoutData(gd);
		return new Control[] { labelControl };
	}

	public Control[] fillIntoGrid(Composite parent, int nColumns) {
		return doFillIntoGrid(parent, nColumns);
	}

	/**
	 * Number of grid columns the field's controls take.
	 */
	public int getNumColumns() {
		return 1;
	}

	/**
	 * The label of the field, created in the parent the first time; later calls (parent may then
	 * be null) return the same label.
	 */
	public Label getLabelControl(Composite parent) {
		if (label == null) {
			checkParent(parent);
			label = new Label(parent, SWT.LEFT | SWT.WRAP);
			label.setFont(parent.getFont());
			label.setEnabled(enabled);
			// Null or empty text, for example after setLabelText(null), gets the hidden
			// placeholder below.
			if (labelText != null && labelText.length() > 0) {
				label.setText(labelText);
			} else {
				// a label with no text keeps its height in the grid
				label.setText("."); //$NON-NLS-1$
				label.setVisible(false);
			}
		}
		return label;
	}

	/**
	 * True when the control exists, is not disposed and is accessed from the UI thread.
	 */
	public boolean isUsable(Control control) {
		// Display.getCurrent() is null off the UI thread. Calls from other threads then change
		// only the model values, not the controls.
		return control != null && Display.getCurrent() != null && !control.isDisposed();
	}

	/**
	 * Brings the controls in line with the enabled state.
	 */
	public void refresh() {
		if (isUsable(label)) {
			label.setEnabled(enabled);
		}
	}

	public void setEnabled(boolean enabled) {
		// refresh runs only when the state really changes.
		if (enabled != this.enabled) {
			this.enabled = enabled;
			refresh();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected final void checkParent(Composite parent) {
		Assert.isNotNull(parent, "uncreated control requested with composite null"); //$NON-NLS-1$
	}

	protected final void checkColumns(int nColumns) {
		// For example, DialogElement needs at least 3 columns.
		Assert.isTrue(nColumns >= getNumColumns(), "given number of columns is too small"); //$NON-NLS-1$
	}
}
