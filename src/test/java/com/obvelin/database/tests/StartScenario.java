package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ConsoleController;
import com.obvelin.uml.database.MessageBundle;

/** Starts the plug-in in a headless Eclipse: activator, preference defaults, start message for the console. */
public class StartScenario {
	public static void run() throws Exception {
		Bundle bundle = Platform.getBundle(DatabasePlugin.DATABASE_PLUGIN_ID);
		// A transient start is not recorded for the next framework launch.
		bundle.start(Bundle.START_TRANSIENT);
		// The bundle is ACTIVE only if the activator's start returned without throwing.
		assertEquals("activator ran", Bundle.ACTIVE, bundle.getState());
		assertEquals(bundle, DatabasePlugin.getPlugin().getBundle());

		// defaults of the preference initializer registered in plugin.xml
		assertTrue(DatabasePlugin.getPlugin().getPreferenceStore().getDefaultBoolean("table.pack.view"));

		// the classpath variable of plugin.xml names the plug-in's install folder
		assertEquals(DatabasePlugin.getPluginLocation(), JavaCore.getClasspathVariable("OBVELIN_DATABASE_HOME"));

		// with no workbench the console view can't open: its controller queues the start message for it
		Field pending = ConsoleController.class.getDeclaredField("pendingMessages");
		// The queue is a private static field, so it is read with a null target.
		pending.setAccessible(true);
		String start = DatabasePlugin.DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(543);
		boolean queued = false;
		// Each entry is an Object[] whose first element is the message text. Any one matching
		// entry is enough.
		for (Object entry : (List<?>) pending.get(null)) {
			queued |= start.equals(((Object[]) entry)[0]);
		}
		assertTrue("console queue holds " + start, queued);
	}
}
