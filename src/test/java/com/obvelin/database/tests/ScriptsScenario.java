package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseGenerationCreationResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSQLResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSchemaResourceWizard;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.uml.database.ConnectionPage;
import com.obvelin.uml.database.DataSqlGenerationWizardHelper;
import com.obvelin.uml.database.DataWizardHelper;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseGenerationWizardHelper;
import com.obvelin.uml.database.GenerationWizardHelper;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SqlGenerationWizardHelper;

/**
 * The script wizards of File > New > Database on a connection the connection wizard made: create-database script,
 * schema DDL script and new SQL script, each begun right behind its licence check.
 */
public class ScriptsScenario {
	/** Create Database Script: Torque's db-init template for PostgreSQL, bookmarked to its connection. */
	public static void createDatabaseScript() throws Exception {
		IFile connection = ReverseScenario.connection("create");
		IFile script = finish(new DatabaseGenerationCreationResourceWizard(), "helper", connection);
		String text = read(script);
		// Lower case, as the template writes it.
		assertTrue(text, text.contains("drop database shop;") && text.contains("create database shop;"));
	}

	/** Schema DDL Script: CREATE TABLE with its keys and indexes, then the foreign keys. */
	public static void schemaScript() throws Exception {
		IFile connection = ReverseScenario.connection("ddl");
		String text = read(finish(new DatabaseGenerationSchemaResourceWizard(), "wizardDelegate", connection));
		assertTrue(text, text.contains("CREATE TABLE orders"));
		assertTrue(text, text.contains("PRIMARY KEY (id)"));
		assertTrue(text, text.contains("CREATE INDEX orders_placed ON orders (placed);"));
		assertTrue(text, text.contains("FOREIGN KEY (customer_id)") && text.contains("REFERENCES customer (id)"));
	}

	/**
	 * A reverse-engineered schema's DDL script, run by Execute SQL Script into the emptied database (its DROP TABLEs
	 * fail and are passed over), then reverse-engineered again: the same schema file, tables, keys and indexes.
	 */
	public static void roundTrip() throws Exception {
		// leave out the indexes PostgreSQL makes for primary keys, as the DDL makes them again
		DatabasePreferences.getInstance().setSchemaMappingNaming(true);
		// The preference is put back even when the round trip fails, so later scenarios see it
		// cleared.
		try {
			IFile connection = ReverseScenario.connection("trip");
			IFile schema = connection.getParent().getFile(new Path("shop.dbschema"));
			// Captured right after the wizard's first reverse, so the later reverse must produce
			// the very same text.
			String before = ReverseScenario.text(schema);
			// The DDL is generated before the database is emptied.
			IFile ddl = finish(new DatabaseGenerationSchemaResourceWizard(), "wizardDelegate", connection);
			Db.execute("DROP SCHEMA public CASCADE", "CREATE SCHEMA public");
			// Must report success even though the DROP TABLEs fail on the emptied schema.
			assertTrue(SqlScenario.run(ddl, DatabaseSQL.getDefaultNames()[0], true, false));
			ReverseScenario.reverse(connection);
			// Byte-for-byte equal, tags and attribute order included.
			assertEquals(before, ReverseScenario.text(schema));
		} finally {
			DatabasePreferences.getInstance().setSchemaMappingNaming(false);
		}
	}

	/** A database type without Torque's sql/base templates (FrontBase) is refused with the code's message, no script. */
	public static void refusedWithoutTemplates() throws Exception {
		IFile connection = ReverseScenario.connection("refused");
		DatabaseGenerationSchemaResourceWizard wizard = new DatabaseGenerationSchemaResourceWizard();
		// Choosing FrontBase on the connection page makes finishing fail.
		assertFalse(Ui.sync(() -> open(wizard, "wizardDelegate", connection, DatabaseConstants.FRONTBASE_LABEL)));
		assertTrue(Dialogs.shown().toString(), Dialogs.shown().contains(
				MessageBundle.getMessage(215) + ": " + MessageBundle.getMessage(480)));
		// No .sql file may have been left in the connection's folder.
		for (IResource member : connection.getParent().members()) {
			assertNotEquals("sql", member.getFileExtension());
		}
	}

