/*
 * Builds and drives one tab of schema settings used by the schema wizard page, the schema
 * preference page and the schema property page: a name field, seven check boxes and two
 * foreign-key action combos. createTabItem, through createControls, must run first, because every
 * widget field is null until then. loadSettings or loadFromSource then fills the widgets from the
 * source that fits the page type, and the getters read them back. Two selection listeners and the
 * end of loadFromSource apply the same enabling rule to the lock and auto-increment boxes. No name
 * field is built on the preference page.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabasePreferencePage;
import com.obvelin.database.external.DatabaseSchemaPreferencePage;
import com.obvelin.database.external.DatabaseSchemaPropertyPage;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class NameSection implements ButtonFactory {
	/**
	 * Created only when the page is not a DatabaseSchemaPreferencePage, so it stays null there;
	 * validatePage checks for that.
	 */
	private Text nameText;
	/**
	 * The runtime type of the page decides where values are loaded from and how button layout data
	 * is set. If the page implements Listener, it is told of every name edit.
	 */
	private DialogPage page;
	private Combo methodCombo;
	private Combo typeCombo;
	private Button uniqueNameButton;
	private Button cascadeDeleteButton;
	private Button cascadeUpdateButton;
	private Button nullableButton;
	private Button indexedButton;
	private Button lockButton;
	private Button autoIncrementButton;

	public NameSection(DialogPage dialogPage) {
		page = dialogPage;
	}

	/**
	 * Reads the check box directly, so it fails with a NullPointerException if createControls has
	 * not run yet.
	 */
	public boolean isUniqueNameSelected() {
		return uniqueNameButton.getSelection();
	}

	public boolean isCascadeDeleteSelected() {
		return cascadeDeleteButton.getSelection();
	}

	public boolean isNullableSelected() {
		return nullableButton.getSelection();
	}

	public boolean isCascadeUpdateSelected() {
		return cascadeUpdateButton.getSelection();
	}

	public boolean isIndexedSelected() {
		return indexedButton.getSelection();
	}

	public boolean isLockSelected() {
		return lockButton.getSelection();
	}

	public boolean isAutoIncrementSelected() {
		return autoIncrementButton.getSelection();
	}

	/**
	 * Returns the trimmed text of the combo that the loaders fill with the foreign-key on-update
	 * value.
	 */
	public String getMethodText() {
		return methodCombo.getText().trim();
	}

	/**
	 * Returns the trimmed text of the combo that the loaders fill with the foreign-key on-delete
	 * value.
	 */
	public String getTypeText() {
		return typeCombo.getText().trim();
	}

	/**
	 * Returns the trimmed name with a trailing schema suffix removed, testing the longer form with
	 * the extension token first. For example, text '
	 * orders.<DEFAULT_NAME>.<EXTENSION_SEPARATOR_TOKEN> ' gives 'orders'. lastIndexOf cuts only at
	 * the last occurrence, so an earlier copy of the suffix inside the name is kept. Blank text
	 * gives null.
	 */
	public String getSchemaName() {
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		}
		// strip the schema suffix, with or without the trailing extension
		if (nameText
				.getText()
				.trim()
				.endsWith(
						"." //$NON-NLS-1$
								+ DatabaseSchema.DEFAULT_NAME + "." //$NON-NLS-1$
								+ Database.EXTENSION_SEPARATOR_TOKEN)) {
			String str = nameText
					.getText()
					.trim()
					.substring(
							0,
							nameText
									.getText()
									.trim()
									.lastIndexOf(
											"." //$NON-NLS-1$
													+ DatabaseSchema.DEFAULT_NAME
													+ "." //$NON-NLS-1$
													+ Database.EXTENSION_SEPARATOR_TOKEN));
			return str;
		}
		if (nameText
				.getText()
				.trim()
				.endsWith(
						"." //$NON-NLS-1$
								+ DatabaseSchema.DEFAULT_NAME)) {
			String str = nameText
					.getText()
					.trim()
					.substring(
							0,
							nameText.getText().trim().lastIndexOf(
									"." //$NON-NLS-1$
											+ DatabaseSchema.DEFAULT_NAME));
			return str;
		}
		return nameText.getText().trim();
	}

	/**
	 * Text that already ends in either suffix form is returned trimmed. Otherwise '.' plus
	 * DatabaseSchema.getDefaultName() is appended, so 'orders' becomes 'orders.' followed by that
	 * name. Blank text gives null.
	 */
	public String getQualifiedSchemaName() {
		if (nameText.getText() == null
				|| nameText.getText().trim().length() == 0) {
			return null;
		}
		if (nameText
				.getText()
				.trim()
				.endsWith(
						"." //$NON-NLS-1$
								+ DatabaseSchema.DEFAULT_NAME + "." //$NON-NLS-1$
								+ Database.EXTENSION_SEPARATOR_TOKEN)
				|| nameText.getText().trim().endsWith(
						"." //$NON-NLS-1$
								+ DatabaseSchema.DEFAULT_NAME)) {
			return nameText.getText().trim();
		}
		return nameText.getText().trim() + "." //$NON-NLS-1$
				+ DatabaseSchema.getDefaultName();
	}

	/**
	 * A null name leaves the current text unchanged instead of clearing it.
	 */
	public void setSchemaName(String name) {
		if (name != null) {
			nameText.setText(name);
		}
	}

	/**
	 * The names the schema wizard page uses: getNameText = getSchemaName, setNameText =
	 * setSchemaName, getLocationText = getQualifiedSchemaName (the schema file name),
	 * createTab = createTabItem, initializeValues = loadFromSource, validate = validatePage.
	 */
	public String getNameText() { return getSchemaName(); }

	public void setNameText(String name) { setSchemaName(name); }

	public String getLocationText() { return getQualifiedSchemaName(); }

	public TabItem createTab(TabFolder parent) { return createTabItem(parent); }

	public void initializeValues() { loadFromSource(); }

	public IStatus validate() { return validatePage(); }

	/**
	 * Each section pane is built from this: a single-column grid with 1-pixel margins that fills
	 * the parent's width.
	 */
	public Composite createContainer(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return container;
	}

	/**
	 * The button takes the parent's font. It gets page-supplied layout data only when the page is
	 * one of the three checked page types; otherwise SWT default layout applies.
	 */
	public Button createButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		if (page instanceof DatabaseSchemaPage) {
			((DatabaseSchemaPage) page).setButtonLayoutData(button);
		} else if (page instanceof DatabaseSchemaPreferencePage) {
			((DatabasePreferencePage) page).setButtonLayoutData(button);
		} else if (page instanceof DatabaseSchemaPropertyPage) {
			((DatabaseSchemaPropertyPage) page).setButtonLayoutData(button);
		}
		return button;
	}

	/**
	 * The tab stores this section as its data, so code holding only the TabItem can reach the
	 * section. Its control comes from createControls, which assigns all widget fields.
	 */
	public TabItem createTabItem(TabFolder parent) {
		TabItem section = new TabItem(parent, 0);
		section.setText(MessageBundle.getMessage(1042));
		section.setData(this);
		section.setImage(ImageUtil.createImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(259))));
		section.setControl(createControls(parent));
		return section;
	}

	/**
	 * On the preference page the widgets take the static default values from DatabasePreferences,
	 * while loadFromSource on that page reads the current preference values. The name field is not
	 * touched because it does not exist there. Every other page reloads through loadFromSource.
	 */
	public void loadSettings() {
		if (page instanceof DatabaseSchemaPreferencePage) {
			uniqueNameButton.setSelection(DatabasePreferences.isFromSourceDefault());
			cascadeDeleteButton.setSelection(DatabasePreferences.isSkipSQLDefault());
			nullableButton.setSelection(DatabasePreferences.isAliasDefault());
			indexedButton.setSelection(DatabasePreferences.isAbstractDefault());
			cascadeUpdateButton.setSelection(DatabasePreferences.isHeavyIndexingDefault());
			lockButton.setSelection(DatabasePreferences.isMappingNamingDefault());
			autoIncrementButton.setSelection(DatabasePreferences.isTorqueFlagDefault());
			methodCombo.setText(DatabasePreferences.getForeignKeyOnUpdateDefault());
			typeCombo.setText(DatabasePreferences.getForeignKeyOnDeleteDefault());
		} else {
			loadFromSource();
		}

		refresh2();
	}

	public void refresh2() {
		// nothing to refresh in this section
	}

	/**
	 * Chooses the source by page type. A schema page with no schema yet shows a bundled default
	 * name and the preference values. A schema page with a schema, and the property page, show
	 * that schema's name and defaults. The preference page shows the preference values without a
	 * name. Other page types load nothing, but the enabling rule below still runs.
	 */
	public void loadFromSource() {
		DatabaseSchema schema;
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		if (page instanceof DatabaseSchemaPage) {
			schema = ((DatabaseSchemaPage) page).getSchema();
			if (schema == null) {
				nameText.setText(MessageBundle.getMessage(1944));
				uniqueNameButton.setSelection(preferences.isSchemaFromSource());
				cascadeDeleteButton.setSelection(preferences.isSchemaSkipSQL());
				nullableButton.setSelection(preferences.isSchemaAlias());
				indexedButton.setSelection(preferences.isSchemaAbstract());
				cascadeUpdateButton.setSelection(preferences.isSchemaHeavyIndexing());
				lockButton.setSelection(preferences.isSchemaMappingNaming());
				autoIncrementButton.setSelection(preferences.isSchemaTorqueFlag());
				methodCombo.setText(preferences.getSchemaForeignKeyOnUpdate());
				typeCombo.setText(preferences.getSchemaForeignKeyOnDelete());
			} else {
				nameText.setText(schema.getName());
				uniqueNameButton.setSelection(schema.isFromSource());
				cascadeDeleteButton.setSelection(schema.isDefaultSkipSQL());
				nullableButton.setSelection(schema.isDefaultAlias());
				indexedButton.setSelection(schema.isDefaultAbstract());
				cascadeUpdateButton.setSelection(schema
						.isDefaultHeavyIndexing());
				lockButton.setSelection(schema.isDefaultMappingNaming());
				autoIncrementButton.setSelection(schema.isDefaultTorqueFlag());
				methodCombo.setText(schema.getDefaultForeignKeyOnUpdate());
				typeCombo.setText(schema.getDefaultForeignKeyOnDelete());
			}
		} else if (page instanceof DatabaseSchemaPreferencePage) {
			uniqueNameButton.setSelection(preferences.isSchemaFromSource());
			cascadeDeleteButton.setSelection(preferences.isSchemaSkipSQL());
			nullableButton.setSelection(preferences.isSchemaAlias());
			indexedButton.setSelection(preferences.isSchemaAbstract());
			cascadeUpdateButton.setSelection(preferences.isSchemaHeavyIndexing());
			lockButton.setSelection(preferences.isSchemaMappingNaming());
			autoIncrementButton.setSelection(preferences.isSchemaTorqueFlag());
			methodCombo.setText(preferences.getSchemaForeignKeyOnUpdate());
			typeCombo.setText(preferences.getSchemaForeignKeyOnDelete());
		} else if (page instanceof DatabaseSchemaPropertyPage) {
			schema = ((DatabaseSchemaPropertyPage) page).getDatabaseSchema();
			nameText.setText(schema.getName());
			uniqueNameButton.setSelection(schema.isFromSource());
			cascadeDeleteButton.setSelection(schema.isDefaultSkipSQL());
			nullableButton.setSelection(schema.isDefaultAlias());
			indexedButton.setSelection(schema.isDefaultAbstract());
			cascadeUpdateButton.setSelection(schema.isDefaultHeavyIndexing());
			lockButton.setSelection(schema.isDefaultMappingNaming());
			autoIncrementButton.setSelection(schema.isDefaultTorqueFlag());
			methodCombo.setText(schema.getDefaultForeignKeyOnUpdate());
			typeCombo.setText(schema.getDefaultForeignKeyOnDelete());
		}

		// Reapplies the rule of the two selection listeners, because Button.setSelection does not
		// fire selection events. Auto-increment is enabled only when neither cascade update nor
		// indexed is selected, and lock only when indexed is not. For example, cascade update off
		// and indexed on leaves the first block idle, and the second disables both lock and
		// auto-increment.
		if (cascadeUpdateButton.getSelection()) {
			autoIncrementButton.setEnabled(false);
		} else if (!indexedButton.getSelection()) {
			autoIncrementButton.setEnabled(true);
		}
		if (indexedButton.getSelection()) {
			lockButton.setEnabled(false);
			autoIncrementButton.setEnabled(false);
		} else {
			lockButton.setEnabled(true);
			if (!cascadeUpdateButton.getSelection()) {
				autoIncrementButton.setEnabled(true);
			}
		}
	}

	/**
	 * Assigns every widget field, so this must run before any getter or loader is used.
	 */
	public Composite createControls(Composite parent) {
		Composite composite = createContainer(parent);
		if (!(page instanceof DatabaseSchemaPreferencePage)) {
			Composite contentPane = createContainer(composite);
			Label label = new Label(contentPane, 0);
			label.setText(MessageBundle.getMessage(223));
			label.setFont(parent.getFont());
			nameText = new Text(contentPane, SWT.SINGLE | SWT.BORDER);
			nameText.setFont(parent.getFont());
			nameText.setEditable(true);
			nameText.setLayoutData(new GridData(768));
			// Each keystroke sends an empty Event to the page when the page is a Listener. The
			// event carries no type or detail about the change.
			nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (page != null
							&& page instanceof Listener) {
						((Listener) page).handleEvent(new Event());
					}
				}
			});
			// This separator is added only with the name row, so the preference page starts
			// directly with the unique-name box.
			SeparatorUtil.addSeparator(composite);
		}
		Composite simplePane1 = new Composite(composite, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		simplePane1.setLayout(gridLayout);
		simplePane1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		uniqueNameButton = new Button(simplePane1, SWT.CHECK | SWT.LEFT);
		uniqueNameButton.setText(MessageBundle.getMessage(181));
		uniqueNameButton.setFont(parent.getFont());
		SeparatorUtil.addSeparator(composite);
		// This group's grid has two columns. simplePane3 on the left holds cascade delete, cascade
		// update and nullable; simplePane2 on the right holds indexed above lock and
		// auto-increment.
		Composite simplePane = new Group(composite, SWT.LEFT);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		simplePane.setLayout(gridLayout);
		simplePane.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((Group) simplePane).setText(MessageBundle.getMessage(1044));
		simplePane.setFont(parent.getFont());
		Composite simplePane3 = new Composite(simplePane, SWT.NONE);
		simplePane3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 0;
		simplePane3.setLayout(gridLayout);
		cascadeDeleteButton = new Button(simplePane3, SWT.CHECK | SWT.LEFT);
		cascadeDeleteButton.setText(MessageBundle.getMessage(104));
		cascadeDeleteButton.setFont(parent.getFont());
		cascadeUpdateButton = new Button(simplePane3, SWT.CHECK | SWT.LEFT);
		cascadeUpdateButton.setText(MessageBundle.getMessage(111));
		cascadeUpdateButton.setFont(parent.getFont());
		// Both callbacks run the same rule. Unchecking cascade update re-enables auto-increment
		// only while indexed is also unchecked.
		cascadeUpdateButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (cascadeUpdateButton.getSelection()) {
					autoIncrementButton.setEnabled(false);
				} else if (!indexedButton.getSelection()) {
					autoIncrementButton.setEnabled(true);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (cascadeUpdateButton.getSelection()) {
					autoIncrementButton.setEnabled(false);
				} else if (!indexedButton.getSelection()) {
					autoIncrementButton.setEnabled(true);
				}
			}
		});
		nullableButton = new Button(simplePane3, SWT.CHECK | SWT.LEFT);
		nullableButton.setText(MessageBundle.getMessage(120));
		nullableButton.setFont(parent.getFont());
		Composite simplePane2 = new Composite(simplePane, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 0;
		simplePane2.setLayout(gridLayout);
		simplePane2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		indexedButton = new Button(simplePane2, SWT.CHECK | SWT.LEFT);
		indexedButton.setText(MessageBundle.getMessage(107));
		indexedButton.setFont(parent.getFont());
		// Indexed gates both lock and auto-increment. Unchecking it re-enables lock, and
		// re-enables auto-increment only while cascade update is also unchecked.
		indexedButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (indexedButton.getSelection()) {
					lockButton.setEnabled(false);
					autoIncrementButton.setEnabled(false);
				} else {
					lockButton.setEnabled(true);
					if (!cascadeUpdateButton.getSelection()) {
						autoIncrementButton.setEnabled(true);
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (indexedButton.getSelection()) {
					lockButton.setEnabled(false);
					autoIncrementButton.setEnabled(false);
				} else {
					lockButton.setEnabled(true);
					if (!cascadeUpdateButton.getSelection()) {
						autoIncrementButton.setEnabled(true);
					}
				}
			}
		});
		// Lock and auto-increment each sit in their own nested one-column composite inside the
		// right-hand column.
		Composite simplePane21 = new Composite(simplePane2, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		simplePane21.setLayout(gridLayout);
		simplePane21.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lockButton = new Button(simplePane21, SWT.CHECK | SWT.LEFT);
		lockButton.setText(MessageBundle.getMessage(499));
		lockButton.setFont(parent.getFont());
		Composite simplePane22 = new Composite(simplePane2, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		simplePane22.setLayout(gridLayout);
		simplePane22.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		autoIncrementButton = new Button(simplePane22, SWT.CHECK | SWT.LEFT);
		autoIncrementButton.setText(MessageBundle.getMessage(500));
		autoIncrementButton.setFont(parent.getFont());

		Composite simplePane1b = new Group(composite, SWT.LEFT);
		gridLayout = new GridLayout();
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		simplePane1b.setLayout(gridLayout);
		simplePane1b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		((Group) simplePane1b).setText(MessageBundle.getMessage(660));
		simplePane1b.setFont(parent.getFont());
		Label methodlabel = new Label(simplePane1b, SWT.NONE);
		methodlabel.setText(MessageBundle.getMessage(651));
		methodlabel.setFont(parent.getFont());
		// This combo is read-only, and SWT applies setText on a read-only Combo only when the text
		// matches one of its items. A loaded value outside the item list therefore leaves the
		// selection unchanged.
		methodCombo = new Combo(simplePane1b, SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		methodCombo.setLayoutData(data);
		methodCombo.setItems(DatabaseForeign.getTorqueDefaultMethod());
		Label typelabel = new Label(simplePane1b, SWT.NONE);
		typelabel.setText(MessageBundle.getMessage(652));
		typelabel.setFont(parent.getFont());
		typeCombo = new Combo(simplePane1b, SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		typeCombo.setLayoutData(data);
		// Both combos are filled from the same DatabaseForeign list, so the on-update and
		// on-delete settings offer the same choices.
		typeCombo.setItems(DatabaseForeign.getTorqueDefaultMethod());
		return composite;
	}

	/**
	 * Returns an error status when the name field exists but is blank. When valid it returns null
	 * rather than an OK status, so callers must test for null. On the preference page nameText is
	 * null, so this always returns null.
	 */
	public IStatus validatePage() {
		if (nameText != null
				&& (nameText.getText() == null || nameText.getText().trim()
						.length() == 0)) {
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR,
					MessageBundle.getMessage(218),
					null);
		}
		return null;
	}

}
