package com.obvelin.uml.database;

/**
 * A model a wire may start at, which can tell where on its figure the wire starts; the database
 * diagram's wires start on the outline of their table's figure, so none of its models is one.
 */
public interface SourceModel {
}
