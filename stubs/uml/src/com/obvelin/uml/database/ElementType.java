package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's kind of the model element a creation tool makes, which is
 * not available: the database plug-in names no member of it.
 */
public class ElementType {

	public ElementType() {
	}
}
