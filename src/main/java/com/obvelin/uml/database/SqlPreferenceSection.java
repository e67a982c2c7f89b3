/*
 * Builds and manages an SWT preference section for SQL settings: a titled group holding a
 * read-only combo of SQL type names and two checkboxes. createContents must run before any other
 * method that touches the widgets, because it is where the combo and checkbox fields are assigned;
 * until then those calls throw NullPointerException. loadValues fills the widgets from the
 * DatabasePreferences instance and loadDefaults from its static defaults, while the three getters
 * read the current choices back for the owning page to save.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseSQLPreferencePage;
import com.obvelin.database.external.model.DatabaseSQL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class SqlPreferenceSection implements ButtonFactory {
	/**
	 * The dialog page that hosts this section; createButton checks its type to decide how to apply
	 * button layout data.
	 */
	private DialogPage page;
	private Combo typeCombo;
	private Button firstCheckbox;
	private Button secondCheckbox;
	
	public SqlPreferenceSection(DialogPage page) {
		super();
		this.page = page;
	}
	
	public boolean isFirstCheckboxSelected() {
		return firstCheckbox.getSelection();
	}
	
	public boolean isSecondCheckboxSelected() {
		return secondCheckbox.getSelection();
	}
	
	/**
	 * Returns the selected type with surrounding whitespace removed, so callers can compare it
	 * directly against stored names.
	 */
	public String getComboText() {
		return typeCombo.getText().trim();
	}
	
	/**
	 * Wraps the section in a composite with a one-pixel margin that grabs spare space in both
	 * directions.
	 */
	public Composite createLayoutComposite(Composite container) {
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		return composite;
	}
	
	/**
	 * Creates a push button with the given parent and label, laid out by the owning page.
	 */
	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		// The page is checked against two types in turn; if it is neither, the button gets no
		// layout data and is sized by the parent layout alone.
		if (page instanceof DatabaseSQLPreferencePage) {
			((DatabaseSQLPreferencePage)page).setButtonLayoutData(button);
		}
		else if (page instanceof ButtonLayoutProvider) {
			((ButtonLayoutProvider)page).setButtonLayoutData(button);
		}
		return button;
	}

	public void loadDefaults() {
		// On a read-only combo, SWT leaves the text unchanged when the string is not one of its
		// items, so an unknown default keeps the previous choice.
		typeCombo.setText(DatabasePreferences.getDefaultSqlType());
		firstCheckbox.setSelection(DatabasePreferences.isFirstCheckboxDefault());
		secondCheckbox.setSelection(DatabasePreferences.isSecondCheckboxDefault());
		refresh2();
	}

	public void refresh2() {
	}

	public DialogPage getPage() {
		return page;
	}

	public void loadValues() {
		DatabasePreferences pluginPreferences = DatabasePreferences.getInstance();
		typeCombo.setText(pluginPreferences.getSqlType());
		firstCheckbox.setSelection(pluginPreferences.isFirstCheckbox());
		secondCheckbox.setSelection(pluginPreferences.isSecondCheckbox());
	}

	public Composite createContents(Composite parent) {
		Composite container= createLayoutComposite(parent);
		
		Composite sqlPane = new Group(container, SWT.LEFT);
		GridLayout sqlLayout = new GridLayout();
		sqlLayout.marginWidth = 5;
		sqlLayout.marginHeight = 5;
		sqlPane.setLayout(sqlLayout);
		sqlPane.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		((Group)sqlPane).setText(MessageBundle.getMessage(294));
		// SWT children do not pick up their parent's font on their own, so the group and each
		// label and checkbox get it explicitly.
		sqlPane.setFont(parent.getFont());
		
		{
			// Each block builds its own inner composite: this one has two columns so the label
			// sits left of the combo, while the checkbox panes below use one column each.
			Composite pane = new Composite(sqlPane, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			pane.setLayout(layout);
			pane.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

			Label label = new Label(pane, SWT.NONE);
			label.setText(MessageBundle.getMessage(653));
			label.setFont(parent.getFont());

			typeCombo = new Combo(pane, SWT.READ_ONLY);
			typeCombo.setItems(DatabaseSQL.getDefaultNames());
			typeCombo.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		}

		{
			Composite pane = new Composite(sqlPane, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			pane.setLayout(layout);
			pane.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

			firstCheckbox = new Button(pane, SWT.CHECK | SWT.LEFT);
			firstCheckbox.setText(MessageBundle.getMessage(295));
			firstCheckbox.setFont(parent.getFont());
		}

		{
			Composite pane = new Composite(sqlPane, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			pane.setLayout(layout);
			pane.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

			secondCheckbox = new Button(pane, SWT.CHECK | SWT.LEFT);
			secondCheckbox.setText(MessageBundle.getMessage(296));
			secondCheckbox.setFont(parent.getFont());
		}

		return container;
	}

	public IStatus validate() {
		return null;
	}
}
