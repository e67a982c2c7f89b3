package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the pages of the schema properties dialog: a tab of the dialog's folder with a field
 * under a label on each line. Once initialized, each change of a field is told to the dialog's
 * listener; the subclass answers for its input in getStatus.
 */
public abstract class DatabasePage {

	/**
	 * The schema whose properties the page edits.
	 */
	protected final DatabaseSchema schema;

	/**
	 * Told through onModelChanged of each change of a field passed to listenTo.
	 */
	private final ColumnMappingListener listener;

	private final Composite control;

	/**
	 * Shared by every text field and combo on the page; the event is ignored, only the fact of a
	 * change is reported.
	 */
	private final ModifyListener modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			listener.onModelChanged();
		}
	};

	/**
	 * Check boxes have no modify event, so they report through selection.
	 */
	private final SelectionAdapter selectionListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			listener.onModelChanged();
		}
	};

	protected DatabasePage(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder, String label) {
		this.schema = schema;
		this.listener = listener;
		// TabItem.setControl requires the control's parent to be the folder, so the composite is
		// created on the folder, not on the item.
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(label);
		control = new Composite(folder, SWT.NONE);
		// Two columns: a label and its field on each line; createCheck spans both.
		control.setLayout(new GridLayout(2, false));
		item.setControl(control);
	}

	/**
	 * Returns a text field on a new line.
	 */
	protected Text createText(String label, int style) {
		new Label(control, SWT.NONE).setText(label);
		Text text = new Text(control, SWT.BORDER | style);
		// FILL_BOTH lets a multi-line text field grow with the page.
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		return text;
	}

	/**
	 * Returns a list of choices on a new line.
	 */
	protected Combo createCombo(String label, String[] items) {
		new Label(control, SWT.NONE).setText(label);
		// READ_ONLY limits the combo to the given items.
		Combo combo = new Combo(control, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	/**
	 * Returns a check box on a new line.
	 */
	protected Button createCheck(String label) {
		Button button = new Button(control, SWT.CHECK);
		button.setText(label);
		GridData data = new GridData();
		// A check box carries its own text, so it spans both columns instead of sitting beside a
		// label.
		data.horizontalSpan = 2;
		button.setLayoutData(data);
		return button;
	}

	/**
	 * Tells the listener of each change of the fields from now on.
	 */
	protected void listenTo(Text text) {
		// Nothing is reported before this call, so filling fields with their first values
		// beforehand raises no change.
		text.addModifyListener(modifyListener);
	}

	protected void listenTo(Combo combo) {
		combo.addModifyListener(modifyListener);
	}

	protected void listenTo(Button button) {
		button.addSelectionListener(selectionListener);
	}

	/**
	 * Returns what the page has to say about its input.
	 */
	public ModelStatus getStatus() {
		// An empty status by default; a subclass overrides this to report problems in its fields.
		return new ModelStatus();
	}

	/**
	 * Starts telling the dialog of the changes of the page's fields.
	 */
	public abstract void initialize();

	/**
	 * Shows the page again after a change on any page; nothing here.
	 */
	public void refresh() {
	}

	/**
	 * Returns the text, or null for an empty one.
	 */
	protected static String valueOf(String text) {
		// text must be non-null; only the empty string becomes null, so "" gives null while " "
		// stays " ".
		return text.length() == 0 ? null : text;
	}
}
