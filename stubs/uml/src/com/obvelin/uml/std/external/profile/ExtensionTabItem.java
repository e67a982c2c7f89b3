package com.obvelin.uml.std.external.profile;

/**
 * Stand-in for the host UML modeller's tab item that a profile adds to an element's dialog, which
 * is not available.
 */
public interface ExtensionTabItem {
}
