package com.obvelin.uml.database;

/**
 * Marks a wire's controller, which decides whether two models may be its ends
 * (WireConnectionCommand).
 */
public interface ConnectionPolicy {
}
