package com.obvelin.uml.database;

/**
 * Told when the value of a dialog field changes.
 */
public interface ContainerListener {

	public void dialogFieldChanged(DialogField2 field);
}
