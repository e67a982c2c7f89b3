package com.obvelin.uml.database;

/**
 * Marks a table's controller (TableEditController).
 */
public interface TableCommandContract {
}
