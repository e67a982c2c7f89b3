package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's mark of a diagram plug-in's own edit model, which is not
 * available: the database plug-in names no member of it.
 */
public interface EditModelMarker {
}
