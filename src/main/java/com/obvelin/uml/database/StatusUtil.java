/*
 * Static helpers that pick the most severe of several IStatus values and show a status in a dialog
 * page's message area.
 */
package com.obvelin.uml.database;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;

/**
 * Helperclass
 */
public class StatusUtil {

	public static IStatus mostSevere(IStatus s1, IStatus s2) {
		// On equal severity the second status wins.
		if (s1.getSeverity() > s2.getSeverity()) {
			return s1;
		}
		return s2;
	}

	public static IStatus mostSevereOfAll(IStatus[] status) {
		IStatus max = null;
		// Returns the first status that matches ERROR at once; otherwise the highest severity,
		// keeping the earliest on ties, and null for an empty array.
		for (int i = 0; i < status.length; i++) {
			IStatus curr = status[i];
			if (curr.matches(IStatus.ERROR)) {
				return curr;
			}
			if (max == null || curr.getSeverity() > max.getSeverity()) {
				max = curr;
			}
		}
		return max;
	}

	public static void showStatus(DialogPage page, IStatus status) {
		String message = status.getMessage();
		switch (status.getSeverity()) {
		case IStatus.OK:
			page.setMessage(message, DialogPage.NONE);
			page.setErrorMessage(null);
			break;
		case IStatus.WARNING:
			page.setMessage(message, DialogPage.WARNING);
			page.setErrorMessage(null);
			break;
		case IStatus.INFO:
			page.setMessage(message, DialogPage.INFORMATION);
			page.setErrorMessage(null);
			break;
		// Errors and any other severity clear the normal message and show the text as an error; an
		// empty text becomes null so the error area is cleared rather than set to blank. The cases
		// above clear any error instead.
		default:
			if (message.length() == 0) {
				message = null;
			}
			page.setMessage(null);
			page.setErrorMessage(message);
			break;
		}
	}
}
