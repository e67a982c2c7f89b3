package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The preference pages Database > Connection and DTD, and the property pages of a connection and its schema and DTDs. */
public class PagesIT {
	/**
	 * Scenario methods are found by these strings. Test names differ from the method names they
	 * call.
	 */
	private static final String PAGES = "com.obvelin.database.tests.PagesScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// The workbench is booted once for the class, and every page scenario runs in it.
		ctx = Eclipse.workbench("pages", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		// Reached only after the join, so a workbench failure is reported even when every test
		// passed.
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void connectionPreferencesFeedANewConnection() throws Throwable {
		Eclipse.call(ctx, PAGES, "connectionPreferences");
	}

	@Test(timeout = 120_000)
	public void dtdPreferencesFeedANewConnection() throws Throwable {
		Eclipse.call(ctx, PAGES, "dtdPreferences");
	}

	/**
	 * The property-page scenarios get three minutes instead of two.
	 */
	@Test(timeout = 180_000)
	public void schemaPropertiesRewriteTheSchemaFile() throws Throwable {
		Eclipse.call(ctx, PAGES, "schemaProperties");
	}

	@Test(timeout = 180_000)
	public void connectionPropertiesBehindTheLicenceCheck() throws Throwable {
		// The test name says what is covered, and the string names the scenario method that does
		// it.
		Eclipse.call(ctx, PAGES, "connectionProperties");
	}

	@Test(timeout = 180_000)
	public void dtdPropertiesBehindTheLicenceCheck() throws Throwable {
		Eclipse.call(ctx, PAGES, "dtdProperties");
	}

	@Test(timeout = 120_000)
	public void readOnlyDtdPages() throws Throwable {
		Eclipse.call(ctx, PAGES, "readOnlyDtdPages");
	}
}
