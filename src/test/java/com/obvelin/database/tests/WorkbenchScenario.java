package com.obvelin.database.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import org.apache.log4j.Logger;
import org.apache.velocity.runtime.log.LogSystem;

import com.obvelin.database.DatabaseLog;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseVelocityLogSystem;
import com.obvelin.uml.database.MessageBundle;

/** Opens the Database perspective; its console shows the plug-in's start message. */
public class WorkbenchScenario {
	/**
	 * Opens the perspective, writes one line through each logging bridge, then checks that the
	 * console shows the plug-in's start message and all three lines.
	 */
	public static void run(String screenshots) throws Exception {
		IWorkbenchPage page = Ui.page();
		try {
			Ui.sync(() -> PlatformUI.getWorkbench().showPerspective("com.obvelin.database.external.DatabasePerspective",
					page.getWorkbenchWindow()));
			Ui.settle(2000);
			// the log bridges of the bundled libraries: commons-logging, log4j (configured by log4j.properties), Velocity
			Ui.sync(() -> {
				DatabaseLog.getInstance().info("commons-logging line");
				Logger.getLogger("org.apache.torque").info("log4j line");
				new DatabaseVelocityLogSystem().logVelocityMessage(LogSystem.ERROR_ID, "velocity line");
				return null;
			});
			Ui.settle(500);
			String console = Ui.sync(() -> {
				IViewPart view = page.findView("com.obvelin.database.external.DatabaseConsoleView");
				// Both views are checked first, so a missing view fails with its own message
				// rather than as text missing from the console.
				assertNotNull("console view in the Database perspective", view);
				assertNotNull("explorer view in the Database perspective",
						page.findView("com.obvelin.database.ui.view.DatabaseExplorer"));
				Shell shell = page.getWorkbenchWindow().getShell();
				Ui.screenshot(shell, screenshots, "database-perspective.png");
				return Ui.styledText(shell);
			});
			String start = DatabasePlugin.DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(543);
			for (String line : new String[] { start, "commons-logging line", "log4j line", "velocity line" }) {
				// The whole console text goes into the message, so a failure shows what it did
				// hold.
				assertTrue("console shows " + line + ", has:\n" + console, console.contains(line));
			}
		} finally {
			// Runs even when the perspective switch or an assertion throws.
			Ui.close();
		}
	}
}
