package com.obvelin.uml.database;

/**
 * Marks an index's controller (IndexEditPart).
 */
public interface IndexOwner {
}
