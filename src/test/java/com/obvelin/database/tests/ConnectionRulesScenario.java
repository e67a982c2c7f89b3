package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URL;
import java.util.Arrays;

import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.MessageBundle;

/** The rules the connection jobs rest on. */
public class ConnectionRulesScenario {
	/**
	 * A wrong password (the driver refuses the login) and a wrong URL (no driver accepts it: the driver gives no
	 * connection) are reported as the wizard's "test connection" reports them: an error box naming the URL.
	 */
	public static void wrongPasswordIsReported() throws Exception {
		// Boxes opened from here until stop are collected for Dialogs.shown. stop sits in finally
		// so a failed assertion leaves nothing active.
		Dialogs.answer();
		try {
			// The driver prefix postgresql becomes postgres.
			String wrongUrl = Db.URL.replace("postgresql", "postgres");
			URL[] driver = new URL[] { Db.driverUrl() };
			// Run on the UI thread, where testConnection opens its error box.
			assertFalse(Ui.sync(() -> DatabaseConnectionHelper.testConnection(Db.DRIVER, Db.URL, Db.USER, "wrong",
					driver, false)));
			assertFalse(Ui.sync(() -> DatabaseConnectionHelper.testConnection(Db.DRIVER, wrongUrl, Db.USER,
					Db.PASSWORD, driver, false)));
			// Each box is recorded as "title: message->URL", in the order the calls were made.
			String title = MessageBundle.getMessage(77) + ": " + MessageBundle.getMessage(78) + "->";
			assertEquals(Arrays.asList(title + Db.URL, title + wrongUrl), Dialogs.shown());
		} finally {
			Dialogs.stop();
		}
	}
}
