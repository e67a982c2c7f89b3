package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The script wizards: create-database script, schema DDL script and new SQL script, in the running IDE workbench. */
public class ScriptsIT {
	/**
	 * Method names below must match the scenario's public static methods.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.ScriptsScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// One workbench for every script scenario.
		ctx = Eclipse.workbench("scripts", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Join waits at most 60 s, so a workbench that never ends does not stop the failure check.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void createDatabaseScript() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "createDatabaseScript");
	}

	@Test(timeout = 120_000)
	public void schemaScript() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "schemaScript");
	}

	@Test(timeout = 120_000)
	public void roundTrip() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "roundTrip");
	}

	/**
	 * A refusal scenario runs in the same workbench as the successful ones before and after it.
	 */
	@Test(timeout = 120_000)
	public void refusedWithoutTemplates() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "refusedWithoutTemplates");
	}

	@Test(timeout = 120_000)
	public void newScript() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "newScript");
	}
}
