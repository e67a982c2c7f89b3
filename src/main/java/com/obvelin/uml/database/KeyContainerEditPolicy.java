package com.obvelin.uml.database;

/**
 * Container role of the part of a table's primary key.
 */
public class KeyContainerEditPolicy extends DiagramContainerEditPolicy {
}
