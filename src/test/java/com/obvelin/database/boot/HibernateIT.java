package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Hibernate mappings and configurations imported, generated and read back, in the running IDE workbench. */
public class HibernateIT {
	/**
	 * Looked up by name through the framework context, so renaming the scenario class or its
	 * methods breaks these tests only at run time.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.HibernateScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// One workbench for all tests below, so mappings and files one scenario leaves are visible
		// to the next.
		ctx = Eclipse.workbench("hibernate", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		// Bounded wait: if the application has not ended after 60 s, the check below runs anyway.
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	/**
	 * A scenario past two minutes fails its test, and the remaining tests still run in the same
	 * workbench.
	 */
	@Test(timeout = 120_000)
	public void importMappings() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "importMappings");
	}

	@Test(timeout = 120_000)
	public void mappingAgainstDtd() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "mappingAgainstDtd");
	}

	@Test(timeout = 120_000)
	public void importConfiguration() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "importConfiguration");
	}

	@Test(timeout = 120_000)
	public void configurationWithoutConnection() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "configurationWithoutConnection");
	}

	@Test(timeout = 120_000)
	public void mappingsFromSchema() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "mappingsFromSchema");
	}

	@Test(timeout = 120_000)
	public void classesFromMappings() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "classesFromMappings");
	}

	@Test(timeout = 120_000)
	public void mappingsFromTags() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "mappingsFromTags");
	}

	@Test(timeout = 120_000)
	public void profile() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "profile");
	}

	@Test(timeout = 120_000)
	public void tagTabs() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "tagTabs");
	}

	/**
	 * The method name is the scenario's own, so the test and scenario names must match exactly.
	 */
	@Test(timeout = 120_000)
	public void bothCaches() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "bothCaches");
	}
}
