package com.obvelin.uml.database;

/**
 * A container the database diagram's model factory ({@link DatabaseEditPartFactory}) gives the
 * modeller for the rows of its tables: a drag started on one only selects it, the rows keeping
 * their order.
 */
public class SeptenaryIndexColumnContainer extends IndexColumnContainer {

	public SeptenaryIndexColumnContainer() {
		// Both this and SenaryIndexColumnContainer pass false.
		super(false);
	}
}
