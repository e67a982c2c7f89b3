package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's semantic element of a relation drawn on a diagram, which is
 * not available: what a wire shows, wrapping the model element it stands for.
 */
public class SemanticElement {

	private final Object wrappedObject;

	public SemanticElement(Object wrappedObject) {
		this.wrappedObject = wrappedObject;
	}

	/**
	 * Returns the model element the relation stands for.
	 */
	public Object getWrappedObject() {
		return wrappedObject;
	}
}
