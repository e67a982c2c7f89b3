package com.obvelin.uml.database;

/**
 * The second product of the database diagram's model factory ({@link DatabaseEditPartFactory}); the
 * modeller names no member of it.
 */
public class DatabaseSecondaryFactory implements SecondaryFactory {

	/**
	 * Has no arguments and keeps no state.
	 */
	public DatabaseSecondaryFactory() {
	}
}
