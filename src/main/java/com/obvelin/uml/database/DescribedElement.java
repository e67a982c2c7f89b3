package com.obvelin.uml.database;

/**
 * Marks a controller whose object has a name and a description it sets (AbstractAggregateModel).
 */
public interface DescribedElement {
}
