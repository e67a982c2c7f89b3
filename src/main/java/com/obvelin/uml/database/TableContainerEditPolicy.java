package com.obvelin.uml.database;

/**
 * Container role of the part of a table.
 */
public class TableContainerEditPolicy extends DiagramContainerEditPolicy {
}
