package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

/**
 * Handles an exception a diagram controller caught while it kept its edit models in step with
 * the model: the exception goes to the plug-in's log and the controller goes on.
 */
public class SafeRunnable {

	private SafeRunnable() {
	}

	/**
	 * Only logs and rethrows nothing, so the caller carries on.
	 */
	public static void handleException(Throwable exception) {
		DatabasePlugin.log(exception);
	}
}
