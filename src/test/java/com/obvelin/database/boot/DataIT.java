package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Table data: a data file from the live tables and the INSERT script of a data file, in the running IDE workbench. */
public class DataIT {
	/**
	 * Every test here runs a static method of this class inside the plug-in.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.DataScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// All five tests share this one workbench and its workspace.
		ctx = Eclipse.workbench("data", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	/**
	 * JUnit fixes no order here, so each scenario must not rely on what another one left in the
	 * workspace.
	 */
	@Test(timeout = 120_000)
	public void dataFile() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "dataFile");
	}

	@Test(timeout = 120_000)
	public void insertScript() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "insertScript");
	}

	@Test(timeout = 120_000)
	public void refusedWithoutTemplates() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "refusedWithoutTemplates");
	}

	@Test(timeout = 120_000)
	public void missingTable() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "missingTable");
	}

	@Test(timeout = 120_000)
	public void importFile() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "importFile");
	}
}
