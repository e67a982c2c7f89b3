package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's state of an edit model, which is not available: the state
 * a command gives a model it makes (CREATED).
 */
public final class EditModelState {

	/**
	 * The state of a model just made on its diagram.
	 */
	public static final EditModelState CREATED = new EditModelState("created"); //$NON-NLS-1$

	private final String name;

	private EditModelState(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
