package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The connection jobs in the running IDE workbench, against the PostgreSQL database of .ci/run. */
public class ConnectionsIT {
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Each test class boots its own workbench, with a fresh temporary configuration and
		// workspace whose name starts with "connections".
		ctx = Eclipse.workbench("connections", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// This waits at most 60 s for the workbench thread. A workbench that is still running
		// afterwards does not fail the class.
		Eclipse.application.join(60_000);
		// failure holds whatever the workbench thread threw, so a crash outside the scenarios
		// still fails the class.
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void wrongPasswordIsReported() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.ConnectionRulesScenario", "wrongPasswordIsReported");
	}

	@Test(timeout = 120_000)
	public void newConnectionWizard() throws Throwable {
		// Prints what the scenario returns.
		System.out.println(Eclipse.call(ctx, "com.obvelin.database.tests.ConnectionWizardScenario", "run"));
	}
}
