/*
 * Builds and drives one settings tab that is shared by three kinds of dialog page: the schema
 * wizard page, the schema preference page and the schema property page. createTabItem or
 * createControl must run first, because every widget field stays null until then. loadPreferences
 * or loadSchemaValues then fills the widgets from either the preference store or a DatabaseSchema,
 * depending on the runtime type of the page. The text getters and validate read the widgets back.
 * A shared rule links the type combo to the three numeric fields: they are editable and checked
 * only while the combo text equals DatabaseSchema.FIRST_ID_METHOD.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabasePreferencePage;
import com.obvelin.database.external.DatabaseSchemaPreferencePage;
import com.obvelin.database.external.DatabaseSchemaPropertyPage;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class DatabaseSchemaSettingsPanel implements ButtonFactory {

	/**
	 * Owning page. Its runtime type picks the load source and the button layout. If it implements
	 * SWT Listener, it is also called back on every input change.
	 */
	private DialogPage page;

	/**
	 * Filled with DatabaseSchema.getBasicPropertyNames and loaded from the id method setting. Its
	 * text gates whether the three numeric fields can be edited and whether validate checks them.
	 */
	private Combo typeCombo;
	private Combo collationCombo;
	/**
	 * Loaded from the id-broker initial id. This field, together with maxSizeText and timeoutText,
	 * is parsed as a non-negative int by validate.
	 */
	private Text initialSizeText;
	private Text maxSizeText;
	private Text timeoutText;
	/**
	 * Loaded from the default base class setting, and passwordText from the default base peer
	 * setting. Neither field is checked by validate.
	 */
	private Text userNameText;
	private Text passwordText;
	/**
	 * Check box loaded from the heavy-indexing setting.
	 */
	private Button useDefaultButton;

	public DatabaseSchemaSettingsPanel(DialogPage page) {
		this.page = page;
	}

	/**
	 * All getters dereference widgets built by createControl, so they throw NullPointerException
	 * if called before it.
	 */
	public boolean isDefaultSelected() {
		return useDefaultButton.getSelection();
	}

	/**
	 * Each text getter trims its result, so "  7 " is returned as "7".
	 */
	public String getType() {
		return typeCombo.getText().trim();
	}

	public String getCollation() {
		return collationCombo.getText().trim();
	}

	public String getUserName() {
		return userNameText.getText().trim();
	}

	public String getPassword() {
		return passwordText.getText().trim();
	}

	public String getInitialSize() {
		return initialSizeText.getText().trim();
	}

	public String getMaxSize() {
		return maxSizeText.getText().trim();
	}

	public String getTimeout() {
		return timeoutText.getText().trim();
	}

	/**
	 * Uses a one-column GridLayout with one-pixel margins that fills horizontally. createControl
	 * uses it for the outer container and for the user-name and password rows, so each label there
	 * sits above its field rather than beside it.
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
	 * Gives the button the parent's font and uses key directly as its label text.
	 */
	public Button createButton(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(key);
		// The button's layout data depends on the page type. A page of any other type leaves the
		// button without layout data.
		if (page instanceof DatabaseSchemaPage) {
			((DatabaseSchemaPage) page).setButtonLayoutData(button);
		} else if (page instanceof DatabaseSchemaPreferencePage) {
			((DatabasePreferencePage) page).setButtonLayoutData(button);
		} else if (page instanceof DatabaseSchemaPropertyPage) {
			((DatabaseSchemaPropertyPage) page).setButtonLayoutData(button);
		}
		return button;
	}

	public TabItem createTabItem(TabFolder tabFolder) {
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MessageBundle.getMessage(1043));
		// Stores the panel as the tab's data, so code that holds only the TabItem can get this
		// panel back through getData.
		tabItem.setData(this);
		tabItem.setImage(ImageUtil.createImage(DatabasePlugin.getPlugin()
				.getImageDescriptor(
						MessageBundle.getMessage(1089))));
		// Builds the widgets while the tab is being created, so once this method returns the load
		// methods and getters can be used.
		tabItem.setControl(createControl(tabFolder));
		return tabItem;
	}

	/**
	 * The names the schema wizard page uses: createTab = createTabItem, initializeValues =
	 * loadSchemaValues.
	 */
	public TabItem createTab(TabFolder tabFolder) { return createTabItem(tabFolder); }

	public void initializeValues() { loadSchemaValues(); }

	/**
	 * A preference page is reset to the store's "Default" getters, while every other page type is
	 * delegated to loadSchemaValues. Note that this branch tests editability against the untrimmed
	 * combo text, as loadSchemaValues does.
	 */
	public void loadPreferences() {
		if (page instanceof DatabaseSchemaPreferencePage) {
			typeCombo.setText(DatabasePreferences.getIdMethodDefault());
			initialSizeText.setText(String.valueOf(DatabasePreferences
					.getIdBrokerInitialIdDefault()));
			maxSizeText.setText(String.valueOf(DatabasePreferences
					.getIdBrokerInitialIdValueDefault()));
			timeoutText.setText(String.valueOf(DatabasePreferences
					.getIdBrokerInitialIdStepDefault()));
			collationCombo.setText(DatabasePreferences.getJavaTypeDefault());
			userNameText.setText(DatabasePreferences.getBaseClassDefault());
			passwordText.setText(DatabasePreferences.getBasePeerDefault());
			useDefaultButton.setSelection(DatabasePreferences
					.isTorqueHeavyIndexingDefault());
			// The numeric fields are editable only for FIRST_ID_METHOD. For any other id method
			// they stay read-only, and validate skips them.
			if (typeCombo.getText().equals(DatabaseSchema.FIRST_ID_METHOD)) {
				initialSizeText.setEditable(true);
				timeoutText.setEditable(true);
				maxSizeText.setEditable(true);
			} else {
				initialSizeText.setEditable(false);
				timeoutText.setEditable(false);
				maxSizeText.setEditable(false);
			}
		} else {
			loadSchemaValues();
		}
		// refresh has an empty body in this class, so this call changes nothing here.
		refresh();
	}

	public void refresh() {
	}

	public void refresh2() {
		refresh();
	}

	/**
	 * Fills every widget from a source chosen by the page type. A schema page with no schema yet,
	 * or a preference page, reads the preference store. A schema page with a schema, or a property
	 * page, reads that DatabaseSchema. For any other page type the widgets keep their values, but
	 * editability is still recomputed at the end.
	 */
	public void loadSchemaValues() {
		if (page instanceof DatabaseSchemaPage) {
			DatabaseSchema databaseSchema = ((DatabaseSchemaPage) page)
					.getSchema();
			// A null schema means the schema page has nothing loaded yet, so the preference
			// defaults take its place.
			if (databaseSchema == null) {
				DatabasePreferences databasePreferences = DatabasePreferences
						.getInstance();
				typeCombo.setText(databasePreferences.getDefaultIdMethod());
				initialSizeText.setText(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialId()));
				maxSizeText.setText(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialIdValue()));
				timeoutText.setText(String.valueOf(DatabasePreferences
						.getDefaultIdBrokerInitialIdStep()));
				collationCombo.setText(databasePreferences.getDefaultJavaType());
				// The preferences give null for an unset base class or peer; SWT's setText rejects
				// null, so the field keeps its text then.
				if (DatabasePreferences.getDefaultBaseClass() != null)
					userNameText.setText(DatabasePreferences.getDefaultBaseClass());
				if (DatabasePreferences.getDefaultBasePeer() != null)
					passwordText.setText(DatabasePreferences.getDefaultBasePeer());
				useDefaultButton.setSelection(databasePreferences
						.isHeavyIndexing());
			} else {
				typeCombo.setText(databaseSchema.getDefaultIdMethod());
				initialSizeText.setText(String.valueOf(databaseSchema
						.getIdBrokerInitialID()));
				maxSizeText.setText(String.valueOf(databaseSchema.getIdBrokerInitialIDValue()));
				timeoutText.setText(String
						.valueOf(databaseSchema.getIdBrokerInitialIDStep()));
				collationCombo.setText(databaseSchema.getDefaultJavaType());
				// Null base class or peer values leave the current text unchanged here as well,
				// because setText would reject null.
				if (databaseSchema.getDefaultBaseClass() != null)
					userNameText.setText(databaseSchema.getDefaultBaseClass());
				if (databaseSchema.getDefaultBasePeer() != null)
					passwordText.setText(databaseSchema.getDefaultBasePeer());
				useDefaultButton.setSelection(databaseSchema.isHeavyIndexing());
			}
		} else if (page instanceof DatabaseSchemaPreferencePage) {
			DatabasePreferences databasePreferences = DatabasePreferences
					.getInstance();
			typeCombo.setText(databasePreferences.getDefaultIdMethod());
			initialSizeText.setText(String.valueOf(DatabasePreferences
					.getDefaultIdBrokerInitialId()));
			maxSizeText
					.setText(String.valueOf(DatabasePreferences.getDefaultIdBrokerInitialIdValue()));
			timeoutText
					.setText(String.valueOf(DatabasePreferences.getDefaultIdBrokerInitialIdStep()));
			collationCombo.setText(databasePreferences.getDefaultJavaType());
			if (DatabasePreferences.getDefaultBaseClass() != null)
				userNameText.setText(DatabasePreferences.getDefaultBaseClass());
			if (DatabasePreferences.getDefaultBasePeer() != null)
				passwordText.setText(DatabasePreferences.getDefaultBasePeer());
			useDefaultButton.setSelection(databasePreferences.isHeavyIndexing());
		} else if (page instanceof DatabaseSchemaPropertyPage) {
			// Here the schema is dereferenced without a null check, so the property page must
			// supply one.
			DatabaseSchema databaseSchema = ((DatabaseSchemaPropertyPage) page)
					.getDatabaseSchema();
			typeCombo.setText(databaseSchema.getDefaultIdMethod());
			initialSizeText.setText(String.valueOf(databaseSchema
					.getIdBrokerInitialID()));
			maxSizeText.setText(String.valueOf(databaseSchema.getIdBrokerInitialIDValue()));
			timeoutText.setText(String.valueOf(databaseSchema.getIdBrokerInitialIDStep()));
			collationCombo.setText(databaseSchema.getDefaultJavaType());
			if (databaseSchema.getDefaultBaseClass() != null)
				userNameText.setText(databaseSchema.getDefaultBaseClass());
			if (databaseSchema.getDefaultBasePeer() != null)
				passwordText.setText(databaseSchema.getDefaultBasePeer());
			useDefaultButton.setSelection(databaseSchema.isHeavyIndexing());
		}
		// Runs after every branch, so the editability of the numeric fields always matches the id
		// method that was just loaded.
		if (typeCombo.getText().equals(DatabaseSchema.FIRST_ID_METHOD)) {
			initialSizeText.setEditable(true);
			timeoutText.setEditable(true);
			maxSizeText.setEditable(true);
		} else {
			initialSizeText.setEditable(false);
			timeoutText.setEditable(false);
			maxSizeText.setEditable(false);
		}
	}

	/**
	 * Builds three sections, separated by horizontal separators. The first is a two-column grid of
	 * id method and numeric fields. The second holds the java-type combo, the user-name row and
	 * the password row. The third holds the check box. It assigns every widget field and returns
	 * the outer container.
	 */
	public Composite createControl(Composite parent) {
		Composite container = createContainer(parent);
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(MessageBundle.getMessage(635));
		typeLabel.setFont(parent.getFont());
		// READ_ONLY means the user can only pick one of the listed items, so the text always comes
		// from setItems or setText.
		typeCombo = new Combo(composite, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setItems(DatabaseSchema.getBasicPropertyNames());
		// Starts at DEFAULT_ID_METHOD. Editability is not recomputed until a load method runs, so
		// the numeric fields begin editable.
		typeCombo.setText(DatabaseSchema.DEFAULT_ID_METHOD);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Reapplies the editability rule on each selection, then notifies the page.
		typeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (getTypeCombo(DatabaseSchemaSettingsPanel.this).getText()
						.equals(DatabaseSchema.FIRST_ID_METHOD)) {
					getInitialSizeText(DatabaseSchemaSettingsPanel.this)
							.setEditable(true);
					getTimeoutText(DatabaseSchemaSettingsPanel.this)
							.setEditable(true);
					getMaxSizeText(DatabaseSchemaSettingsPanel.this)
							.setEditable(true);
				} else {
					getInitialSizeText(DatabaseSchemaSettingsPanel.this)
							.setEditable(false);
					getTimeoutText(DatabaseSchemaSettingsPanel.this)
							.setEditable(false);
					getMaxSizeText(DatabaseSchemaSettingsPanel.this)
							.setEditable(false);
				}
				// When the page implements Listener, it receives a blank Event on every change.
				// This happens only for this combo and the three numeric fields; the other widgets
				// never notify the page.
				if (getPage(DatabaseSchemaSettingsPanel.this) != null) {
					if (getPage(DatabaseSchemaSettingsPanel.this) instanceof Listener
							&& getPage(DatabaseSchemaSettingsPanel.this) != null)
						((Listener) getPage(DatabaseSchemaSettingsPanel.this))
								.handleEvent(new Event());
				}
			}
		});
		Label initialSizeLabel = new Label(composite, SWT.NONE);
		initialSizeLabel.setText(MessageBundle
				.getMessage(1067));
		initialSizeLabel.setFont(parent.getFont());
		initialSizeText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		initialSizeText.setFont(parent.getFont());
		initialSizeText.setEditable(true);
		initialSizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each keystroke, and each setText made by the load methods, fires this listener.
		initialSizeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (getPage(DatabaseSchemaSettingsPanel.this) != null) {
					if (getPage(DatabaseSchemaSettingsPanel.this) instanceof Listener
							&& getPage(DatabaseSchemaSettingsPanel.this) != null)
						((Listener) getPage(DatabaseSchemaSettingsPanel.this))
								.handleEvent(new Event());
				}
			}
		});
		Label maxSizeLabel = new Label(composite, SWT.NONE);
		maxSizeLabel.setText(MessageBundle.getMessage(1068));
		maxSizeLabel.setFont(parent.getFont());
		maxSizeText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		maxSizeText.setFont(parent.getFont());
		maxSizeText.setEditable(true);
		maxSizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		maxSizeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (getPage(DatabaseSchemaSettingsPanel.this) != null) {
					if (getPage(DatabaseSchemaSettingsPanel.this) instanceof Listener
							&& getPage(DatabaseSchemaSettingsPanel.this) != null)
						((Listener) getPage(DatabaseSchemaSettingsPanel.this))
								.handleEvent(new Event());
				}
			}
		});
		Label timeoutLabel = new Label(composite, SWT.NONE);
		timeoutLabel.setText(MessageBundle.getMessage(1069));
		timeoutLabel.setFont(parent.getFont());
		timeoutText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		timeoutText.setFont(parent.getFont());
		timeoutText.setEditable(true);
		timeoutText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		timeoutText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				if (getPage(DatabaseSchemaSettingsPanel.this) != null) {
					if (getPage(DatabaseSchemaSettingsPanel.this) instanceof Listener
							&& getPage(DatabaseSchemaSettingsPanel.this) != null)
						((Listener) getPage(DatabaseSchemaSettingsPanel.this))
								.handleEvent(new Event());
				}
			}
		});

		// The separator divides the id-method group from the java-type, user-name and password
		// group.
		SeparatorUtil.addSeparator(container);

		Composite dbServerComposite = new Composite(container, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.numColumns = 2;
		dbServerComposite.setLayout(gridLayout2);
		dbServerComposite
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label collationLabel = new Label(dbServerComposite, SWT.NONE);
		collationLabel.setText(MessageBundle.getMessage(1047));
		collationLabel.setFont(parent.getFont());
		collationCombo = new Combo(dbServerComposite, SWT.READ_ONLY);
		collationCombo.setFont(parent.getFont());
		// Read-only combo listing DatabaseSchema.getJavaTypes, preset to DEFAULT_JAVA_TYPE until a
		// load method runs.
		collationCombo.setItems(DatabaseSchema.getJavaTypes());
		collationCombo.setText(DatabaseSchema.DEFAULT_JAVA_TYPE);
		collationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite userNameComposite = createContainer(container);
		Label userNameLabel = new Label(userNameComposite, SWT.NONE);
		userNameLabel.setText(MessageBundle.getMessage(1050));
		userNameLabel.setFont(parent.getFont());
		userNameText = new Text(userNameComposite, SWT.BORDER | SWT.SINGLE);
		userNameText.setFont(parent.getFont());
		userNameText.setEditable(true);
		userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite passwordComposite = createContainer(container);
		Label passwordLabel = new Label(passwordComposite, SWT.NONE);
		passwordLabel.setText(MessageBundle.getMessage(1051));
		passwordLabel.setFont(parent.getFont());
		passwordText = new Text(passwordComposite, SWT.BORDER | SWT.SINGLE);
		passwordText.setFont(parent.getFont());
		passwordText.setEditable(true);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		SeparatorUtil.addSeparator(container);

		Composite composite0 = new Composite(container, SWT.NONE);
		GridLayout gridLayout0 = new GridLayout();
		gridLayout0.numColumns = 1;
		composite0.setLayout(gridLayout0);
		composite0.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A CHECK button with no layout tuning; its single-column composite keeps it on its own
		// row.
		useDefaultButton = new Button(composite0, SWT.CHECK | SWT.LEFT);
		useDefaultButton.setText(MessageBundle
				.getMessage(1052));
		useDefaultButton.setFont(parent.getFont());
		return container;
	}

	/**
	 * Returns the first error found, or null when the input is acceptable. A null return also
	 * covers every id method other than FIRST_ID_METHOD, because nothing is checked then.
	 */
	public IStatus validate() {
		if (typeCombo.getText().trim().equals(DatabaseSchema.FIRST_ID_METHOD)) {
			// All three emptiness checks run before any parsing. For example, initial "abc" with
			// max "" reports the empty-max message, not the parse error for initial.
			if (initialSizeText != null) {
				if (initialSizeText.getText() == null
						|| initialSizeText.getText().trim().length() == 0)
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle.getMessage(1070), null);
			}
			if (maxSizeText != null) {
				if (maxSizeText.getText() == null
						|| maxSizeText.getText().trim().length() == 0)
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
							MessageBundle.getMessage(1071), null);
			}
			if (timeoutText != null) {
				if (timeoutText.getText() == null
						|| timeoutText.getText().trim().length() == 0)
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
							MessageBundle.getMessage(1072), null);
			}
			// Each numeric field is parsed after trimming. For example, " 12 " passes; "-1" gives
			// the negative-value message; "1.5", "abc" or a value beyond int range throws
			// NumberFormatException and gives the not-a-number message.
			try {
				int initialSize = Integer.parseInt(initialSizeText.getText()
						.trim());
				if (initialSize < 0) {
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1074), null);
				}
			} catch (NumberFormatException e) {
				return new Status(
						IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR,
						MessageBundle.getMessage(1073), null);
			}
			// The same parse-then-sign rule applies to max size, with its own pair of messages. No
			// check compares max size with initial size.
			try {
				int maxSize = Integer.parseInt(maxSizeText.getText().trim());
				if (maxSize < 0) {
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1076), null);
				}
			} catch (NumberFormatException e) {
				return new Status(
						IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR,
						MessageBundle.getMessage(1075), null);
			}
			try {
				int timeout = Integer.parseInt(timeoutText.getText().trim());
				if (timeout < 0) {
					return new Status(
							IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR,
							MessageBundle
									.getMessage(1078), null);
				}
			} catch (NumberFormatException e) {
				return new Status(
						IStatus.ERROR,
						DatabasePlugin.DATABASE_PLUGIN_ID,
						IStatus.ERROR,
						MessageBundle
								.getMessage(1077), null);
			}
		}
		// Null, not an OK status, means the input passed.
		return null;
	}

	/**
	 * The anonymous listeners reach the private widget and page fields through these static
	 * accessors, passing DatabaseSchemaSettingsPanel.this.
	 */
	public static Combo getTypeCombo(DatabaseSchemaSettingsPanel panel) {
		return panel.typeCombo;
	}

	public static Text getInitialSizeText(DatabaseSchemaSettingsPanel panel) {
		return panel.initialSizeText;
	}

	public static Text getTimeoutText(DatabaseSchemaSettingsPanel panel) {
		return panel.timeoutText;
	}

	public static Text getMaxSizeText(DatabaseSchemaSettingsPanel panel) {
		return panel.maxSizeText;
	}

	public static DialogPage getPage(DatabaseSchemaSettingsPanel panel) {
		return panel.page;
	}

}
