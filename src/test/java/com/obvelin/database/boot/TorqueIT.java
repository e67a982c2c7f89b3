package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** Torque generation wizards, in the running IDE workbench. */
public class TorqueIT {
	/**
	 * The Torque scenario class is resolved by name at run time.
	 */
	private static final String SCENARIO = "com.obvelin.database.tests.TorqueScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// One workbench for the three generation tests.
		ctx = Eclipse.workbench("torque", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		// A workbench failure fails the class after the capped join.
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 120_000)
	public void ojb() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "ojb");
	}

	@Test(timeout = 120_000)
	public void om() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "om");
	}

	/**
	 * A refused generation shares the workbench with the accepted ones.
	 */
	@Test(timeout = 120_000)
	public void ojbRefused() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "ojbRefused");
	}
}
