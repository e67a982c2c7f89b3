package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's mark of a part extension that tells whether its part's
 * model is modified, which is not available: the database plug-in names no member of it.
 */
public interface Modifiable {
}
