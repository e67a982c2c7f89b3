package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseForwardAction;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.uml.database.ButtonLayoutProvider;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.ForwardSQLWizard;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SqlLoader;
import com.obvelin.uml.database.SqlWizardAction;

/** Execute SQL Script on a script of a connection, its on-error rules, and Window > Preferences > Database > SQL. */
public class SqlScenario {

	/**
	 * A script creating a table and filling it (a ';' in a string literal), executed from its popup action: the rows
	 * are in the database. A .sql file of no connection is refused.
	 */
	public static void forward() throws Exception {
		// The ';' inside 'a;b' must not end a statement. If the script were split on every ';',
		// the first INSERT would fail, and under the continue rule the only id left would be 2.
		IFile script = script(ReverseScenario.connection("sql"), "rows",
				"CREATE TABLE item (id INTEGER, note VARCHAR(10));\nINSERT INTO item VALUES (1, 'a;b');\n"
						+ "INSERT INTO item VALUES (2, NULL);\nSELECT id FROM item;\n");
		// Index 0 of the default names is the rule that continues after a failure, as onErrorRules
		// shows. Autocommit and print result are both on.
		assertTrue(run(script, DatabaseSQL.getDefaultNames()[0], true, true));
		assertEquals(Arrays.asList(1, 2), ids());
		// a script of no connection is refused before the wizard
		IFile stray = script.getProject().getFile("stray.sql");
		stray.create(new ByteArrayInputStream("SELECT 1;".getBytes(StandardCharsets.UTF_8)), true, null);
		// stray.sql is not registered with any connection, unlike the files script() writes. That
		// is what gets it refused.
		SqlWizardAction action = Behind.get(ReverseScenario.popup(stray, DatabaseForwardAction.class), "delegate");
		// The capture starts before the action runs. It ends in finally, so it stops even when the
		// assertion fails.
		Dialogs.answer();
		try {
			ReverseScenario.ui(() -> action.run(null));
			// Exactly one dialog is expected: the refusal, shown before any wizard opens.
			assertEquals(Arrays.asList(MessageBundle.getMessage(298) + ": " + MessageBundle.getMessage(297)),
					Dialogs.shown());
		} finally {
			Dialogs.stop();
		}
	}

	/**
	 * A script failing in the middle: continue runs the statements after the failure, stop does not, abort with
	 * autocommit off rolls back those before it.
	 */
	public static void onErrorRules() throws Exception {
		IFile script = script(ReverseScenario.connection("rules"), "failing",
				"INSERT INTO item VALUES (1);\nINSERT INTO missing VALUES (0);\nINSERT INTO item VALUES (2);\n");
		String[] rules = DatabaseSQL.getDefaultNames();
		// The table is created outside the script, so only the second INSERT fails, on the missing
		// table.
		Db.execute("CREATE TABLE item (id INTEGER)");
		// With autocommit on, each statement is committed as soon as it runs.
		assertTrue(run(script, rules[0], true, false));
		assertEquals(Arrays.asList(1, 2), ids());
		// The table is emptied between runs so each rule starts from no rows.
		Db.execute("DELETE FROM item");
		assertTrue(run(script, rules[1], true, false));
		assertEquals(Arrays.asList(1), ids());
		Db.execute("DELETE FROM item");
		// Abort with autocommit off makes run return false and rolls back the first INSERT, so no
		// rows remain.
		assertFalse(run(script, rules[2], false, false));
		assertEquals(Arrays.asList(), ids());
	}

