package com.obvelin.uml.database;

/**
 * What the index tool of a diagram's tool bar makes: a new index, in the table clicked.
 */
public class IndexElement {
}
