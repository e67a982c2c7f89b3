package com.obvelin.uml.database;

/**
 * What the connection model tool of a diagram's tool bar makes: a new link between two elements
 * of the diagram.
 */
public class ConnectionModel {
}
