package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Executing SQL scripts against the database and the SQL preference page, in the running IDE workbench. */
public class SqlIT {
	/**
	 * The scenario class is named by string and loaded inside the booted framework.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.SqlScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// All SQL scenarios run in this one workbench.
		ctx = Eclipse.workbench("sql", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Bounded wait for the application, then the recorded failure, if any, fails the class.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void forward() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "forward");
	}

	/**
	 * Scenario names are passed as strings, so they are checked only at run time.
	 */
	@Test(timeout = 120_000)
	public void onErrorRules() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "onErrorRules");
	}

	@Test(timeout = 120_000)
	public void preferences() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "preferences");
	}
}
