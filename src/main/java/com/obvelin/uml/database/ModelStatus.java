package com.obvelin.uml.database;

import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * What a page of a dialog has to say about its input: a message, or null, and its severity on
 * the scale of the dialog's message line (IMessageProvider: NONE, INFORMATION, WARNING, ERROR); an
 * error keeps the dialog's OK button disabled.
 */
public class ModelStatus {

	/**
	 * Defaults to NONE, so a status made with no arguments neither warns nor keeps OK disabled.
	 */
	public int severity = IMessageProvider.NONE;

	public String message;

	public ModelStatus() {
	}

	public ModelStatus(int severity, String message) {
		this.severity = severity;
		this.message = message;
	}
}
