package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's provider of the icons of a diagram's figures, which is not
 * available: a diagram plug-in implements it; the database plug-in names no member of it.
 */
public interface ModelIconProvider {
}
