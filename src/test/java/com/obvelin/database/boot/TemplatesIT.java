package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The preference page Database > Templates, and the property pages of the templates and of an SQL script. */
public class TemplatesIT {
	/**
	 * Scenario methods are addressed by name through the framework.
	 */
	private static final String TEMPLATES = "com.obvelin.database.tests.TemplatesScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Both template tests share this workbench.
		ctx = Eclipse.workbench("templates", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		// Checked after the join, so a failure outside the tests is still reported.
		assertNull("workbench failed", failure.get());
	}

	/**
	 * The test name describes the check, and "templates" names the scenario method.
	 */
	@Test(timeout = 180_000)
	public void templatesProjectGetsThePluginTemplates() throws Throwable {
		Eclipse.call(ctx, TEMPLATES, "templates");
	}

	@Test(timeout = 180_000)
	public void sqlScriptProperties() throws Throwable {
		Eclipse.call(ctx, TEMPLATES, "sqlProperties");
	}
}
