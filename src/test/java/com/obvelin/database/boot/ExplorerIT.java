package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The Database Explorer view in the running IDE workbench, over a connection to the test database. */
public class ExplorerIT {
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "explorer". The four tests share this
		// workbench.
		ctx = Eclipse.workbench("explorer", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	/**
	 * Each test gets 120 s. A timeout fails only that test, and the workbench stays up for the
	 * next.
	 */
	@Test(timeout = 120_000)
	public void showsConnectionTree() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.ExplorerScenario", "showsConnectionTree");
	}

	@Test(timeout = 120_000)
	public void followsWorkspaceAndModel() throws Throwable {
		// JUnit fixes no order here, so this scenario must not rely on showsConnectionTree having
		// run.
		Eclipse.call(ctx, "com.obvelin.database.tests.ExplorerScenario", "followsWorkspaceAndModel");
	}

	@Test(timeout = 120_000)
	public void refreshes() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.ExplorerScenario", "refreshes");
	}

	@Test(timeout = 120_000)
	public void schemaProperties() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.ExplorerScenario", "schemaProperties");
	}
}
