/*
 * Logs plugin errors and shows them to the user. The static methods delegate to one shared
 * instance, and the variants without a Shell argument use the active workbench shell as the dialog
 * parent. A CoreException that carries a status is shown in an ErrorDialog built from that status.
 * Other failures get a plain MessageDialog whose text is the caller's message followed by the
 * exception's detail.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class ErrorHandler2 {
	private static ErrorHandler2 instance = new ErrorHandler2();

	/**
	 * Only logs an error status with code 10001; no dialog opens.
	 */
	public static void logError(Throwable e, String message) {
		IStatus status = new Status(IStatus.ERROR,
				DatabasePlugin.DATABASE_PLUGIN_ID, 10001, message, e);
		DatabasePlugin.log(status);
	}

	public static void showError(CoreException ce, String title, String message) {
		showErrorWithShell(ce, DatabasePlugin.getActiveWorkbenchShell(), title,
				message);
	}

	public static void showErrorWithShell(CoreException ce, Shell parent,
			String title, String message) {
		instance.handleCoreException(ce, parent, title, message);
	}

	public static void showInvocationError(InvocationTargetException ite,
			String title, String message) {
		showInvocationErrorWithShell(ite, DatabasePlugin
				.getActiveWorkbenchShell(), title, message);
	}

	public static void showInvocationErrorWithShell(InvocationTargetException ite,
			Shell parent, String title, String message) {
		instance.handleInvocationException(ite, parent, title, message);
	}

	public void handleCoreException(CoreException ce, Shell parent,
			String title, String message) {
		DatabasePlugin.log(ce);
		IStatus status = ce.getStatus();
		if (status != null) {
			ErrorDialog.openError(parent, title, message, status);
		} else {
			showErrorDialog(ce, ce.getMessage(), parent, title, message);
		}
	}

	public void handleInvocationException(InvocationTargetException ite,
			Shell parent, String title, String message) {
		// A wrapped CoreException is handled as if it had been thrown directly. Otherwise the
		// wrapper is logged, and its own message is shown, or the target's message when the
		// wrapper's is null or empty.
		Throwable t = ite.getTargetException();
		if (t instanceof CoreException) {
			handleCoreException((CoreException) t, parent, title, message);
		} else {
			DatabasePlugin.log(ite);
			if (ite.getMessage() != null && ite.getMessage().length() > 0) {
				showErrorDialog(ite, ite.getMessage(), parent, title, message);
			} else {
				showErrorDialog(ite, t.getMessage(), parent, title, message);
			}
		}
	}

	private void showErrorDialog(Throwable t, String status, Shell parent,
			String title, String message) {
		// The caller's message comes first, separated from the detail text by a blank line.
		StringWriter sWriter = new StringWriter();
		if (message != null) {
			sWriter.write(message);
			sWriter.write("\n\n");
		}
		if (status != null && status.length() != 0) {
			sWriter.write(status);
		} else {
			MessageBundle.getMessage(689);
		}
		MessageDialog.openError(parent, title, sWriter.toString());
	}

}
