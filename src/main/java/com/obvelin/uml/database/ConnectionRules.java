package com.obvelin.uml.database;

/**
 * Marks the controller of a foreign key's wire, which decides whether the wire may be drawn or
 * moved between two tables (ForeignKeyEditPart).
 */
public interface ConnectionRules {
}
