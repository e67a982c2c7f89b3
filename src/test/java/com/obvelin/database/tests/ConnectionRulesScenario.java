package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URL;
import java.util.Arrays;

import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.MessageBundle;

/** The rules the connection jobs rest on. */
public class ConnectionRulesScenario {
	/** A wrong password is reported as the wizard's "test connection" reports it: an error box naming the URL. */
	public static void wrongPasswordIsReported() throws Exception {
		Dialogs.answer();
		try {
			boolean ok = Ui.sync(() -> DatabaseConnectionHelper.testConnection(Db.DRIVER, Db.URL, Db.USER, "wrong",
					new URL[] { Db.driverUrl() }, false));
			assertFalse(ok);
			assertEquals(Arrays.asList(MessageBundle.getMessage(77) + ": " + MessageBundle.getMessage(78) + "->" + Db.URL),
					Dialogs.shown());
		} finally {
			Dialogs.stop();
		}
	}
}
