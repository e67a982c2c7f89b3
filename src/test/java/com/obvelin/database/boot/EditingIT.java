package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Editing a schema in the database diagram editor: making a table with its columns, key and index; delete, undo, redo. */
public class EditingIT {
	private static final String SCENARIO = "com.obvelin.database.tests.EditingScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "editing".
		ctx = Eclipse.workbench("editing", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 180_000)
	public void createTable() throws Throwable {
		// All three tests pass the screenshots property, so it must be set for each of them.
		Eclipse.call(ctx, SCENARIO, "createTable", System.getProperty("screenshots"));
	}

	/**
	 * No method order is fixed, so this scenario must not rely on createTable's table.
	 */
	@Test(timeout = 180_000)
	public void deleteUndoRedo() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "deleteUndoRedo", System.getProperty("screenshots"));
	}

	@Test(timeout = 180_000)
	public void displaySettings() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "displaySettings", System.getProperty("screenshots"));
	}
}
