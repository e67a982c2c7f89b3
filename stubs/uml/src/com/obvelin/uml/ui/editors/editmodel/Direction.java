package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's direction of a relation, which is not available: incoming
 * or outgoing.
 */
public final class Direction {

	public static final Direction INCOMING = new Direction("incoming"); //$NON-NLS-1$

	public static final Direction OUTGOING = new Direction("outgoing"); //$NON-NLS-1$

	private final String name;

	private Direction(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
