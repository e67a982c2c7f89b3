package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The import wizards: SQL DDL script, in the running IDE workbench. */
public class ImportsIT {
	/**
	 * Resolved by name at run time: a renamed scenario method fails only when its test runs.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.ImportsScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// A single workbench is shared by all import tests of this class.
		ctx = Eclipse.workbench("imports", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Wait at most a minute for the application to end before checking for a workbench
		// failure.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void ddl() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "ddl");
	}

	@Test(timeout = 120_000)
	public void erwin() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "erwin");
	}

	/**
	 * A failing import is itself a scenario here, so it can leave nothing behind that breaks later
	 * imports in the shared workbench.
	 */
	@Test(timeout = 120_000)
	public void erwinNotAModel() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "erwinNotAModel");
	}

	@Test(timeout = 120_000)
	public void torque() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "torque");
	}

	@Test(timeout = 120_000)
	public void torquePopup() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "torquePopup");
	}

	@Test(timeout = 120_000)
	public void ddlSyntaxError() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "ddlSyntaxError");
	}
}
