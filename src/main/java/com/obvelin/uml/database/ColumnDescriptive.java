package com.obvelin.uml.database;

/**
 * Marks a column's controller, which gives and sets the column's Torque and Java properties and
 * its description (ColumnEditController).
 */
public interface ColumnDescriptive {
}
