/*
 * Builds the Torque options tab of a table property dialog: an id method combo, an abstract check
 * box, alias, base class and base peer fields, and a heavy indexing check box, split by
 * separators. createTabItem calls createContents, which creates every widget, so it must run
 * before loadFromTable, the getters or validate, which all read those widgets. The table and
 * schema come from the owning page only when it is a DatabaseTablePropertyPage. loadFromTable
 * copies the table's values into the widgets, the getters return the trimmed user entries, and
 * validate checks the chosen id method against the schema.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseTablePropertyPage;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class TableOptionsPage implements ButtonFactory {
	/**
	 * Table and schema stay null until createContents or loadFromTable finds a
	 * DatabaseTablePropertyPage owner.
	 */
	private DatabaseTable table;
	private DatabaseSchema schema;
	private DialogPage page;
	private Combo idMethodCombo;
	private Button abstractButton;
	private Text aliasText;
	private Text baseClassText;
	private Text basePeerText;
	private Button heavyIndexingButton;
	/**
	 * Whether the controls accept input; taken from the constructor, then forced to false in
	 * createContents for referenced tables.
	 */
	private boolean editable=false;

	public TableOptionsPage(DialogPage parent, boolean flag) {
		page = parent;
		editable=flag;
	}

	public String getIdMethod() {
		return idMethodCombo.getText().trim();
	}

	public String getAlias() {
		return aliasText.getText().trim();
	}

	public String getBaseClass() {
		return baseClassText.getText().trim();
	}

	public String getBasePeer() {
		return basePeerText.getText().trim();
	}

	public boolean isHeavyIndexing() {
		return heavyIndexingButton.getSelection();
	}

	public boolean isAbstract() {
		return abstractButton.getSelection();
	}

	public Composite createPanel(Composite composite) {
		Composite panel = new Composite(composite, SWT.NONE);
		GridLayout gridlayout = new GridLayout();
		gridlayout.marginWidth = 1;
		gridlayout.marginHeight = 1;
		panel.setLayout(gridlayout);
		GridData griddata = new GridData(768);
		panel.setLayoutData(griddata);
		return panel;
	}

	public Button createButton(Composite composite, String s) {
		Button button = new Button(composite, SWT.PUSH);
		button.setFont(composite.getFont());
		button.setText(s);
		// Only a DatabaseTablePropertyPage owner applies its dialog button layout; under other
		// owners the button keeps default layout data.
		if (page instanceof DatabaseTablePropertyPage)
			((DatabaseTablePropertyPage) page).setButtonLayoutData(button);
		return button;
	}

	public TabItem createTabItem(TabFolder tabFolder) {
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(MessageBundle.getMessage(1043));
		// Storing this page on the tab lets code holding only the TabItem reach the page again.
		tab.setData(this);
		tab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(
						MessageBundle.getMessage(1089))));
		// The widgets, and so the getters, exist only once this call returns.
		Composite first = createContents(tabFolder);
		tab.setControl(first);
		return tab;
	}

	public void refresh2() {
	}

	public void loadFromTable() {
		if (page instanceof DatabaseTablePropertyPage) {
			table = ((DatabaseTablePropertyPage) page).getDatabaseTable();
			schema = table.getSchema();
			idMethodCombo.setText(table.getTorqueIdMethod());
			abstractButton.setSelection(table.isTorqueAbstract());
			// SWT's Text.setText rejects null, so optional values are set only when present and
			// the fields otherwise keep their current text.
			if (table.getTorqueAlias() != null)
				aliasText.setText(table.getTorqueAlias());
			if (table.getTorqueBaseClass() != null)
				baseClassText.setText(table.getTorqueBaseClass());
			if (table.getTorqueBasePeer() != null)
				basePeerText.setText(table.getTorqueBasePeer());
			heavyIndexingButton.setSelection(table.isTorqueHeavyIndexing());
		}
	}

	public Composite createContents(Composite parent) {
		if (page instanceof DatabaseTablePropertyPage) {
			table = ((DatabaseTablePropertyPage) page).getDatabaseTable();
			schema = table.getSchema();
			// A referenced table is shown read-only whatever flag the constructor received.
			if(table.isReferencedTable()){
				editable=false;
			}
		}

		Composite composite = createPanel(parent);
		{
			Composite panel = new Composite(composite, SWT.NONE);
			GridLayout gridlayout1 = new GridLayout();
			gridlayout1.numColumns = 2;
			panel.setLayout(gridlayout1);
			GridData griddata1 = new GridData(768);
			panel.setLayoutData(griddata1);
			{
				Label label = new Label(panel, SWT.NONE);
				label
						.setText(MessageBundle
								.getMessage(639));
			}
			{
				// Read-only, so the id method can only be one of DatabaseSchema.getIdMethods().
				idMethodCombo = new Combo(panel, SWT.READ_ONLY);
				idMethodCombo.setFont(parent.getFont());
				idMethodCombo.setItems(DatabaseSchema.getIdMethods());
				// Starts at the default id method; loadFromTable later replaces it with the
				// table's own value.
				idMethodCombo.setText(DatabaseSchema.DEFAULT_ID_METHOD);
				GridData griddata2 = new GridData(768);
				idMethodCombo.setLayoutData(griddata2);
				idMethodCombo.setEnabled(editable);
				// Every selection is forwarded to the owning page as a fresh empty Event when that
				// page is a Listener, so it can react to the changed id method.
				idMethodCombo.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						if (page != null && page instanceof Listener) {
							((Listener) page).handleEvent(new Event());
						}
					}
				});
			}
		}

		SeparatorUtil.addSeparator(composite);

		{
			Composite panel = new Composite(composite, SWT.NONE);
			GridLayout gridlayout2 = new GridLayout();
			gridlayout2.numColumns = 1;
			panel.setLayout(gridlayout2);
			GridData griddata2 = new GridData(768);
			panel.setLayoutData(griddata2);
			{
				abstractButton = new Button(panel, SWT.CHECK | SWT.LEFT);
				abstractButton.setText(MessageBundle
						.getMessage(1142));
				abstractButton.setFont(parent.getFont());
				abstractButton.setEnabled(editable);
			}
		}

		SeparatorUtil.addSeparator(composite);

		{
			Composite panel = createPanel(composite);
			{
				Label label = new Label(panel, SWT.NONE);
				label.setText(MessageBundle.getMessage(1143));
				label.setFont(parent.getFont());
				aliasText = new Text(panel, SWT.BORDER | SWT.SINGLE);
				aliasText.setFont(parent.getFont());
				GridData panelgrid2 = new GridData(GridData.FILL_HORIZONTAL);
				aliasText.setLayoutData(panelgrid2);
				// Text fields use setEditable rather than setEnabled, so in read-only mode their
				// content can still be selected and copied, unlike the disabled combo and check
				// boxes.
				aliasText.setEditable(editable);
			}
		}
		{
			Composite panel2 = createPanel(composite);
			{
				Label label2 = new Label(panel2, SWT.NONE);
				label2.setText(MessageBundle.getMessage(1144));
				label2.setFont(parent.getFont());
				baseClassText = new Text(panel2, SWT.BORDER | SWT.SINGLE);
				baseClassText.setFont(parent.getFont());
				GridData panelgrid2 = new GridData(GridData.FILL_HORIZONTAL);
				baseClassText.setLayoutData(panelgrid2);
				baseClassText.setEditable(editable);
			}
		}
		{
			Composite panel3 = createPanel(composite);
			{
				Label label3 = new Label(panel3, SWT.NONE);
				label3.setText(MessageBundle.getMessage(1145));
				label3.setFont(parent.getFont());
				basePeerText = new Text(panel3, SWT.BORDER | SWT.SINGLE);
				basePeerText.setFont(parent.getFont());
				GridData panelgrid3 = new GridData(GridData.FILL_HORIZONTAL);
				basePeerText.setLayoutData(panelgrid3);
				basePeerText.setEditable(editable);
			}
		}

		SeparatorUtil.addSeparator(composite);
		{
			Composite panel = new Composite(composite, SWT.NONE);
			GridLayout gridlayout2 = new GridLayout();
			gridlayout2.numColumns = 1;
			panel.setLayout(gridlayout2);
			GridData griddata2 = new GridData(768);
			panel.setLayoutData(griddata2);
			{
				heavyIndexingButton = new Button(panel, SWT.CHECK | SWT.LEFT);
				heavyIndexingButton.setText(MessageBundle
						.getMessage(1146));
				heavyIndexingButton.setFont(parent.getFont());
				heavyIndexingButton.setEnabled(editable);
			}
		}
		return composite;
	}

	// Warns when the chosen id method is neither the default one nor the schema's one.
	public IStatus validate() {
		// null means no problem. For example, with the combo at DEFAULT_ID_METHOD this returns
		// null whatever the schema's id method is; the schema is consulted only when the combo
		// holds something else, so schema must be set by then.
		if (idMethodCombo.getText().trim().equals(DatabaseSchema.DEFAULT_ID_METHOD)
				|| idMethodCombo.getText().trim().equals(schema.getSchemaIdMethod()))
			return null;
		else {
			StringBuilder s = new StringBuilder();
			s.append(MessageBundle.getMessage(1086))
					.append(" ");
			s.append(MessageBundle.getMessage(1087)).append(
					" ");
			s.append(MessageBundle.getMessage(1088)).append(" ");
			s.append(MessageBundle.getMessage(1087));
			// The warning carries the plugin id and code 2; the caller decides how to show it.
			IStatus status = new Status(IStatus.WARNING,
					DatabasePlugin.DATABASE_PLUGIN_ID, 2, s.toString(), null);
			return status;
		}
	}

	/**
	 * Static accessor for the dialog page that owns the given options page.
	 */
	public static DialogPage getPage(TableOptionsPage page) {
		return page.page;
	}

}
