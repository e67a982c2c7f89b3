package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's type of the second product of a diagram plug-in's model
 * factory, which is not available: the database plug-in names no member of it.
 */
public interface SecondaryFactory {
}
