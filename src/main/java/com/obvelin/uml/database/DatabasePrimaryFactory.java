package com.obvelin.uml.database;

/**
 * The first product of the database diagram's model factory ({@link DatabaseEditPartFactory}); the
 * modeller names no member of it.
 */
public class DatabasePrimaryFactory implements PrimaryFactory {

	public DatabasePrimaryFactory() {
	}
}
