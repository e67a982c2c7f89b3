package com.obvelin.database.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;

/** Opens the Database perspective; its console shows the plug-in's start message. */
public class WorkbenchScenario {
	public static void run(String screenshots) throws Exception {
		IWorkbenchPage page = Ui.page();
		try {
			Ui.sync(() -> PlatformUI.getWorkbench().showPerspective("com.obvelin.database.external.DatabasePerspective",
					page.getWorkbenchWindow()));
			Ui.settle(2000);
			String console = Ui.sync(() -> {
				IViewPart view = page.findView("com.obvelin.database.external.DatabaseConsoleView");
				assertNotNull("console view in the Database perspective", view);
				assertNotNull("explorer view in the Database perspective",
						page.findView("com.obvelin.database.ui.view.DatabaseExplorer"));
				Shell shell = page.getWorkbenchWindow().getShell();
				Ui.screenshot(shell, screenshots, "database-perspective.png");
				return Ui.styledText(shell);
			});
			String start = DatabasePlugin.DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(543);
			assertTrue("console shows " + start + ", has:\n" + console, console.contains(start));
		} finally {
			Ui.close();
		}
	}
}
