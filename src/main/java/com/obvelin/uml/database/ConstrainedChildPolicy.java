package com.obvelin.uml.database;

/**
 * Selection of a key or an index drawn in its table: selected like a row, and kept in its place
 * among the table's rows.
 */
public class ConstrainedChildPolicy extends PrimaryDragPolicy {
}
