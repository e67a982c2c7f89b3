package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The New Database Diagram wizard, the Diagram Editor preference page and a diagram's property page. */
public class DiagramIT {
	private static final String SCENARIO = "com.obvelin.database.tests.DiagramScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "diagram".
		ctx = Eclipse.workbench("diagram", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	/**
	 * The wizard scenarios get 180 s. The preference page gets 120 s.
	 */
	@Test(timeout = 180_000)
	public void newDiagram() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "newDiagram");
	}

	/**
	 * No method order is fixed, so this scenario must not depend on newDiagram having run.
	 */
	@Test(timeout = 180_000)
	public void newDiagramAndConnection() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "newDiagramAndConnection");
	}

	@Test(timeout = 120_000)
	public void preferences() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "preferences");
	}

	@Test(timeout = 180_000)
	public void renameDiagram() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "renameDiagram");
	}
}
