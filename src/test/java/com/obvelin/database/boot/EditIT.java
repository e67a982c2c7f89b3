package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.BundleContext;

/** Editing a schema from the Explorer: the New menu's actions, Modify Database and the element property pages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the pages edit what the New actions added
public class EditIT {
	private static final String SCENARIO = "com.obvelin.database.tests.EditScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "edit".
		ctx = Eclipse.workbench("edit", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 180_000)
	public void newActions() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "newActions");
	}

	@Test(timeout = 180_000)
	public void refusedNames() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "refusedNames");
	}

	@Test(timeout = 180_000)
	public void modifyDatabase() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "modifyDatabase");
	}

	/**
	 * This must keep a name that sorts after newActions, because it edits what that test added.
	 */
	@Test(timeout = 180_000)
	public void propertyPages() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "propertyPages");
	}
}
