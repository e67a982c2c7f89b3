package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.properties.PropertySheetPage;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseFolder;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.database.external.model.PluginDTD;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.MessageBundle;

/**
 * The property pages of a table, column, foreign-key column, domain, view, folder and the data root, the Database
 * and Schema preference pages and the Properties view, on a schema reverse-engineered into a workspace folder.
 */
public class PropertiesScenario {

	/**
	 * Table page on a table with a foreign key: an empty name and a taken one refused; a new name and description
	 * land in the schema file.
	 */
	public static void tableProperties() throws Exception {
		// Each scenario reverse-engineers into a folder of its own, named here, so the schema
		// files of different scenarios never share a path.
		DatabaseSchema schema = schema("tbl");
		DatabaseTable table = DatabaseTable.getDatabaseTable(schema.getChildren(), "orders");
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.properties(table, "DatabaseTablePropertyPage");
			IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
			// A single space has to be refused just as an empty field would be.
			Ui.type(page.getControl(), MessageBundle.getMessage(101), " ");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(1140), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(101), "customer");
			assertTrue(page.isValid());
			// The page's own check passes for a name another table already has; the clash only
			// shows in performOk, which returns false.
			assertFalse("a taken name", page.performOk());
			Ui.type(page.getControl(), MessageBundle.getMessage(101), "purchase");
			Ui.type(page.getControl(), MessageBundle.getMessage(489), "Who orders");
			PagesScenario.ok(dialog);
			String text = ReverseScenario.text(schema.getFile2());
			// The new name must be present and the old one gone, so a copy of the table would fail
			// this check just as a failed rename would.
			assertTrue(text, text.contains("<table name=\"purchase\"") && text.contains("Who orders")
					&& !text.contains("<table name=\"orders\""));
			return null;
		});
	}

	/**
	 * Column page: a bad size and an empty name refused; the new size lands in the schema file and the Properties
	 * view shows the column's type and size, and its Torque row's values; a foreign-key column's page shows it read-only.
	 */
	public static void columnProperties() throws Exception {
		DatabaseSchema schema = schema("col");
		DatabaseTable table = DatabaseTable.getDatabaseTable(schema.getChildren(), "customer");
		DatabaseColumn email = DatabaseColumn.findDatabaseColumn(table.getColumns(), "email");
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.properties(email, "DatabaseColumnPropertyPage");
			IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
			// A size that is not a number makes the page invalid with its own message.
			Ui.type(page.getControl(), MessageBundle.getMessage(118), "big");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(1375), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(118), "120");
			// The size is put right first, so the error compared next can only come from the empty
			// name.
			Ui.type(page.getControl(), MessageBundle.getMessage(110), "");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(1950), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(110), "email");
			PagesScenario.ok(dialog);
			String text = ReverseScenario.text(schema.getFile2());
			// (?s) lets .* cross line breaks, and [^>]* keeps the size inside the email column's
			// own tag.
			assertTrue(text, text.matches("(?s).*<column name=\"email\"[^>]*size=\"120\".*"));

			// Read after OK, so the size row shows the value the dialog stored in the model.
			List<String> rows = propertiesView(email);
			assertTrue(rows.toString(), rows.contains(MessageBundle.getMessage(195) + "=" + email.getType())
					&& rows.contains(MessageBundle.getMessage(194) + "=120")
					&& rows.contains(MessageBundle.getMessage(2028) + "=" + MessageBundle.getMessage(541)));

			DatabaseTable orders = DatabaseTable.getDatabaseTable(schema.getChildren(), "orders");
			// The foreign-key column is found through the children of the table's first foreign
			// key, as the Explorer lists it.
			DatabaseAbstractColumn fkColumn = foreignColumn((DatabaseForeign) orders.getForeignKeys().get(0));
			dialog = PagesScenario.properties(fkColumn, "DatabaseForeignColumnPropertyPage");
			Text name = (Text) Ui.field(PagesScenario.control(dialog), MessageBundle.getMessage(110));
			assertEquals(fkColumn.getName(), name.getText());
			// The name is shown but cannot be edited on this page.
			assertFalse(name.getEditable());
			PagesScenario.ok(dialog);
			return null;
		});
	}

	/**
	 * Domain and view pages: the new size and default of a domain a column uses and a view's new name land in the
	 * schema file.
	 */
	public static void domainAndViewProperties() throws Exception {
		IFile file = ReverseScenario.connection("dv");
		// Created before reverse engineering, so the view is in the schema that comes back.
		Db.execute("CREATE VIEW big_orders AS SELECT id, total FROM orders WHERE total > 100");
		ReverseScenario.reverse(file);
		DatabaseSchema schema = DatabaseConnectionHelper.getConnection(file).getFirstSchema();
		DatabaseView view = DatabaseView.findByName(schema.getChildren(), "big_orders");
		assertNotNull(view);
		// The domain is made only in the model, and the total column is given it so that a column
		// uses the domain being edited.
		DatabaseDomain domain = new DatabaseDomain(schema, "money");
		domain.setTypeName("DECIMAL");
		domain.setSize("10");
		schema.addChildren(domain);
		DatabaseTable orders = DatabaseTable.getDatabaseTable(schema.getChildren(), "orders");
		DatabaseColumn.findDatabaseColumn(orders.getColumns(), "total").setDatabaseDomain(domain);
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.properties(domain, "DatabaseDomainPropertyPage");
			IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
			Ui.type(page.getControl(), MessageBundle.getMessage(2012), "ten");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(2020), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(2012), "12");
			Ui.type(page.getControl(), MessageBundle.getMessage(2014), "0");
			assertTrue(page.isValid());
			PagesScenario.ok(dialog);
			String text = ReverseScenario.text(schema.getFile2());
			// The size and default are expected next to each other, in this order, within the
			// domain's tag.
			assertTrue(text, text.matches("(?s).*<domain name=\"money\"[^>]*size=\"12\" default=\"0\".*"));

			dialog = PagesScenario.properties(view, "DatabaseViewPropertyPage");
			Ui.type(PagesScenario.control(dialog), MessageBundle.getMessage(105), "large_orders");
			// The preview has to run while the dialog is still open, before OK applies the new
			// name.
			String preview = preview(dialog.getShell(), MessageBundle.getMessage(439));
			assertTrue(preview, preview.contains("large_orders"));
			PagesScenario.ok(dialog);
			text = ReverseScenario.text(schema.getFile2());
			// The names are quoted so that only an exact attribute value counts.
			assertTrue(text, text.contains("\"large_orders\"") && !text.contains("\"big_orders\""));

			// the Properties view's rows of the Explorer's other elements
			DatabaseObject[] elements = { schema.getConnection(), schema, schema.getDtd(), view, domain,
					orders };
			// Which label holds the name differs by element type, so any row whose value is the
			// element's name will do.
			for (DatabaseObject element : elements) {
				List<String> rows = propertiesView(element);
				assertTrue(element + ": " + rows, rows.stream().anyMatch(r -> r.endsWith("=" + element.getName())));
			}
			return null;
		});
	}

	/** The read-only pages of a DTD folder and of the plug-in's data root, and their Properties view rows. */
	public static void readOnlyPages() throws Exception {
		Ui.sync(() -> {
			// A DTD folder is made by hand over the plug-in's DTD location.
			DatabaseFolder folder = new DatabaseFolder(PluginDTD.getInstance(), "dtd");
			folder.setLocation(PluginDTD.getInstance().getLocation2());
			PreferenceDialog dialog = PagesScenario.properties(folder, "DatabaseFolderPropertyPage");
			Control form = PagesScenario.control(dialog);
			assertEquals("dtd", ((Text) Ui.field(form, MessageBundle.getMessage(147))).getText());
			assertEquals(folder.getLocation2().toFile().toString(),
					((Text) Ui.field(form, MessageBundle.getMessage(149))).getText());
			PagesScenario.ok(dialog);

			EclipseDatabase root = EclipseDatabase.getInstance();
			dialog = PagesScenario.properties(root, "EclipseDatabasePropertyPage");
			form = PagesScenario.control(dialog);
			assertEquals(root.getLocation2().toOSString(),
					((Text) Ui.field(form, MessageBundle.getMessage(149))).getText());
			PagesScenario.ok(dialog);
			assertTrue(propertiesView(root).contains(MessageBundle.getMessage(95) + "=" + root.getLocation2().toOSString()));
			return null;
		});
	}

	/**
	 * Database page: absolute paths, opening created files and the .xml suffix stored, the next schema file name
	 * takes the suffix; Schema page: the
	 * base class stored, the next new schema's file holds it.
	 */
	public static void preferences() throws Exception {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.preferences("DatabasePreferencePage");
			Control form = PagesScenario.control(dialog);
			// A click toggles a check box, and the assertion below expects the first two to be set
			// after one click each.
			Ui.click(form, MessageBundle.getMessage(387));
			Ui.click(form, MessageBundle.getMessage(522));
			Ui.click(form, MessageBundle.getMessage(1274));
			PagesScenario.ok(dialog);
			assertTrue(preferences.isUseAbsoluteLocation() && preferences.isOpenGeneratedFiles());
			// The default schema file name now ends with the suffix.
			assertEquals(DatabaseSchema.DEFAULT_NAME + "." + Database.EXTENSION_SEPARATOR_TOKEN,
					DatabaseSchema.getDefaultName());
			dialog = PagesScenario.preferences("DatabasePreferencePage");
			// Fires the Restore Defaults button's selection listener, so the page's defaults come
			// back as if the button had been pressed.
			Behind.<Button>get(dialog.getSelectedPage(), "defaultsButton")
					.notifyListeners(SWT.Selection, new Event());
			PagesScenario.ok(dialog);
			// Option five is back to its default after the restore.
			assertEquals(DatabasePreferences.getDefaultOptionFive(), preferences.getOptionFive());

			dialog = PagesScenario.preferences("DatabaseSchemaPreferencePage");
			Ui.type(PagesScenario.control(dialog), MessageBundle.getMessage(1050), "com.shop.Base");
			PagesScenario.ok(dialog);
			return null;
		});
		// Checked after the UI work returns; a schema made from now on carries the stored base
		// class.
		assertEquals("com.shop.Base", DatabasePreferences.getDefaultBaseClass());
		// A new connection is made after the preference is stored, so its schema file is the next
		// new schema.
		String text = ReverseScenario.text(schema("pref").getFile2());
		assertTrue(text, text.contains("baseClass=\"com.shop.Base\""));
	}

	/** Presses the page's preview button; returns the text of the window it opens, which it closes. */
	private static String preview(Shell shell, String button) {
		// An array, so the queued runnable can hand back the text.
		String[] text = { null };
		// Queued before the click, so it runs while the preview window is open. Closing that
		// window there lets the click return, and the assertion below requires that the runnable
		// ran before then.
		Display.getCurrent().asyncExec(() -> {
			for (Shell open : Display.getCurrent().getShells()) {
				// The preview window is found by its title.
				if (MessageBundle.getMessage(1228).equals(open.getText())) {
					text[0] = texts(open);
					open.close();
				}
			}
		});
		Ui.click(shell, button);
		assertNotNull("preview window", text[0]);
		return text[0];
	}

	private static String texts(Control control) {
		// Joins the contents of every Text in the tree, depth-first; other controls add nothing.
		String text = control instanceof Text ? ((Text) control).getText() : "";
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				text += texts(child);
			}
		}
		return text;
	}

	/** The first foreign-key column under the element, as the Explorer shows it. */
	private static DatabaseForeignColumn foreignColumn(DatabaseObject element) {
		// Depth-first: the first foreign-key column met in child order wins, and null means none.
		for (Object child : element.getChildren()) {
			DatabaseForeignColumn found = child instanceof DatabaseForeignColumn ? (DatabaseForeignColumn) child
					: child instanceof DatabaseObject ? foreignColumn((DatabaseObject) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static DatabaseSchema schema(String folder) throws Exception {
		DatabaseSchema schema = DatabaseConnectionHelper.getConnection(ReverseScenario.connection(folder))
				.getFirstSchema();
		// Called for its effect on the schema only; the result is not used.
		schema.getChildren();
		return schema;
	}

	/** The rows "name=value" the Properties view's page shows for the element, nested rows expanded. */
	private static List<String> propertiesView(Object element) {
		// A throwaway shell hosts the sheet and is disposed before returning.
		Shell shell = new Shell(Display.getCurrent());
		PropertySheetPage sheet = new PropertySheetPage();
		sheet.createControl(shell);
		sheet.selectionChanged(null, new StructuredSelection(element));
		List<String> rows = new ArrayList<>();
		for (TreeItem item : ((Tree) sheet.getControl()).getItems()) {
			rows(item, rows);
		}
		shell.dispose();
		return rows;
	}

	private static void rows(TreeItem item, List<String> rows) {
		// setExpanded does not fire SWT.Expand. The sheet only makes child rows on that event, so
		// it is sent here by hand.
		item.setExpanded(true);
		Event expand = new Event();
		expand.item = item;
		item.getParent().notifyListeners(SWT.Expand, expand);
		// Column 0 holds the property's name and column 1 its value.
		rows.add(item.getText(0) + "=" + item.getText(1));
		for (TreeItem child : item.getItems()) {
			rows(child, rows);
		}
	}
}
