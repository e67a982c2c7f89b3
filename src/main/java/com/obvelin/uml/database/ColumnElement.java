package com.obvelin.uml.database;

/**
 * What the column tool of a diagram's tool bar makes: a new column, in the table clicked.
 */
public class ColumnElement {
}
