package com.obvelin.uml.common.license;

/**
 * Stand-in for the host UML modeller's licence component names, which are not available: holds
 * the one component name the database plug-in puts into its licence messages.
 */
public interface LicenseNameConstants {

	/** Name of the licensed database component. */
	public static final String DATABASE_COMPONENT = "Database";
}
