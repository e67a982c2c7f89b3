package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The property pages of tables, columns, domains, views, folders and the data root, the Database and Schema preference pages, the Properties view. */
public class PropertiesIT {
	/**
	 * The scenario class is resolved by name inside the running framework.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.PropertiesScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Booted once, so property changes one test writes are visible to the tests after it.
		ctx = Eclipse.workbench("properties", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		// A failure held by the workbench fails the class after all tests, not any one test.
		assertNull("workbench failed", failure.get());
	}

	/**
	 * Three minutes for the scenarios that rewrite files, two for the read-only one.
	 */
	@Test(timeout = 180_000)
	public void tablePropertiesRewriteTheSchemaFile() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "tableProperties");
	}

	@Test(timeout = 180_000)
	public void columnPropertiesAndThePropertiesView() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "columnProperties");
	}

	@Test(timeout = 180_000)
	public void domainAndViewPropertiesRewriteTheSchemaFile() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "domainAndViewProperties");
	}

	@Test(timeout = 120_000)
	public void readOnlyPages() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "readOnlyPages");
	}

	@Test(timeout = 180_000)
	public void preferencesFeedTheNextSchema() throws Throwable {
		// The test name differs from the scenario method it calls, which is "preferences".
		Eclipse.call(ctx, SCENARIO, "preferences");
	}
}
