package com.obvelin.uml.std.external.profile;

/**
 * Stand-in for the host UML modeller's editor of a profile's properties, which is not available:
 * the type a profile hands to the host.
 */
public class ProfilePropertiesEditor {
}
