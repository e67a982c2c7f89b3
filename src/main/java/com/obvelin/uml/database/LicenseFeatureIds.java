package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

/**
 * Identifiers under which the database plug-in asks the host licence manager for its feature.
 * The plug-in has a single licensed feature, keyed by the plug-in id; the callers name it
 * differently.
 */
public interface LicenseFeatureIds {

	public static final String DATABASE_FEATURE = DatabasePlugin.DATABASE_PLUGIN_ID;

	/**
	 * All these names hold one value, so changing the plug-in id changes the key of every one.
	 */
	public static final String DATABASE = DATABASE_FEATURE;

	public static final String LICENSE_FEATURE_DATABASE = DATABASE_FEATURE;

	public static final String PRODUCT = DATABASE_FEATURE;

	public static final String PRODUCT_ID = DATABASE_FEATURE;
}
