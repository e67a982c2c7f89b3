package com.obvelin.uml.database;

/**
 * Marks the singletons that know the attributes of one Hibernate doclet tag, their defaults and
 * which values they accept.
 */
public interface AttributeHandler {
}
