package com.obvelin.uml.database;

/**
 * What the view tool of a diagram's tool bar makes: a new view, where the diagram is clicked.
 */
public class ViewElement {
}
