package com.obvelin.uml.database;

/**
 * Marks the controller of a foreign key column (ForeignKeyColumnEditPart).
 */
public interface ForeignKeyOwner {
}