	/** New SQL Script: an empty script registered under the connection. */
	public static void newScript() throws Exception {
		IFile connection = ReverseScenario.connection("script");
		assertEquals("", read(finish(new DatabaseGenerationSQLResourceWizard(), "wizardDelegate", connection)));
	}

	/**
	 * Opens the wizard on the connection file and adds its pages as addPages does past the check, then finishes it:
	 * the one new script of the connection's folder, bookmarked to the connection and listed among its scripts.
	 */
	static IFile finish(BasicNewResourceWizard wizard, String helperField, IFile connection) throws Exception {
		return finish(wizard, helperField, connection, "sql");
	}

	/** The same on a file of the connection, for the one new file of the extension (a script or a data file). */
	static IFile finish(BasicNewResourceWizard wizard, String helperField, IFile connection, String extension)
			throws Exception {
		IContainer folder = connection.getParent();
		// A snapshot of the folder taken before finishing; the new file is whatever appears after
		// it.
		List<IResource> before = List.of(folder.members());
		IFile script = Ui.sync(() -> {
			assertTrue("finish: " + Dialogs.shown(), open(wizard, helperField, connection, null));
			List<IFile> made = new ArrayList<>();
			for (IResource member : folder.members()) {
				// Exactly one new file with the extension must appear; none, or more than one,
				// fails the assertion below.
				if (!before.contains(member) && extension.equals(member.getFileExtension())) {
					made.add((IFile) member);
				}
			}
			assertEquals(made.toString(), 1, made.size());
			return made.get(0);
		});
		// The bookmark is looked up only after the listener has loaded the new file.
		ReverseScenario.idle();
		DatabaseConnection owner = DatabaseBookmarks.getInstance().getConnection(script.getFullPath());
		assertNotNull("bookmarked", owner);
		assertNotNull("under its connection", "sql".equals(extension) ? owner.findSqlByFile(script.getLocation())
				: owner.findDataByFile(script.getLocation()));
		return script;
	}

	/** The wizard on the connection file, its pages added as addPages does past the check; finished with the type. */
	static boolean open(BasicNewResourceWizard wizard, String helperField, IFile connection, String type)
			throws Exception {
		Dialogs.answer();
		Shell shell = new Shell(Display.getCurrent());
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(connection));
		wizard.setContainer(new Behind.WizardHost(shell));
		Object helper = Behind.get(wizard, helperField);
		// Each helper type has its own page-adding method. A helper of none of the first four
		// types is cast to SqlGenerationWizardHelper.
		if (helper instanceof DatabaseGenerationWizardHelper) {
			((DatabaseGenerationWizardHelper) helper).addPagesToWizard();
		} else if (helper instanceof DataWizardHelper) {
			((DataWizardHelper) helper).addPagesToWizard();
		} else if (helper instanceof DataSqlGenerationWizardHelper) {
			((DataSqlGenerationWizardHelper) helper).createPages();
		} else if (helper instanceof GenerationWizardHelper) {
			((GenerationWizardHelper) helper).createPages();
		} else {
			((SqlGenerationWizardHelper) helper).createPages();
		}
		for (IWizardPage page : wizard.getPages()) {
			page.createControl(shell);
			// The database type is chosen only on a ConnectionPage, and only when a type is given;
			// the driver class is set after the choice.
			if (type != null && page instanceof ConnectionPage) {
				Ui.choose(page.getControl(), MessageBundle.getMessage(28), type);
				((ConnectionPage) page).setDriverClass(Db.DRIVER);
			}
		}
		// The shell is disposed even when performFinish throws.
		try {
			return wizard.performFinish();
		} finally {
			shell.dispose();
		}
	}

	static String read(IFile file) throws Exception {
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}
}
