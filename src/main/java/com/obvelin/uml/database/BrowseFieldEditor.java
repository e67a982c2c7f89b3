/*
 * Builds a three-column row of label, text field and push button, where pressing or
 * default-selecting the button hands this editor to a callback. The button is created lazily and
 * cached. Its label and enabled state are kept in fields, so values set before the button exists
 * are applied when it is built. refresh reapplies the stored enabled state after the base refresh.
 */
package com.obvelin.uml.database;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BrowseFieldEditor extends FieldEditorBase {

	private Button browseButton;

	/** The label of the browse button. */
	private String buttonText;

	/** The Callback instance. */
	private BrowseCallback callback;

	/** The Enabled state */
	private boolean enabled;

	/**
	 * Constructor for a Browse Button field editor.
	 * 
	 * @param callback
	 *            The callback for Browse.
	 */
	public BrowseFieldEditor(BrowseCallback callback) {
		this.callback = callback;
		// Used as the button label unless setButtonText runs before createBrowseButton, because
		// the text is applied only when the button is created.
		buttonText = "!Browse...!";
		enabled = true;
	}

	public void setButtonText(String buttonText) {
		// Only stores the label. A button that already exists keeps its old text.
		this.buttonText = buttonText;
	}

	/**
	 * Callback for when the Browse button is clicked. Passes this editor on to the callback.
	 */
	public void onBrowse() {
		callback.browse(this);
	}

	@Override
	public Control[] doFillIntoGrid(Composite parent, int numControls) {
		checkColumns(numControls);

		Label label = getLabelControl(parent);
		label.setLayoutData(createLabelGridData(1));

		Text text = getTextControl(parent);
		// The text takes every column the label and button leave over. For example, numControls of
		// 5 gives the text a span of 3.
		text.setLayoutData(createTextGridData(numControls - 2));

		Button browse = createBrowseButton(parent);
		browse.setLayoutData(createButtonGridData(browse, 1));

		return new Control[] { label, text, browse };
	}

	@Override
	public int getNumColumns() {
		return 3;
	}

	public static GridData createButtonGridData(Button button, int column) {
		GridData d = new GridData();
		d.horizontalAlignment = GridData.FILL;
		d.grabExcessHorizontalSpace = false;
		d.horizontalSpan = column;
		d.widthHint = WidgetUtil.computeButtonWidth(button);
		return d;
	}

	public Button createBrowseButton(Composite parent) {
		// Later calls return the cached button and skip checkParent, so only the parent passed on
		// the first call is used.
		if (browseButton == null) {
			checkParent(parent);
			browseButton = new Button(parent, SWT.PUSH);
			browseButton.setText(buttonText);
			browseButton.setEnabled(enabled);
			// Plain selection and default selection both go to onBrowse, so a click and a keyboard
			// default selection act the same.
			browseButton.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					onBrowse();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
					onBrowse();
				}
			});
		}
		return browseButton;
	}

	public void setEnabled(boolean enabled) {
		// The flag is stored even when the button is not usable yet, so createBrowseButton and
		// refresh can apply it later.
		if (isUsable(browseButton))
			browseButton.setEnabled(enabled);
		this.enabled = enabled;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Reapplies the stored flag after the base refresh, so the button's enabled state follows
		// the last setEnabled call.
		if (isUsable(browseButton)) {
			browseButton.setEnabled(enabled);
		}
	}
}
