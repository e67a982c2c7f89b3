package com.obvelin.uml.database;

/**
 * The ninth product of the database diagram's model factory ({@link DatabaseEditPartFactory}); the
 * modeller names no member of it.
 */
public class DatabaseNonaryFactory implements NonaryFactory {

	/**
	 * Takes no arguments and holds no state.
	 */
	public DatabaseNonaryFactory() {
	}
}
