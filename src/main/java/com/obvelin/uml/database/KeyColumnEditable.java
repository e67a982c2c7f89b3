package com.obvelin.uml.database;

/**
 * Marks the controller of a primary key column, which gives and sets the column's position in the
 * key (PrimaryKeyColumnNode).
 */
public interface KeyColumnEditable {
}
