package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

import com.obvelin.database.external.DatabaseGenerationDataResourceWizard;
import com.obvelin.database.external.DatabaseGenerationDataSQLResourceWizard;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.uml.database.DataLoader;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.MessageBundle;

/**
 * Table data of File > New > Database on a connection the connection wizard made: the rows of its live tables into a
 * data file, and the INSERT script of a data file, each begun right behind its licence check.
 */
public class DataScenario {
	/** Text XML must escape, a NULL (left out), a number and a date, one row per element of the table. */
	public static void dataFile() throws Exception {
		// rows() inserts one customer and one order, then runs the data wizard on this connection.
		IFile connection = ReverseScenario.connection("data");
		String text = ScriptsScenario.read(rows(connection));
		// &, quotes and angle brackets come back as entities. Customer's NULL third column has no
		// attribute at all.
		assertTrue(text, text.contains("<Customer Id=\"1\" Name=\"Tom &amp; &quot;Jerry&quot; &lt;co&gt;\"/>"));
		// Column names appear as CamelCase attributes. The total keeps its scale of two, and the
		// date is written year-month-day.
		assertTrue(text, text.contains("<Orders Id=\"10\" CustomerId=\"1\" Total=\"12.50\" Placed=\"2024-02-29\"/>"));
	}

	/**
	 * The INSERT script of the data file, known from its connection file only (as after a restart), run by Execute
	 * SQL Script into the emptied tables, brings the rows back.
	 */
	public static void insertScript() throws Exception {
		IFile connection = ReverseScenario.connection("load");
		IFile data = rows(connection);
		DatabaseData known = DatabaseConnectionHelper.getConnection(connection).findDataByFile(data.getLocation());
		// dtd null and imported false put the data in the state it has when known only from its
		// connection file.
		Behind.set(known, "dtd", null);
		Behind.set(known, "imported", false);
		List<String> before = select();
		// select() prints SQL NULL as "null", so the customer row ends with it.
		assertEquals(Arrays.asList("customer 1 Tom & \"Jerry\" <co> null", "orders 10 1 12.50 2024-02-29"), before);
		IFile script = ScriptsScenario.finish(new DatabaseGenerationDataSQLResourceWizard(), "wizardDelegate", data, "sql");
		// Orders go before the customers they point to. With both tables empty, rows matching
		// afterwards can come only from the script.
		Db.execute("DELETE FROM orders", "DELETE FROM customer");
		assertTrue(SqlScenario.run(script, DatabaseSQL.getDefaultNames()[0], true, false));
		assertEquals(before, select());
	}

	/** A database type without Torque's sql/load templates (FrontBase) is refused with the code's message. */
	public static void refusedWithoutTemplates() throws Exception {
		IFile data = rows(ReverseScenario.connection("refused"));
		// false: the wizard refuses to open, and the refusal reaches the user as a box, not an
		// exception.
		assertFalse(Ui.sync(() -> ScriptsScenario.open(new DatabaseGenerationDataSQLResourceWizard(), "wizardDelegate",
				data, DatabaseConstants.FRONTBASE_LABEL)));
		assertTrue(Dialogs.shown().toString(), Dialogs.shown().contains(
				MessageBundle.getMessage(215) + ": " + MessageBundle.getMessage(1577)));
	}

	/**
	 * A table the schema names but the database lacks (dropped after the wizard read the schema again): the data
	 * file is written from the other tables (ColumnPage.generateFiles' DataLoader.createDataFile) and the failed
	 * read is logged with the code's message.
	 */
	public static void missingTable() throws Exception {
		IFile connection = ReverseScenario.connection("gone");
		// The first data file and its DTD are made while orders still exists. The DROP runs after.
		IFile first = rows(connection, "DROP TABLE orders");
		DatabaseData made = DatabaseConnectionHelper.getConnection(connection).findDataByFile(first.getLocation());
		// A second data file, gone.<extension>, in the connection file's folder, on the same
		// connection.
		DatabaseData data = new DatabaseData(connection.getParent());
		data.setName("gone." + DatabaseData.EXTENSION);
		data.setConnection(made.getConnection());
		data.setLocation(connection.getParent().getLocation().append(data.getName()));
		List<String> logged = new ArrayList<>();
		// Collects every logged message while the file is written. It is removed in finally so
		// later scenarios are not recorded.
		ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(listener);
		try {
			// The DTD made before the DROP still names orders, and reading that table fails.
			IFile file = Ui.sync(() -> DataLoader.createDataFile(made.getDtd(), data, new NullProgressMonitor()));
			String text = ScriptsScenario.read(file);
			assertTrue(text, text.contains("<Customer Id=\"1\"") && !text.contains("<Orders"));
			assertTrue(logged.toString(), logged.contains(MessageBundle.getMessage(822)));
		} finally {
			Platform.removeLogListener(listener);
		}
	}

	/**
	 * A data file read from elsewhere (as of a connection moved with its files) is written into the data's workspace
	 * file (DataLoader.generateFile): its rows, and a DOCTYPE naming the data's DTD where it is now.
	 */
	public static void importFile() throws Exception {
		IFile connection = ReverseScenario.connection("copy");
		IFile file = rows(connection);
		DatabaseData data = DatabaseConnectionHelper.getConnection(connection).findDataByFile(file.getLocation());
		// A file outside the workspace, holding the rows to import.
		File outside = File.createTempFile("rows", "." + DatabaseData.EXTENSION);
		// Its DOCTYPE names a DTD that does not exist, and the written file must not keep it.
		Files.write(outside.toPath(), ("<!DOCTYPE dataset SYSTEM \"file:/gone/old.dtd\">\n<dataset name=\"all\">"
				+ "<Customer Id=\"2\" Name=\"a &lt; b\"/></dataset>").getBytes(StandardCharsets.UTF_8));
		data.setFileLocation(new Path(outside.getPath()));
		Ui.sync(() -> {
			DataLoader.generateFile(data, new NullProgressMonitor());
			return null;
		});
		// Compared whole: XML declaration, DOCTYPE naming shop-data.dtd, the row indented four
		// spaces, and &lt; still escaped.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE dataset SYSTEM \"file:shop-data.dtd\">\n"
				+ "<dataset name=\"all\">\n    <Customer Id=\"2\" Name=\"a &lt; b\"/>\n</dataset>\n", ScriptsScenario.read(file));
	}

	/** The rows inserted, the data file the wizard writes from the tables of the connection; then the statements run. */
	static IFile rows(IFile connection, String... then) throws Exception {
		// One row each, so the file must escape & " < >, leave out a NULL, keep 12.50's scale and
		// carry a leap-day date.
		Db.execute("INSERT INTO customer VALUES (1, 'Tom & \"Jerry\" <co>', NULL)",
				"INSERT INTO orders VALUES (10, 1, 12.50, DATE '2024-02-29')");
		IFile file = ScriptsScenario.finish(new DatabaseGenerationDataResourceWizard(), "helper", connection,
				DatabaseData.EXTENSION);
		// Statements in then run after the file is written, so the file shows the tables as they
		// were before them.
		Db.execute(then);
		return file;
	}

	/**
	 * Customer rows, then order rows, each ordered by id, as "table col1 col2 ..."; getString
	 * gives null for SQL NULL.
	 */
	static List<String> select() throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection c = Db.connect()) {
			for (String table : new String[] { "customer", "orders" }) {
				// Statements and result sets close with the connection at the end of the try.
				ResultSet r = c.createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY id");
				ResultSetMetaData meta = r.getMetaData();
				while (r.next()) {
					StringBuilder row = new StringBuilder(table);
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.append(' ').append(r.getString(i));
					}
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}
}
