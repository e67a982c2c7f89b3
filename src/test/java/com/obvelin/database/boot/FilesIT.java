package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The files the connection jobs write and read, and the schema loader, in the running IDE workbench. */
public class FilesIT {
	/**
	 * Whatever Eclipse.workbench records here is checked only after shutdown, so a failure outside
	 * any test still fails the class.
	 */
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// One workbench serves every test of the class, so a scenario must cope with whatever
		// earlier scenarios left, in whatever order JUnit runs them.
		ctx = Eclipse.workbench("files", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Closing the UI lets the application end. The join is capped at 60 s, so a hung workbench
		// still lets the failure check run.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void schemaLoader() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.FilesScenario", "schemaLoader");
	}

	@Test(timeout = 120_000)
	public void connectionFile() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.FilesScenario", "connectionFile");
	}

	@Test(timeout = 120_000)
	public void schemaFile() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.FilesScenario", "schemaFile");
	}
}
