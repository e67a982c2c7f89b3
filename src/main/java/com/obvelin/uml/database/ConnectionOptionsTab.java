package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionPropertyPage;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDefinition;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.IWizardPage;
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

/**
 * Connection tab of the connection pages: the database type (one of the database definitions of
 * the preferences and data/database.xml), its JDBC driver class and its JDBC level, with a button
 * that loads the driver from the driver classpath of the classpath tab. The values come from the
 * page's connection, or from the preferences for a new connection and on the preference page.
 * Every change is passed on to the page when the page is a Listener.
 */
public class ConnectionOptionsTab implements Listener {

	/** The page, told of every change when it is a Listener. */
	protected Object listener;

	/**
	 * Wizard pages get different labels (see isWizard).
	 */
	private DialogPage page;

	/** The classpath tab, which holds the driver's jars and folders. */
	private DatabaseOptionsSection optionsSection;

	private Combo typeCombo;

	private Text driverText;

	private Combo levelCombo;

	/** Definition name of the selected type, to tell whether the driver is still its default. */
	private String selectedName;

	public ConnectionOptionsTab(DialogPage page) {
		this.page = page;
		// The same page is both the owner and the listener; handleEvent passes events on only when
		// the page is a Listener.
		this.listener = page;
	}

	public DialogPage getPage() {
		return page;
	}

	public void setOptionsSection(DatabaseOptionsSection optionsSection) {
		this.optionsSection = optionsSection;
	}

