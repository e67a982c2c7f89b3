package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionPropertyPage;
import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.DatabaseDTDPropertyPage;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseReferenceDTD;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.database.external.model.PluginDTD;
import com.obvelin.uml.common.license.LicenseNameConstants;
import com.obvelin.uml.database.ConnectionPage;
import com.obvelin.uml.database.DatabaseConnectionSection;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseDetailsSection;
import com.obvelin.uml.database.DatabaseOptionsSection;
import com.obvelin.uml.database.DatabaseSchemaPage;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.DatabaseWizardPage;
import com.obvelin.uml.database.DtdLocationPanel;
import com.obvelin.uml.database.DtdNamePage;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.TabFolderLayout;

/**
 * Window > Preferences > Database > Connection and DTD, and the Properties dialog of a connection, its schema, its
 * DTD, a reference DTD and the plug-in DTD folder, used as a user uses them: values changed, then OK.
 */
public class PagesScenario {
	/**
	 * This is the prefix shared by the ids of all preference and property pages opened here.
	 */
	private static final String PAGE = "com.obvelin.database.external.";

	/** Connection page: type, driver and level chosen, OK; the New Connection wizard starts with them. */
	public static void connectionPreferences() throws Exception {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		preferences.setClasspath(Collections.singletonList(Db.driverUrl()));
		List<?> levels = DatabasePreferences.getIsolationLevels();
		// This takes the last isolation level and throws if the list is empty.
		String level = (String) levels.get(levels.size() - 1);
		Ui.sync(() -> {
			PreferenceDialog dialog = preferences("DatabaseConnectionPreferencePage");
			Control page = control(dialog);
			Ui.choose(page, MessageBundle.getMessage(19), DatabaseConstants.POSTGRESQL_LABEL);
			Ui.choose(page, MessageBundle.getMessage(720), level);
			ok(dialog);
			assertEquals(DatabaseConstants.POSTGRESQL_ID, preferences.getDatabaseName());
			assertEquals(Db.DRIVER, preferences.getDriverClass());
			assertEquals(level, preferences.getIsolationLevel());
			assertEquals(Collections.singletonList(Db.driverUrl()), preferences.getClasspath());

			Shell shell = new Shell(Display.getCurrent());
			// The wizard page is built after OK so that it can only take its values from the
			// stored preferences.
			ConnectionPage first = new ConnectionPage(wizard(shell), EclipseDatabase.getInstance(),
					MessageBundle.getMessage(146));
			first.createControl(shell);
			Control form = first.getControl();
			assertEquals(DatabaseConstants.POSTGRESQL_LABEL, ((Combo) Ui.field(form, MessageBundle.getMessage(28))).getText());
			assertEquals(Db.DRIVER, ((Text) Ui.field(form, MessageBundle.getMessage(29))).getText());
			assertEquals(level, ((Combo) Ui.field(form, MessageBundle.getMessage(720))).getText());
			shell.dispose();
			return null;
		});
	}

	/** DTD page: the plug-in DTD chosen, OK; a new connection's DTD page starts with it; Restore Defaults undoes it. */
	public static void dtdPreferences() throws Exception {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		Ui.sync(() -> {
			PreferenceDialog dialog = preferences("DatabaseDTDPreferencePage");
			click(button(control(dialog), MessageBundle.getMessage(320)));
			ok(dialog);
			assertTrue(preferences.isSystemLocation());
			assertFalse(preferences.isDefaultLocation() || preferences.isNoLocation() || preferences.isCustomLocation());

			Shell shell = new Shell(Display.getCurrent());
			DatabaseConnectionWizard wizard = wizard(shell);
			DatabaseWizardPage dtdPage = new DatabaseWizardPage(wizard, EclipseDatabase.getInstance(),
					(DatabaseSchemaPage) null, MessageBundle.getMessage(212));
			wizard.addPage(dtdPage);
			dtdPage.createControl(shell);
			assertTrue(button((Control) dtdPage.getControl(), MessageBundle.getMessage(320)).getSelection());
			shell.dispose();

			dialog = preferences("DatabaseDTDPreferencePage");
			// This presses Restore Defaults on the page shown, then OK, so the defaults are
			// stored.
			click(Behind.get(dialog.getSelectedPage(), "defaultsButton"));
			ok(dialog);
			// This compares against the default rather than a fixed value, because the default
			// location setting may be true or false.
			assertEquals(DatabasePreferences.isDefaultLocationDefault(), preferences.isDefaultLocation());
			assertFalse(preferences.isSystemLocation());
			return null;
		});
	}

