package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's mark of the diagram editor a diagram plug-in gives, which
 * is not available: the database plug-in names no member of it.
 */
public interface DiagramEditorHandler {
}
