package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The plug-in in the running IDE workbench (needs an X display, e.g. xvfb-run). */
public class WorkbenchIT {
	@Test(timeout = 300_000)
	public void databasePerspectiveShowsConsole() throws Throwable {
		// Local, not static: the workbench is booted inside this test. There is no Ui close call,
		// so the join returns early only if the scenario lets the application end.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		BundleContext ctx = Eclipse.workbench("workbench", failure);
		// Null when the screenshots system property is not set.
		Eclipse.call(ctx, "com.obvelin.database.tests.WorkbenchScenario", "run",
				System.getProperty("screenshots"));
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}
}
