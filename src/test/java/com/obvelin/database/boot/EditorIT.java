package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The database diagram editor: opening a diagram, its outline, moving a table and saving, its preferences. */
public class EditorIT {
	private static final String SCENARIO = "com.obvelin.database.tests.EditorScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "editor".
		ctx = Eclipse.workbench("editor", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 180_000)
	public void openDiagram() throws Throwable {
		// Only openDiagram needs the screenshots property. The other scenarios take no argument.
		Eclipse.call(ctx, SCENARIO, "openDiagram", System.getProperty("screenshots"));
	}

	@Test(timeout = 180_000)
	public void outline() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "outline");
	}

	@Test(timeout = 180_000)
	public void moveAndSave() throws Throwable {
		// No method order is fixed, so moving and saving must not depend on openDiagram having
		// run.
		Eclipse.call(ctx, SCENARIO, "moveAndSave");
	}

	@Test(timeout = 180_000)
	public void preferences() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "preferences");
	}
}
