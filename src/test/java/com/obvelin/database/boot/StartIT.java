package com.obvelin.database.boot;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/** The plug-in in an Eclipse booted without a workbench: it resolves and starts. */
public class StartIT {
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Exception {
		// Booted without a workbench, so there is no failure holder, no UI to open and no
		// application thread to join.
		ctx = Eclipse.headless("start");
	}

	@AfterClass
	public static void shutdown() throws Exception {
		// Stops the framework booted by Eclipse.headless.
		EclipseStarter.shutdown();
	}

	@Test
	public void everyBundleResolves() {
		// A bundle still INSTALLED after boot did not resolve. Each is listed as "name version; ",
		// and an empty string means every bundle resolved.
		String unresolved = Arrays.stream(ctx.getBundles()).filter(b -> b.getState() == Bundle.INSTALLED)
				.map(b -> b.getSymbolicName() + " " + b.getVersion()).reduce("", (a, b) -> a + b + "; ");
		assertEquals("unresolved bundles", "", unresolved);
	}

	@Test
	public void pluginStarts() throws Throwable {
		// No timeout here, unlike the workbench tests.
		Eclipse.call(ctx, "com.obvelin.database.tests.StartScenario", "run");
	}
}