	/**
	 * Schema properties: a filter, the id method and description edited, OK: the schema and connection files follow;
	 * a taken name refused, a rename moves the file; the next session reads back what was stored.
	 */
	public static void schemaProperties() throws Exception {
		DatabaseSchema schema = schema();
		Ui.sync(() -> {
			PreferenceDialog dialog = properties(schema, "DatabaseSchemaPropertyPage");
			Control form = control(dialog);
			Button views = button(form, MessageBundle.getMessage(104));
			click(views);
			// The starting state of the check box is not fixed, so the value is read after the
			// toggle and checked later against both files.
			boolean filterViews = views.getSelection();
			Ui.choose(form, MessageBundle.getMessage(635), DatabaseSchema.FIRST_ID_METHOD);
			Ui.type(form, MessageBundle.getMessage(1067), "200");
			Ui.type(form, MessageBundle.getMessage(489), "Shop orders");
			ok(dialog);
			String text = read(schema.getLocation2().toFile());
			assertTrue(text, text.contains("defaultIdMethod=\"" + DatabaseSchema.FIRST_ID_METHOD + "\"")
					&& text.contains("description=\"Shop orders\"") && text.contains("<table name=\"customer\""));
			String connectionText = read(schema.getConnection().getLocation2().toFile());
			assertTrue(connectionText, connectionText.contains("filterView=\"" + filterViews + "\"")
					&& connectionText.contains("idBrokerInitialID=\"200\""));

			File old = schema.getLocation2().toFile();
			// An empty file with the schema's extension makes "taken" a name already in use.
			// Typing it must then give message 41 and make the page invalid.
			Files.write(new File(old.getParentFile(), "taken." + schema.getExtension()).toPath(), new byte[0]);
			dialog = properties(schema, "DatabaseSchemaPropertyPage");
			IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
			Ui.type(page.getControl(), MessageBundle.getMessage(223), "taken");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(41), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(223), "store");
			ok(dialog);
			assertEquals("store", schema.getName());
			assertFalse(old + " removed", old.exists());
			assertTrue(read(schema.getConnection().getLocation2().toFile()).contains(schema.getFullName()));

			// the next session reads the connection from its file: its schema is not loaded yet
			EclipseDatabase.getInstance().loadConnections();
			Object[] connections = EclipseDatabase.getInstance().getConnections();
			DatabaseSchema next = (DatabaseSchema) ((DatabaseConnection) connections[connections.length - 1])
					.getChildren().get(0);
			// The page must therefore read description and filter from the stored files, not from
			// a loaded model.
			assertFalse(next.isLoaded());
			dialog = properties(next, "DatabaseSchemaPropertyPage");
			form = control(dialog);
			assertEquals("Shop orders", ((Text) Ui.field(form, MessageBundle.getMessage(489))).getText());
			assertEquals(filterViews, button(form, MessageBundle.getMessage(104)).getSelection());
			ok(dialog);
			text = read(next.getLocation2().toFile());
			assertTrue(text, text.contains("<table name=\"customer\"") && text.contains("description=\"Shop orders\""));
			return null;
		});
	}

	/** Connection properties: the no-licence text; behind the check, the connection's values shown, edited, OK. */
	public static void connectionProperties() throws Exception {
		DatabaseConnection connection = schema().getConnection();
		Ui.sync(() -> {
			PreferenceDialog dialog = properties(connection, "DatabaseConnectionPropertyPage");
			DatabaseConnectionPropertyPage page = (DatabaseConnectionPropertyPage) dialog.getSelectedPage();
			assertEquals(MessageBundle.formatMessage(729, LicenseNameConstants.DATABASE_COMPONENT),
					label((Composite) page.getControl()));

			// DatabaseConnectionSection.createControl past its licence check
			DatabaseConnectionSection helper = Behind.get(page, "helper");
			Behind.set(helper, "connection", connection);
			Composite parent = (Composite) page.getControl();
			TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
			tabFolder.setLayout(new TabFolderLayout());
			DatabaseDetailsSection details = new DatabaseDetailsSection(page);
			details.createTab(tabFolder);
			DatabaseOptionsSection options = new DatabaseOptionsSection(page);
			options.createTab(tabFolder);
			details.setOptionsSection(options);
			Behind.set(helper, "detailsSection", details);
			Behind.set(helper, "optionsSection", options);
			details.refresh();
			options.initConnection();
			// This seeds the page's validity from the section, so OK is not blocked before any
			// edit.
			page.setValid(helper.isValid());

			assertEquals(Db.URL, ((Text) Ui.field(tabFolder, MessageBundle.getMessage(74))).getText());
			// A directory of that name under the state dir makes "taken" a clashing connection
			// name, just as a file does for a schema.
			new File(DatabaseUtils.getDatabaseStateDir().toFile(), "taken").mkdirs();
			Ui.type(tabFolder, MessageBundle.getMessage(70), "taken");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(41), page.getErrorMessage());
			Ui.type(tabFolder, MessageBundle.getMessage(70), "shopdb");
			ok(dialog);
			File file = connection.getLocation2().toFile();
			// The connection file lives in a directory named after the connection, so a rename
			// moves it.
			assertEquals("shopdb", file.getParentFile().getName());
			assertTrue(read(file).contains(Db.URL));
			File schemaFile = ((DatabaseSchema) connection.getChildren().get(0)).getLocation2().toFile();
			// The schema file must have moved into the same renamed directory.
			assertTrue(schemaFile + " moved", schemaFile.isFile() && schemaFile.getParentFile().equals(file.getParentFile()));
			return null;
		});
	}

	/** DTD properties: the no-licence text; behind the check, the DTD renamed, OK: its file and the schema follow. */
	public static void dtdProperties() throws Exception {
		DatabaseSchema schema = schema();
		schema.getChildren(); // the Database Explorer expands the schema: it loads
		DatabaseDTD dtd = schema.getDtd();
		Ui.sync(() -> {
			PreferenceDialog dialog = properties(dtd, "DatabaseDTDPropertyPage");
			DatabaseDTDPropertyPage page = (DatabaseDTDPropertyPage) dialog.getSelectedPage();
			assertEquals(MessageBundle.formatMessage(729, LicenseNameConstants.DATABASE_COMPONENT),
					label((Composite) page.getControl()));

			// DtdNamePage.createControl past its licence check
			DtdNamePage helper = Behind.get(page, "helper");
			Behind.set(helper, "dtd", dtd);
			DtdLocationPanel panel = new DtdLocationPanel(page);
			Behind.set(helper, "nameEditor", panel);
			panel.createControl((Composite) page.getControl());
			panel.refreshFromPreferences();
			// This seeds validity the same way as for the connection page, so the first typed
			// value decides it.
			page.setValid(helper.validatePage());

			// An empty name must be refused with message 217.
			Ui.type(page.getControl(), MessageBundle.getMessage(1945), "");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(217), page.getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(1945), "orders");
			ok(dialog);
			assertEquals("orders", dtd.getName());
			assertTrue(dtd.getLocation2().toFile().isFile());
			String text = read(schema.getLocation2().toFile());
			// After the rename, the schema file's DOCTYPE must point at the DTD's new full path.
			assertTrue(text, text.contains("SYSTEM \"file:" + dtd.getFullName() + "\""));
			return null;
		});
	}

	/** The read-only rows of a reference DTD and of the plug-in DTD folder. */
	public static void readOnlyDtdPages() throws Exception {
		Ui.sync(() -> {
			DatabaseReferenceDTD reference = new DatabaseReferenceDTD(PluginDTD.getInstance());
			// Name and location are set by hand, so the page has known values to show.
			reference.setName("database");
			reference.setLocation(PluginDTD.getInstance().getLocation2().append("database.dtd"));
			PreferenceDialog dialog = properties(reference, "DatabaseReferenceDTDPropertyPage");
			Control form = control(dialog);
			assertEquals("database", ((Text) Ui.field(form, MessageBundle.getMessage(234))).getText());
			assertEquals(reference.getLocation2().toString(), ((Text) Ui.field(form, MessageBundle.getMessage(236))).getText());
			ok(dialog);

			PluginDTD plugin = PluginDTD.getInstance();
			dialog = properties(plugin, "PluginDTDPropertyPage");
			form = control(dialog);
			assertEquals(plugin.getName(), ((Text) Ui.field(form, MessageBundle.getMessage(1259))).getText());
			// The plug-in folder is shown in OS form, while the reference DTD above is shown with
			// toString.
			assertEquals(plugin.getLocation2().toOSString(), ((Text) Ui.field(form, MessageBundle.getMessage(1260))).getText());
			ok(dialog);
			return null;
		});
	}

	private static DatabaseSchema schema;

	/** The schema of the connection the New Connection wizard made (run once). */
	private static DatabaseSchema schema() throws Exception {
		// The wizard runs only once for all scenarios. Later calls share this schema, so edits
		// made by one scenario remain visible to the next.
		if (schema == null) {
			// the Database Explorer has read the connections of earlier sessions when the wizard adds one
			EclipseDatabase.getInstance().getChildren();
			ConnectionWizardScenario.run();
			// This takes the first connection, which is the one the wizard has just made when no
			// earlier connections exist.
			DatabaseConnection connection = (DatabaseConnection) EclipseDatabase.getInstance().getConnections()[0];
			schema = (DatabaseSchema) connection.getChildren().get(0);
		}
		assertNotNull(schema);
		return schema;
	}

	private static DatabaseConnectionWizard wizard(Shell shell) {
		DatabaseConnectionWizard wizard = new DatabaseConnectionWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		wizard.setContainer(new Behind.WizardHost(shell));
		return wizard;
	}

	static PreferenceDialog preferences(String page) {
		// Page ids are this package prefix plus the simple page name. The dialog has no parent
		// shell.
		return open(PreferencesUtil.createPreferenceDialogOn(null, PAGE + page, null, null));
	}

	static PreferenceDialog properties(IAdaptable element, String page) {
		return open(PreferencesUtil.createPropertyDialogOn(null, element, PAGE + page, null, null));
	}

	private static PreferenceDialog open(PreferenceDialog dialog) {
		assertNotNull(dialog);
		// Without this, open() would run its own event loop and return only once the dialog
		// closed. The scenario drives the open dialog from the same thread, so it must return at
		// once.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	static Control control(PreferenceDialog dialog) {
		return ((IPreferencePage) dialog.getSelectedPage()).getControl();
	}

	/** Presses OK; the dialog must close (every page's performOk said yes). */
	static void ok(PreferenceDialog dialog) throws Exception {
		// The OK button is taken from the dialog's button map, which is keyed by button id.
		Map<Integer, Button> buttons = Behind.get(dialog, "buttons");
		click(buttons.get(IDialogConstants.OK_ID));
		// The return code is Window.OK only if the dialog really closed. If any page's performOk
		// refused, the dialog stays open and this fails.
		assertEquals("dialog closed", Window.OK, dialog.getReturnCode());
	}

	private static void click(Button button) {
		// notifyListeners alone leaves the selection state unchanged, so it is set first. A radio
		// button is turned on, a check box is flipped, and a push button only gets the event.
		if ((button.getStyle() & SWT.RADIO) != 0) {
			button.setSelection(true);
		} else if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The button with the text under the control. */
	static Button button(Control root, String text) {
		// This searches depth first and returns the first button whose text matches exactly. It
		// returns null when none matches.
		if (root instanceof Button && text.equals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				Button found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of the first label under the composite. */
	static String label(Composite root) {
		// A Label directly under a composite is found before any label nested deeper in a sibling
		// that comes before it. This returns null when there is no label at all.
		for (Control child : root.getChildren()) {
			if (child instanceof Label) {
				return ((Label) child).getText();
			}
			String found = child instanceof Composite ? label((Composite) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String read(File file) throws Exception {
		// Stored files are read as UTF-8 for the text checks.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
