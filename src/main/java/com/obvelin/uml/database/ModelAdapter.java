package com.obvelin.uml.database;

/**
 * The host modeller's model of the element a dialog edits, as the tag tabs see it.
 */
public interface ModelAdapter {
}
