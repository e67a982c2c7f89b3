package com.obvelin.uml.database;

/**
 * Component role of a part of a database diagram: the part takes part in deletions, whose commands
 * the diagram editor's delete action makes from the kind of the selected parts, so the role itself
 * makes none.
 */
public class ComponentEditPolicy extends org.eclipse.gef.editpolicies.ComponentEditPolicy {
}
