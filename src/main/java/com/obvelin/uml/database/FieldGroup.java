package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog field with a label, a text and a push button: typing tells the field listener, pressing
 * the button calls the browse callback. The text may be read-only while the button stays usable.
 */
public class FieldGroup extends DialogField2 {

	private BrowseCallback callback;

	private String text;

	private Text textControl;

	private boolean textEditable;

	private String buttonLabel;

	private Button button;

	private boolean buttonEnabled;

	/**
	 * Empty strings rather than null, since both are copied into controls; the text starts
	 * editable and the button enabled.
	 */
	public FieldGroup(BrowseCallback callback) {
		this.callback = callback;
		text = ""; //$NON-NLS-1$
		textEditable = true;
		buttonLabel = ""; //$NON-NLS-1$
		buttonEnabled = true;
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets the text; the field listener hears of it.
	 */
	public void setText(String text) {
		// Stored first so the text holds even when the control is gone.
		this.text = text;
		if (isUsable(textControl)) {
			// the modify listener of the control stores the text and notifies
			textControl.setText(text);
		} else {
			fieldChanged();
		}
	}

	/**
	 * The same as setText, so the field listener is told of it too.
	 */
	public void setDefaultText(String text) {
		setText(text);
	}

	public void addChangeListener(ContainerListener listener) {
		setFieldListener(listener);
	}

	/**
	 * The text control, created in the parent the first time; later calls (parent may then be
	 * null) return the same control.
	 */
	public Text getTextControl(Composite parent) {
		if (textControl == null) {
			checkParent(parent);
			textControl = new Text(parent, SWT.SINGLE | SWT.BORDER);
			textControl.setFont(parent.getFont());
			// The text is copied in before the listener is added, so creating the control does not
			// notify.
			textControl.setText(text);
			// The editable state set before creation is applied here.
			textControl.setEditable(textEditable);
			textControl.setEnabled(isEnabled());
			textControl.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (isUsable(textControl)) {
						text = textControl.getText();
						fieldChanged();
					}
				}
			});
		}
		return textControl;
	}

	/**
	 * A read-only text stays enabled and its button unaffected, so browsing still fills it.
	 */
	public void setEditable(boolean editable) {
		textEditable = editable;
		if (isUsable(textControl)) {
			textControl.setEditable(editable);
		}
	}

	public void setTextEditable(boolean editable) {
		setEditable(editable);
	}

	public void setButtonLabel(String label) {
		buttonLabel = label;
		if (isUsable(button)) {
			button.setText(label);
		}
	}

	/**
	 * The button is usable only when both the field and the button are enabled.
	 */
	public void setButtonEnabled(boolean enabled) {
		buttonEnabled = enabled;
		if (isUsable(button)) {
			// Both the field's and the button's flags must be on.
			button.setEnabled(isEnabled() && buttonEnabled);
		}
	}

	private Button getButtonControl(Composite parent) {
		if (button == null) {
			checkParent(parent);
			button = new Button(parent, SWT.PUSH);
			button.setFont(parent.getFont());
			button.setText(buttonLabel);
			button.setEnabled(isEnabled() && buttonEnabled);
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The callback may be null; the field's enabled state is checked again at the
					// press.
					if (callback != null && isEnabled()) {
						callback.browse(FieldGroup.this);
					}
				}
			});
		}
		return button;
	}

	@Override
	public int getNumColumns() {
		// One column each for label, text and button.
		return 3;
	}

	/**
	 * Label, then the text spanning the free columns, then the button.
	 */
	@Override
	public Control[] doFillIntoGrid(Composite parent, int nColumns) {
		checkColumns(nColumns);
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		Text textField = getTextControl(parent);
		GridData textData = new GridData(GridData.FILL_HORIZONTAL);
		// The text takes what the label and button leave: 3 columns give span 1, 5 give span 3.
		textData.horizontalSpan = nColumns - 2;
		textField.setLayoutData(textData);

		Button buttonControl = getButtonControl(parent);
		GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// The width hint from WidgetUtil keeps the button wide enough for its label.
		buttonData.widthHint = WidgetUtil.computeButtonWidth(buttonControl);
		buttonControl.setLayoutData(buttonData);

		return new Control[] { label, textField, buttonControl };
	}

	public Control[] createControls(Composite parent, int nColumns) {
		return doFillIntoGrid(parent, nColumns);
	}

	public Control[] fillColumns(Composite parent, int nColumns) {
		return doFillIntoGrid(parent, nColumns);
	}

	@Override
	public boolean setFocus() {
		if (isUsable(textControl)) {
			textControl.setFocus();
			// All text is selected so typing replaces it; true is returned even when there is no
			// text control.
			textControl.setSelection(0, textControl.getText().length());
		}
		return true;
	}

	@Override
	public void refresh() {
		super.refresh();
		if (isUsable(textControl)) {
			textControl.setEnabled(isEnabled());
		}
		if (isUsable(button)) {
			// The button is enabled only when both the field and the button flag are.
			button.setEnabled(isEnabled() && buttonEnabled);
		}
	}
}
