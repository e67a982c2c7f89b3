package com.obvelin.database.tests;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Drives the running workbench from a scenario thread. */
public final class Ui {
	private Ui() {
	}

	/** Waits for the first workbench window (getActiveWorkbenchWindow is null off the UI thread). */
	public static IWorkbenchPage page() throws Exception {
		long t0 = System.currentTimeMillis();
		// Polls every 100 ms and gives up after 120 s.
		while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0) {
			if (System.currentTimeMillis() - t0 > 120_000) {
				throw new AssertionError("no workbench window after 120 s");
			}
			Thread.sleep(100);
		}
		return sync(() -> {
			Shell shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
			shell.setBounds(0, 0, 1280, 800); // no window manager under Xvfb
			return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
		});
	}

	/** Waits for the workbench window. */
	public static void open() throws Exception {
		page();
	}

	/** Runs on the UI thread and rethrows what it throws (the event loop would only log it). */
	public static <T> T sync(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		AtomicReference<Error> error = new AtomicReference<>();
		// syncExec blocks until the task has run. Errors are kept apart from exceptions so an
		// AssertionError is rethrown unchanged, ahead of any exception.
		Display.getDefault().syncExec(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			} catch (Error e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		if (failure.get() != null) {
			throw failure.get();
		}
		// Null when the task returned null.
		return result.get();
	}

	/** Lets the UI thread lay out and paint, and run what was posted to it. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Events are drained in slices with a 50 ms sleep between them, so the UI thread is
			// never held for the whole wait.
			sync(() -> {
				Display d = Display.getCurrent();
				while (d.readAndDispatch()) {
					// drain
				}
				return null;
			});
			Thread.sleep(50);
		}
	}

	/** Lets the UI thread run until the condition, checked on it, holds (at most 30 s). */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30_000;
		// The condition runs on the UI thread, and events are processed for 100 ms between checks.
		while (!sync(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited 30 s for " + what);
			}
			settle(100);
		}
	}

	/** The control that follows the label showing the text, under the control (a field as the user finds it). */
	public static Control field(Control root, String label) {
		if (root instanceof Composite) {
			Control[] children = ((Composite) root).getChildren();
			for (int i = 0; i < children.length; i++) {
				// The field must be the label's next sibling. A label that is the last child never
				// matches, and the search goes on into its children.
				if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())
						&& i + 1 < children.length) {
					return children[i + 1];
				}
				Control found = field(children[i], label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types the text into the field that follows the label. */
	public static void type(Control root, String label, String text) {
		Control field = field(root, label);
		if (!(field instanceof Text)) {
			throw new AssertionError("no text field after the label " + label + ": " + field);
		}
		((Text) field).setText(text);
	}

	/** Chooses the item in the combo that follows the label, as a mouse selection does. */
	public static void choose(Control root, String label, String item) {
		Control field = field(root, label);
		if (!(field instanceof Combo)) {
			throw new AssertionError("no combo after the label " + label + ": " + field);
		}
		Combo combo = (Combo) field;
		int index = combo.indexOf(item);
		if (index < 0) {
			throw new AssertionError(item + " is not in " + java.util.Arrays.asList(combo.getItems()));
		}
		// select sends no Selection event, so one is sent here explicitly.
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the button showing the text (a check box changes its state), as the mouse does. */
	public static void click(Control root, String text) {
		Button button = button(root, text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		// Check boxes and radio buttons flip their state before the event. Other buttons only get
		// the event.
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static Button button(Control root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				Button found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of every StyledText under the control, joined. */
	public static String styledText(Control control) {
		StringBuilder out = new StringBuilder();
		if (control instanceof StyledText) {
			out.append(((StyledText) control).getText()).append('\n');
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				out.append(styledText(child));
			}
		}
		return out.toString();
	}

	/** Saves the window as a PNG into the folder (created if needed). */
	public static void screenshot(Shell shell, String folder, String name) {
		new File(folder).mkdirs();
		Rectangle r = shell.getBounds();
		Image image = new Image(shell.getDisplay(), r.width, r.height);
		// The copy takes screen pixels inside the shell's bounds, so anything on top of the window
		// is captured too.
		GC gc = new GC(shell.getDisplay());
		gc.copyArea(image, r.x, r.y);
		gc.dispose();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		loader.save(new File(folder, name).getPath(), SWT.IMAGE_PNG);
		image.dispose();
	}

	/** Closes the workbench, which ends the application. */
	public static void close() {
		// Posted asynchronously, so the caller does not wait for the workbench to close.
		Display.getDefault().asyncExec(() -> PlatformUI.getWorkbench().close());
	}
}
