package com.obvelin.database.tests;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Answers the modal message boxes the plug-in opens while a test runs on the UI thread, as a user clicking OK would,
 * and keeps what each one said; chooses an item in its list dialogs. SWT's GTK message box is a native dialog: while it runs, SWT keeps running
 * asyncExec, so a poller finds it as the display's modal dialog and hides it, which ends the dialog's run.
 */
public final class Dialogs {
	private static final List<String> shown = new CopyOnWriteArrayList<>();
	private static volatile Thread poller;
	private static volatile String listChoice;

	private Dialogs() {
	}

	/** Starts answering; forgets what earlier message boxes said. */
	public static void answer() {
		shown.clear();
		if (poller != null) {
			return;
		}
		Display display = Display.getDefault();
		poller = new Thread(() -> {
			while (poller != null && !display.isDisposed()) {
				display.asyncExec(Dialogs::close);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "dialog-answerer");
		poller.setDaemon(true);
		poller.start();
	}

	public static void stop() {
		poller = null;
		listChoice = null;
	}

	/** From now on, a list dialog that opens gets the item chosen and OK pressed. */
	public static void choose(String item) {
		listChoice = item;
		answer();
	}

	/** Title and message of each message box answered since answer(), as "title: message". */
	public static List<String> shown() {
		return shown;
	}

	private static void close() {
		try {
			Display display = Display.getCurrent();
			for (Shell shell : display.getShells()) {
				if (listChoice != null && shell.getData() instanceof ListDialog) {
					ListDialog list = (ListDialog) shell.getData();
					list.getTableViewer().setSelection(new StructuredSelection(listChoice));
					shown.add(shell.getText() + ": " + listChoice);
					Method ok = org.eclipse.jface.dialogs.Dialog.class.getDeclaredMethod("okPressed");
					ok.setAccessible(true);
					ok.invoke(list);
				}
			}
			Field modal = Display.class.getDeclaredField("modalDialog");
			modal.setAccessible(true);
			Dialog dialog = (Dialog) modal.get(display);
			if (dialog instanceof MessageBox) {
				Field handle = MessageBox.class.getDeclaredField("handle");
				handle.setAccessible(true);
				long widget = handle.getLong(dialog);
				if (widget != 0) {
					modal.set(display, null);
					shown.add(dialog.getText() + ": " + ((MessageBox) dialog).getMessage());
					Class<?> gtk = Class.forName("org.eclipse.swt.internal.gtk.GTK", true, Display.class.getClassLoader());
					gtk.getMethod("gtk_widget_hide", long.class).invoke(null, widget);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
