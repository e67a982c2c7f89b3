package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Reverse engineering again, refresh/index and dropping a connection on a folder, in the running IDE workbench. */
public class ReverseIT {
	/**
	 * Called by string, so the compiler cannot catch a renamed scenario method.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.ReverseScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Reverse-engineering scenarios share this workbench and its workspace.
		ctx = Eclipse.workbench("reverse", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Capped wait for the application thread, then the failure check.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void reverseAgain() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "reverseAgain");
	}

	@Test(timeout = 120_000)
	public void refreshAndIndex() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "refreshAndIndex");
	}

	@Test(timeout = 120_000)
	public void dropConnection() throws Throwable {
		// Each test only forwards to the scenario method, and the scenario's exception fails the
		// test.
		Eclipse.call(ctx, SCENARIO, "dropConnection");
	}
}
