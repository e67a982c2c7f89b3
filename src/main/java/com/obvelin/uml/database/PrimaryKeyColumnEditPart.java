package com.obvelin.uml.database;

/**
 * Part of a column of a table's primary key, drawn in the key.
 */
public class PrimaryKeyColumnEditPart extends DraggableNodeEditPart {
}
