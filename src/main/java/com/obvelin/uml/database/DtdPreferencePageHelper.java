package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseDTDPreferencePage;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

/**
 * Backs the DTD preference page: which DTD new schemas get (Turbine remote or local, Torque local
 * or the plug-in's own), chosen on a DtdLocationPanel and stored in DatabasePreferences.
 */
public class DtdPreferencePageHelper {

	private DatabaseDTDPreferencePage page;

	private DtdLocationPanel panel;

	public DtdPreferencePageHelper(DatabaseDTDPreferencePage page) {
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setDescription(MessageBundle.getMessage(209));
		page.setPreferenceStore(DatabasePlugin.getPlugin().getPreferenceStore());
	}

	/**
	 * createControl must run before performDefaults or performOk, which both use the panel.
	 */
	public Control createControl(Composite parent) {
		// A new panel for each control; performDefaults and performOk use the latest one.
		panel = new DtdLocationPanel(page);
		Composite control = panel.createControl(parent);
		// The panel starts with the stored choice, not the defaults.
		panel.refreshFromPreferences();
		return control;
	}

	/**
	 * On this page the panel's initialize selects the stored default choice.
	 */
	public void performDefaults() {
		panel.initialize();
	}

	public void performOk() {
		DatabasePreferences preferences = DatabasePlugin.getPlugin().getPreferences();
		// Each choice is stored as its own flag; save makes them persist.
		preferences.setDefaultLocation(panel.isDefaultSelected());
		preferences.setNoLocation(panel.isNoneSelected());
		preferences.setCustomLocation(panel.isCustomSelected());
		preferences.setSystemLocation(panel.isSystemSelected());
		preferences.save();
	}
}