	/**
	 * Adds this tab to the folder; the controls are created here.
	 */
	public TabItem createTab(TabFolder parent) {
		TabItem tab = new TabItem(parent, SWT.NONE);
		// Wizard pages and other pages take the same label from different messages.
		tab.setText(MessageBundle.getMessage(isWizard() ? 36 : 27));
		tab.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(50))));
		// The item holds this tab, so getData on the item returns it.
		tab.setData(this);
		tab.setControl(createContents(parent));
		return tab;
	}

	/**
	 * Creates the type, driver and JDBC level rows; subclasses add their rows to the returned
	 * composite.
	 */
	public Composite createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite box = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginWidth = 0;
		box.setLayout(layout);
		box.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label typeLabel = new Label(box, SWT.NONE);
		typeLabel.setText(MessageBundle.getMessage(isWizard() ? 28 : 19));
		typeLabel.setFont(parent.getFont());
		typeCombo = new Combo(box, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		typeCombo.setLayoutData(data);
		// The combo keeps the order of the definitions. The selection is mapped back by display
		// name, and the first definition with that display name wins.
		List definitions = DatabaseUtils.getDatabaseDefinitions();
		for (int i = 0; i < definitions.size(); i++) {
			typeCombo.add(((DatabaseDefinition) definitions.get(i)).getDisplayName());
		}
		typeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				typeChanged();
			}
		});

		Label driverLabel = new Label(box, SWT.NONE);
		driverLabel.setText(MessageBundle.getMessage(isWizard() ? 29 : 20));
		driverLabel.setFont(parent.getFont());
		driverText = new Text(box, SWT.BORDER | SWT.SINGLE);
		driverText.setFont(parent.getFont());
		driverText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each edit of the driver goes straight to the page through handleEvent.
		driverText.addListener(SWT.Modify, this);
		Button checkButton = new Button(box, SWT.PUSH);
		checkButton.setText(MessageBundle.getMessage(isWizard() ? 31 : 22));
		checkButton.setFont(parent.getFont());
		checkButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				checkDriver(true);
			}
		});

		Label levelLabel = new Label(box, SWT.NONE);
		levelLabel.setText(MessageBundle.getMessage(720));
		levelLabel.setFont(parent.getFont());
		levelCombo = new Combo(box, SWT.READ_ONLY);
		levelCombo.setFont(parent.getFont());
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		levelCombo.setLayoutData(data);
		List levels = DatabasePreferences.getIsolationLevels();
		for (int i = 0; i < levels.size(); i++) {
			levelCombo.add((String) levels.get(i));
		}
		// Type changes go through typeChanged, which also tells the page.
		levelCombo.addListener(SWT.Selection, this);
		return composite;
	}

	/**
	 * Loads the values into the controls and tells the page.
	 */
	public void refresh() {
		refreshFields();
		// An empty event makes the page validate again once every field is loaded.
		handleEvent(new Event());
	}

	/**
	 * Loads the type, driver and level of the page's connection, or of the preferences when there
	 * is no connection.
	 */
	public void refreshFields() {
		DatabaseConnection connection = null;
		if (page instanceof ConnectionPage) {
			connection = ((ConnectionPage) page).getConnection();
		} else if (page instanceof DatabaseConnectionPropertyPage) {
			connection = ((DatabaseConnectionPropertyPage) page).getConnection();
		}
		if (connection != null) {
			// The type is set first because it also records selectedName, the type whose defaults
			// later type changes are compared with.
			setDatabaseName(connection.getDatabaseName());
			setDriverClass(connection.getDriverClass());
			setIsolationLevel(connection.getIsolationLevel());
		} else {
			DatabasePreferences preferences = DatabasePreferences.getInstance();
			setDatabaseName(preferences.getDatabaseName());
			setDriverClass(preferences.getDriverClass());
			setIsolationLevel(preferences.getIsolationLevel());
		}
	}

	/**
	 * Sets the driver class and the level back to the defaults of the selected type.
	 */
	public void resetFields() {
		// A null or unknown default leaves its field unchanged, because the setters ignore such
		// values.
		setDriverClass(DatabaseDefinition.getDefaultDriverClass(getDatabaseName()));
		setIsolationLevel(DatabaseDefinition.getDefaultIsolationLevel(getDatabaseName()));
	}

	/**
	 * A control changed: the page is told.
	 */
	public void handleEvent(Event event) {
		if (listener != null && listener instanceof Listener) {
			((Listener) listener).handleEvent(event);
		}
	}

	/**
	 * Returns an error status when a database type other than none has no driver class, else
	 * null.
	 */
	public IStatus validate() {
		// Before createContents runs, driverText is null and no error is reported. The
		// short-circuit also keeps typeCombo from being read.
		if (driverText != null && isUrlRequired() && getDriverClass().length() == 0) {
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(37), null);
		}
		return null;
	}

	/**
	 * A new type was selected: a driver class and a level that are still the defaults of the
	 * previous type follow the new type, values the user typed are kept.
	 */
	private void typeChanged() {
		String name = getDatabaseName();
		// With no previous type, the new defaults are always taken. Example: the previous default
		// is a.Driver; if the field still shows a.Driver it follows the new type, and a driver the
		// user typed stays.
		if (selectedName == null
				|| getDriverClass().equals(DatabaseDefinition.getDefaultDriverClass(selectedName))) {
			setDriverClass(DatabaseDefinition.getDefaultDriverClass(name));
		}
		if (selectedName == null
				|| getIsolationLevel().equals(DatabaseDefinition.getDefaultIsolationLevel(selectedName))) {
			setIsolationLevel(DatabaseDefinition.getDefaultIsolationLevel(name));
		}
		// This type's defaults are the ones compared with on the next change.
		selectedName = name;
		handleEvent(new Event());
	}

	public Combo getTypeCombo() {
		return typeCombo;
	}

	/**
	 * Returns the definition of the given display name, or null.
	 */
	private static DatabaseDefinition findByDisplayName(String displayName) {
		List definitions = DatabaseUtils.getDatabaseDefinitions();
		for (int i = 0; i < definitions.size(); i++) {
			DatabaseDefinition definition = (DatabaseDefinition) definitions.get(i);
			// The first definition with a matching display name wins.
			if (definition.getDisplayName().equals(displayName)) {
				return definition;
			}
		}
		return null;
	}

	/**
	 * Returns the URL template of the type with the given display name ("" if unknown).
	 */
	public String getDefaultUrl(String displayName) {
		DatabaseDefinition definition = findByDisplayName(displayName);
		// An unknown display name gives an empty template, never null.
		return definition != null ? definition.getUrl() : ""; //$NON-NLS-1$
	}

	/**
	 * Returns the definition name of the type with the given display name, or null.
	 */
	public String getDefinitionName(String displayName) {
		DatabaseDefinition definition = findByDisplayName(displayName);
		return definition != null ? definition.getName() : null;
	}

	/**
	 * Returns the URL template of the selected type.
	 */
	public String getSuggestedUrl() {
		return getDefaultUrl(typeCombo.getText());
	}

	/**
	 * Loads the driver class from the driver classpath; with verbose, success is shown too.
	 */
	public boolean checkDriver(boolean verbose) {
		return DatabaseConnectionHelper.loadDriver(getDriverClass(), getDriverLocations(),
				verbose);
	}

	/**
	 * Returns true unless the none type is selected, which has no driver, URL or database.
	 */
	public boolean isUrlRequired() {
		// Null when the combo shows no known type. Then no driver is required, and validate
		// passes.
		return getDatabaseName() != null
				&& !DatabaseConstants.DATABASE_NONE_ID.equals(getDatabaseName());
	}

	/**
	 * Returns the definition name of the selected type, or null.
	 */
	public String getDatabaseName() {
		return getDefinitionName(typeCombo.getText());
	}

	/**
	 * Selects the type of the given definition name.
	 */
	public void setDatabaseName(String name) {
		// A name with no display name looks up the empty string. When no item matches, the current
		// selection is left as it was.
		int index = typeCombo.indexOf(DatabaseDefinition.getDisplayNameByName(name) == null ? ""
				: DatabaseDefinition.getDisplayNameByName(name));
		if (index != -1) {
			typeCombo.select(index);
		}
		// This is read back from the combo, so for an unknown name it stays the type that is still
		// selected.
		selectedName = getDatabaseName();
	}

	public String getDriverClass() {
		// The text is trimmed, so a driver of only spaces counts as empty in validate.
		return driverText.getText().trim();
	}

	public void setDriverClass(String driverClass) {
		// Null leaves the field as it was.
		if (driverClass != null) {
			driverText.setText(driverClass);
		}
	}

	public String getIsolationLevel() {
		return levelCombo.getText().trim();
	}

	public void setIsolationLevel(String level) {
		// A level that is not among the combo's items is ignored, and the selection stays.
		if (level != null && levelCombo.indexOf(level) != -1) {
			levelCombo.select(levelCombo.indexOf(level));
		}
	}

	/**
	 * Returns the URLs of the driver classpath of the classpath tab.
	 */
	public URL[] getDriverLocations() {
		// Without a classpath tab, no driver locations are passed.
		return optionsSection != null ? optionsSection.getUrls() : new URL[0];
	}

	private boolean isWizard() {
		return page instanceof IWizardPage;
	}
}
