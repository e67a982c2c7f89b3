/*
 * Sets the database plugin's default preference values by handing the plugin's preference store to
 * a new DatabasePreferenceDefaults.
 */
package com.obvelin.database.external;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabasePreferenceDefaults;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * DatabasePreferenceInitializer.
 * 
 */
public class DatabasePreferenceInitializer extends AbstractPreferenceInitializer {

    /**
     * The constructor.
     */
    public DatabasePreferenceInitializer() {
        super();
    }

    /**
     * Initialize default preferences.
     */
    public void initializeDefaultPreferences() {
        // The defaults are written into the plugin's own store, the same one the plugin's
        // preference pages use.
        IPreferenceStore store = DatabasePlugin.getPlugin().getPreferenceStore();
        // A new defaults object is made for each call; nothing is kept between calls.
        new DatabasePreferenceDefaults()
                .initializeDefaults(store);
    }
}
