package com.obvelin.database.boot;

import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/** The database diagram editor's tools, menus and dialogs: a foreign key, a note and a file link; refresh, layout and options. */
public class DiagramToolsIT {
	private static final String SCENARIO = "com.obvelin.database.tests.DiagramToolsScenario";
	private static final AtomicReference<Throwable> failure = new AtomicReference<>();
	private static BundleContext ctx;

	@BeforeClass
	public static void boot() throws Throwable {
		// Here the temporary directory's name starts with "tools".
		ctx = Eclipse.workbench("tools", failure);
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "open");
	}

	@AfterClass
	public static void close() throws Throwable {
		Eclipse.call(ctx, "com.obvelin.database.tests.Ui", "close");
		Eclipse.application.join(60_000);
		assertNull("workbench failed", failure.get());
	}

	@Test(timeout = 180_000)
	public void foreignKeyNoteAndLink() throws Throwable {
		// The screenshots system property must be set. Eclipse.call finds the method by argument
		// class and cannot take null.
		Eclipse.call(ctx, SCENARIO, "foreignKeyNoteAndLink", System.getProperty("screenshots"));
	}

	@Test(timeout = 180_000)
	public void refreshLayoutAndProperties() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "refreshLayoutAndProperties", System.getProperty("screenshots"));
	}

	/**
	 * The scenario method must take exactly one String parameter, since getMethod matches types
	 * exactly.
	 */
	@Test(timeout = 180_000)
	public void tablesAddedToOpenDiagram() throws Throwable {
		Eclipse.call(ctx, SCENARIO, "tablesAddedToOpenDiagram", System.getProperty("screenshots"));
	}
}
