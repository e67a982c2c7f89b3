/*
 * Registers a default value of true for eight boolean preference keys in an Eclipse preference
 * store; initializeDefaults simply delegates to setDefaults.
 */
package com.obvelin.uml.database;

import org.eclipse.jface.preference.IPreferenceStore;

public class DatabasePreferenceDefaults {

	public DatabasePreferenceDefaults() {
		super();
	}

	public void initializeDefaults(IPreferenceStore store) {
		setDefaults(store);
	}

	/**
	 * Set up the default values.
	 */
	public void setDefaults(IPreferenceStore store) {
		// setDefault changes only the fallback value, so a value the user has already stored still
		// takes precedence.
		store.setDefault("table.pack.view", true);
		store.setDefault("table.show.columns", true);
		store.setDefault("primary.keys.show.columns",
				true);
		store.setDefault("foreign.keys.show.columns",
				true);
		store.setDefault("show.indexes", true);
		store.setDefault("show.foreign.keys", true);
		store.setDefault("show.primary.keys", true);
		store.setDefault("index.show.columns", true);
	}
}