	/**
	 * The SQL page: on-error rule, print result and one type's encoding changed, OK: the forward page starts with
	 * them and reverse engineering reads the encoding.
	 */
	public static void preferences() throws Exception {
		// Index 1 is the stop rule, by the order onErrorRules relies on.
		String stop = DatabaseSQL.getDefaultNames()[1];
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.preferences("DatabaseSQLPreferencePage");
			Control page = PagesScenario.control(dialog);
			Ui.choose(page, MessageBundle.getMessage(653), stop);
			// The flag is read before the click toggles the check box. The forward page must later
			// show the opposite value.
			boolean print = DatabasePreferences.getInstance().isSecondCheckbox();
			Ui.click(page, MessageBundle.getMessage(296));
			TableViewer types = Behind.get(Behind.get(Behind.get(dialog.getSelectedPage(), "pageDelegate"), "panel"),
					"tableViewer");
			// the reverse cell of the first row (1584, ARRAY) set to hex, as its combo does
			types.getCellModifier().modify(types.getTable().getItem(0), "reverse", 2);
			// OK stores the page's values, which the assertions below read back.
			PagesScenario.ok(dialog);
			// ARRAY now has the encoding set through its cell. VARCHAR, left untouched, keeps its
			// own.
			assertEquals(DatabaseConstants.MESSAGE_1612, DatabasePreferences.getTypeEncoding("ARRAY"));
			assertEquals(DatabaseConstants.MESSAGE_1611, DatabasePreferences.getTypeEncoding("VARCHAR"));

			Shell shell = new Shell(Display.getCurrent());
			// This page is built after OK, so it starts from the values just stored.
			ButtonLayoutProvider forward = new ButtonLayoutProvider(null, MessageBundle.getMessage(300));
			forward.createControl(shell);
			assertEquals(stop, forward.getRuleValue());
			assertEquals(!print, forward.getFilter());
			shell.dispose();
			return null;
		});
	}

	/** A script of the connection, registered with it as the SQL wizards do. */
	static IFile script(IFile connectionFile, String name, String text) throws Exception {
		DatabaseConnection connection = DatabaseConnectionHelper.getConnection(connectionFile);
		IContainer folder = connectionFile.getParent();
		// The script lives in the connection file's folder. For example, the name "rows" gives
		// rows.sql next to the connection file.
		DatabaseSQL sql = new DatabaseSQL(folder);
		sql.setName(name);
		sql.setConnection(connection);
		sql.setLocation(folder.getLocation().append(name + ".sql"));
		sql.setScript(text);
		IFile file = Ui.sync(() -> {
			IFile created = SqlLoader.generateFile(sql, new NullProgressMonitor());
			// The connection must accept the script as a new child; the scenario fails otherwise.
			assertTrue(connection.addChildren(sql));
			// The connection file is rewritten so it lists the script. Without this, the popup
			// action would treat the script as belonging to no connection.
			DatabaseConnectionHelper.generateFile(connection, new NullProgressMonitor());
			return created;
		});
		// Waits before returning, so callers look up the popup action only after the generated
		// files are in place.
		ReverseScenario.idle();
		return file;
	}

	/**
	 * Execute SQL Script on the file with the rule and options stored as preferences: what SqlWizardAction.run does,
	 * with the page ForwardSQLWizard.addPages adds behind its licence check, then Finish.
	 */
	static boolean run(IFile script, String rule, boolean autocommit, boolean print) throws Exception {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		// The rule and options are stored before the page is created, because the page starts from
		// the stored preferences.
		preferences.setFirstValue(rule);
		preferences.setSecondValue(autocommit);
		preferences.setThirdValue(print);
		SqlWizardAction action = Behind.get(ReverseScenario.popup(script, DatabaseForwardAction.class), "delegate");
		// The test uses the file the action resolved, not the one passed in.
		IFile file = Behind.get(action, "file");
		return Ui.sync(() -> {
			DatabaseSQL sql = SqlLoader.loadSql(file);
			assertNotNull("script of " + file, sql);
			ForwardSQLWizard wizard = new ForwardSQLWizard(sql);
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(file));
			Shell shell = new Shell(Display.getCurrent());
			// The page is added and set as mainPage, as addPages does once its licence check
			// passes.
			wizard.setContainer(new Behind.WizardHost(shell));
			ButtonLayoutProvider page = new ButtonLayoutProvider(null, MessageBundle.getMessage(300));
			wizard.addPage(page);
			Behind.set(wizard, "mainPage", page);
			page.createControl(shell);
			// This returns false when the abort rule stops the script.
			boolean finished = wizard.performFinish();
			shell.dispose();
			return finished;
		});
	}

	static List<Integer> ids() throws Exception {
		List<Integer> ids = new ArrayList<>();
		// Ordering by id makes the list comparisons independent of insert order. An empty table
		// gives an empty list.
		try (Connection c = Db.connect(); ResultSet r = c.createStatement().executeQuery("SELECT id FROM item ORDER BY id")) {
			while (r.next()) {
				ids.add(r.getInt(1));
			}
		}
		return ids;
	}
}
