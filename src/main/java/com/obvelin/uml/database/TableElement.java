package com.obvelin.uml.database;

/**
 * What the table tool of a diagram's tool bar makes: a new table, where the diagram is clicked.
 */
public class TableElement {
}
