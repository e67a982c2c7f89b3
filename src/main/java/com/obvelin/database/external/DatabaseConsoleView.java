/*
 * Workbench view that shows database log messages through a helper. Static calls queue a message
 * or find the open view without needing an instance. Instance calls build the console, write to it
 * and focus it.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.ConsoleController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Database console view.
 */

public class DatabaseConsoleView extends ViewPart {

	private ConsoleController helper = new ConsoleController(this);

	public static void log(String message, short level) {
		// Static, so it needs no view instance: the message is queued through ConsoleController
		// rather than written straight to a console.
		ConsoleController.queueMessage(message, level);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		helper.createControl(parent);
	}

	public void appendLog(String message, short level) {
		// Writes to this instance's console, unlike the static log, which only queues.
		helper.logMessage(message, level);
	}

	public void setFocus() {
		helper.focusConsole();
	}

	public static DatabaseConsoleView getInstance() {
		return ConsoleController.findConsoleView();
	}

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}

}
