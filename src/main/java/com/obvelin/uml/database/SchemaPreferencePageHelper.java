package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseSchemaPreferencePage;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IWorkbench;

/**
 * Backs the schema preference page: the settings new schemas start with, on the two schema tabs
 * (NameSection, DatabaseSchemaSettingsPanel), stored in DatabasePreferences.
 */
public class SchemaPreferencePageHelper {

	private DatabaseSchemaPreferencePage page;

	private NameSection nameSection;

	private DatabaseSchemaSettingsPanel settingsPanel;

	public SchemaPreferencePageHelper(DatabaseSchemaPreferencePage page) {
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setDescription(MessageBundle.getMessage(210));
		page.setPreferenceStore(DatabasePlugin.getPlugin().getPreferenceStore());
	}

	/**
	 * The tabs show the stored preferences. createContents must run before performDefaults or
	 * performOk, which use the tabs.
	 */
	public Control createContents(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		nameSection = new NameSection(page);
		nameSection.createTabItem(tabFolder);
		settingsPanel = new DatabaseSchemaSettingsPanel(page);
		settingsPanel.createTabItem(tabFolder);

		// Values are loaded only after both tabs exist.
		nameSection.loadFromSource();
		settingsPanel.loadSchemaValues();
		page.setValid(isValid());
		return tabFolder;
	}

	/**
	 * Sets the page's message or error as a side effect; false only for an error on a tab. Before
	 * the tabs exist the page is valid.
	 */
	public boolean isValid() {
		page.setErrorMessage(null);
		page.setMessage(null);
		if (nameSection == null || settingsPanel == null) {
			return true;
		}
		IStatus[] statuses = new IStatus[] { nameSection.validatePage(), settingsPanel.validate() };
		for (int i = 0; i < statuses.length; i++) {
			// A tab with nothing to report gives null.
			if (statuses[i] == null) {
				continue;
			}
			// The first error wins and clears any warning shown so far. When there are several
			// warnings, the last one stays shown.
			if (statuses[i].getSeverity() == IStatus.ERROR) {
				page.setMessage(null);
				page.setErrorMessage(statuses[i].getMessage());
				return false;
			} else if (statuses[i].getSeverity() == IStatus.WARNING) {
				page.setMessage(statuses[i].getMessage(), IMessageProvider.WARNING);
			}
		}
		return true;
	}

	/**
	 * On this page the tabs' loadSettings and loadPreferences show the default preferences;
	 * nothing is stored until performOk.
	 */
	public void performDefaults() {
		nameSection.loadSettings();
		settingsPanel.loadPreferences();
		// Loading defaults can change what is shown, so validity is checked again.
		page.setValid(isValid());
	}

	public void performOk() {
		DatabasePreferences preferences = DatabasePlugin.getPlugin().getPreferences();

		// The same getters, in the same order, fill a schema in SchemaPropertyHelper.performOk.
		// The getter and setter names differ, so this pairing alone ties each control to its
		// preference. Keep the two lists matched.
		preferences.setSchemaFromSource(nameSection.isUniqueNameSelected());
		preferences.setSchemaSkipSQL(nameSection.isCascadeDeleteSelected());
		preferences.setSchemaAlias(nameSection.isNullableSelected());
		preferences.setSchemaAbstract(nameSection.isIndexedSelected());
		preferences.setSchemaHeavyIndexing(nameSection.isCascadeUpdateSelected());
		preferences.setSchemaMappingNaming(nameSection.isLockSelected());
		preferences.setSchemaTorqueFlag(nameSection.isAutoIncrementSelected());
		preferences.setSchemaForeignKeyOnUpdate(nameSection.getMethodText());
		preferences.setSchemaForeignKeyOnDelete(nameSection.getTypeText());

		preferences.setDefaultIdMethod(settingsPanel.getType());
		preferences.setDefaultIdBrokerInitialId(settingsPanel.getInitialSize());
		preferences.setDefaultIdBrokerInitialIdValue(settingsPanel.getMaxSize());
		preferences.setDefaultIdBrokerInitialIdStep(settingsPanel.getTimeout());
		preferences.setDefaultJavaType(settingsPanel.getCollation());
		preferences.setDefaultBaseClass(settingsPanel.getUserName());
		preferences.setDefaultBasePeer(settingsPanel.getPassword());
		preferences.setHeavyIndexing(settingsPanel.isDefaultSelected());

		// All values are set first and then stored in a single save.
		preferences.save();
	}
}
