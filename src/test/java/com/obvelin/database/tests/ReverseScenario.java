package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IDropActionDelegate;
import org.eclipse.ui.part.PluginTransferData;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.DatabaseIndexAction;
import com.obvelin.database.external.DatabaseRefreshAction;
import com.obvelin.database.external.DatabaseReverseAction;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.database.ConnectionPage;
import com.obvelin.uml.database.ConnectionPage2;
import com.obvelin.uml.database.ConnectionWizardController;
import com.obvelin.uml.database.CreateSchemaAction;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseIndexActionDelegate;
import com.obvelin.uml.database.DatabaseSchemaPage;
import com.obvelin.uml.database.DatabaseWizardPage;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.RefreshActionHelper;

/**
 * Reverse engineering again, refresh/index and dropping a connection on a folder, on a connection the New Database
 * Connection wizard made in a workspace folder.
 */
public class ReverseScenario {
	/**
	 * The wizard opened on the project, behind its licence check (ConnectionWizardController.addPages with a
	 * selection): a new folder "name" in the project gets the connection, its schema and its DTD.
	 */
	static IFile connection(String name) throws Exception {
		// The DTD is named "shop" and no statements run after the reset.
		return connection(name, "shop");
	}

	/** The same, its DTD named "dtd", the database given the statements after its reset. */
	static IFile connection(String name, String dtd, String... sql) throws Exception {
		// Every connection starts from a reset database; the given statements then run on it in
		// order.
		Db.reset();
		Db.execute(sql);
		DatabasePreferences.getInstance().setClasspath(Collections.singletonList(Db.driverUrl()));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shop");
		// The project is created once and reused by every later connection.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			DatabaseConnectionWizard wizard = new DatabaseConnectionWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			wizard.setContainer(new Behind.WizardHost(shell));
			ConnectionWizardController controller = Behind.get(wizard, "helper");
			// These are the pages addPages adds past its licence check, built in the same order.
			// The controller is handed them through its fields below, as addPages would do.
			ConnectionPage2 resourcePage = new ConnectionPage2(wizard, MessageBundle.getMessage(142),
					ConnectionWizardController.getSelection(controller));
			wizard.addPage(resourcePage);
			ConnectionPage connectionPage = new ConnectionPage(wizard, null, MessageBundle.getMessage(146));
			wizard.addPage(connectionPage);
			DatabaseSchemaPage schemaPage = new DatabaseSchemaPage(wizard, null, MessageBundle.getMessage(211));
			wizard.addPage(schemaPage);
			DatabaseWizardPage tablePage = new DatabaseWizardPage(wizard, null, schemaPage,
					MessageBundle.getMessage(212));
			wizard.addPage(tablePage);
			Behind.set(controller, "resourcePage", resourcePage);
			Behind.set(controller, "connectionPage", connectionPage);
			Behind.set(controller, "schemaPage", schemaPage);
			Behind.set(controller, "tablePage", tablePage);
			// Every page's control is made up front, because no dialog ever shows the pages.
			for (IWizardPage page : wizard.getPages()) {
				page.createControl(shell);
			}
			// The folder name must make the first page complete, or finishing would fail later for
			// another reason.
			Ui.type(resourcePage.getControl(), MessageBundle.getMessage(1234), name);
			assertTrue("folder page: " + resourcePage.getErrorMessage(), resourcePage.isPageComplete());
			Control form = connectionPage.getControl();
			Ui.choose(form, MessageBundle.getMessage(28), DatabaseConstants.POSTGRESQL_LABEL);
			Ui.type(form, MessageBundle.getMessage(70), "shop");
			Ui.type(form, MessageBundle.getMessage(71), Db.USER);
			Ui.type(form, MessageBundle.getMessage(72), Db.PASSWORD);
			Ui.type(form, MessageBundle.getMessage(74), Db.URL);
			Ui.type(tablePage.getControl(), MessageBundle.getMessage(1945), dtd);
			assertTrue("finish", wizard.performFinish());
			shell.dispose();
			return connectionPage.getGeneratedFile();
		});
		// The connection file lies directly in the new folder.
		assertEquals(project.getFolder(name), file.getParent());
		// Waits before returning, so callers find the new files loaded.
		idle();
		return file;
	}

	/** Lets the auto-build run and the plug-in's workspace listener (after each build) load the new files. */
	static void idle() throws Exception {
		// Waits for the auto-build to finish, then gives the listener and queued UI work time to
		// run.
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		Ui.settle(300);
	}

	/**
	 * Reverse again from the connection file, then from the schema file: the schema file and the model the Explorer
	 * shows follow the database.
	 */
	public static void reverseAgain() throws Exception {
		IFile file = connection("db");
		DatabaseSchema schema = DatabaseConnectionHelper.getConnection(file).getFirstSchema();
		IFile schemaFile = schema.getFile2();
		Db.execute("ALTER TABLE customer ADD COLUMN phone VARCHAR(20)", "CREATE TABLE product (id INTEGER PRIMARY KEY)");
		// Dialogs are captured until stop in the finally block, so shown() lists what each action
		// reported.
		Dialogs.answer();
		try {
			reverse(file);
			String text = text(schemaFile);
			assertTrue(text, text.contains("\"phone\"") && text.contains("\"product\""));
			assertNotNull(DatabaseTable.getDatabaseTable(schema.getChildren(), "product"));
			Db.execute("DROP TABLE product");
			// Reverse engineering from the schema file also drops the table that the database
			// lost.
			reverse(schemaFile);
			assertFalse(text(schemaFile).contains("\"product\""));
			assertNull(DatabaseTable.getDatabaseTable(schema.getChildren(), "product"));
			assertEquals(Collections.emptyList(), Dialogs.shown());
			// the database cannot be reached: reported, and the schema file stays as it was
			String before = text(schemaFile);
			// The URL is changed only in the model, so the next reverse cannot reach the database.
			schema.getConnection().setUrl(Db.URL + "_missing");
			reverse(file);
			assertEquals(Arrays.asList(MessageBundle.getMessage(34) + ": " + MessageBundle.getMessage(776) + " "
					+ schema.getName()), Dialogs.shown());
			assertEquals(before, text(schemaFile));
		} finally {
			Dialogs.stop();
		}
	}

	/**
	 * Refresh Database Connection on a connection file and Index Database Connections on its folder, each behind its
	 * licence check, rebuild the bookmarks from the connection files; an unreadable connection file is reported by
	 * the refresh and passed over by the index.
	 */
	public static void refreshAndIndex() throws Exception {
		IFile file = connection("idx");
		// Gives the broken file the connection file's extension, so popup filters and the index
		// treat it as a connection.
		IFile broken = file.getParent().getFile(new Path("broken." + file.getFileExtension()));
		// XML cut off after its first element name, which cannot be read.
		broken.create(new ByteArrayInputStream("<connection".getBytes(StandardCharsets.UTF_8)), true, null);
		// The listener must see the broken file before the actions run.
		idle();
		IPath schema = file.getParent().getFile(new Path("shop.dbschema")).getFullPath();
		Step bookmarks = () -> {
			assertEquals(file.getFullPath(), DatabaseBookmarks.getInstance().getTarget(schema));
			assertEquals(file.getFullPath(), Ui.sync(() -> new DatabaseBookmarks().getTarget(schema))); // as saved
		};
		Dialogs.answer();
		try {
			// The bookmarks are cleared first, so only the action that follows can have rebuilt
			// them.
			DatabaseBookmarks.getInstance().clear();
			RefreshActionHelper refresh = Behind.get(popup(file, DatabaseRefreshAction.class), "actionDelegate");
			ui(() -> refresh.run(null));
			bookmarks.run();
			DatabaseBookmarks.getInstance().clear();
			DatabaseIndexActionDelegate index = Behind.get(popup(file.getParent(), DatabaseIndexAction.class),
					"delegate");
			ui(() -> index.run(null));
			bookmarks.run();
			// The index passed over the broken file without reporting it.
			assertEquals(Collections.emptyList(), Dialogs.shown());
			RefreshActionHelper refreshBroken = Behind.get(popup(broken, DatabaseRefreshAction.class), "actionDelegate");
			ui(() -> refreshBroken.run(null));
			assertEquals(Arrays.asList(MessageBundle.getMessage(329) + ": " + MessageBundle.getMessage(325)),
					Dialogs.shown());
		} finally {
			Dialogs.stop();
		}
	}

	interface Step {
		void run() throws Exception;
	}

	static void ui(Step step) throws Exception {
		Ui.sync(() -> {
			step.run();
			return null;
		});
	}

	/**
	 * A connection dragged from the Explorer (its bytes as ExplorerDragListener hands them to PluginTransfer) and
	 * dropped on a folder through the drop action plugin.xml registers under that id: its connection file is written
	 * there, reverse engineering gives it a schema beside it, and a second drop on the folder is refused.
	 */
	public static void dropConnection() throws Exception {
		IFile file = connection("drag");
		IFolder folder = file.getProject().getFolder("dropped");
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		PluginTransferData data = new PluginTransferData(MessageBundle.getMessage(1355),
				DatabaseConnectionHelper.serialize(DatabaseConnectionHelper.getConnection(file)));
		IDropActionDelegate drop = null;
		// The drop action whose id equals the transfer's id; if several match, the last one wins.
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.dropActions")) {
			if (data.getExtensionId().equals(c.getAttribute("id"))) {
				drop = (IDropActionDelegate) c.createExecutableExtension("class");
			}
		}
		assertNotNull("drop action " + data.getExtensionId(), drop);
		// An effectively final copy for the lambdas below.
		IDropActionDelegate adapter = drop;
		Dialogs.answer();
		try {
			assertTrue(Ui.sync(() -> adapter.run(data.getData(), folder)));
			// The dropped connection keeps the dragged file's name.
			IFile dropped = folder.getFile(file.getName());
			assertTrue(text(dropped), text(dropped).contains(Db.URL));
			reverse(dropped);
			String schema = text(folder.getFile(new Path("shop.dbschema")));
			assertTrue(schema, schema.contains("\"customer\"") && schema.contains("\"orders\""));
			assertEquals(Collections.emptyList(), Dialogs.shown());
			// The file now exists in the folder, so a second drop returns false and reports it.
			assertFalse(Ui.sync(() -> adapter.run(data.getData(), folder)));
			assertEquals(Arrays.asList(MessageBundle.getMessage(302) + ": " + MessageBundle.getMessage(303) + "->"
					+ file.getName()), Dialogs.shown());
		} finally {
			Dialogs.stop();
		}
	}

	/** Reverse Engineer Database on the file, behind DatabaseReverseAction's licence check. */
	static void reverse(IFile file) throws Exception {
		IObjectActionDelegate action = popup(file, DatabaseReverseAction.class);
		CreateSchemaAction delegate = Behind.get(action, "actionDelegate");
		ui(() -> delegate.run(null));
	}

	/**
	 * The action plugin.xml's popup menus offer on the resource, made and given the part (the Project Explorer) and
	 * the selection as the workbench does.
	 */
	static IObjectActionDelegate popup(IResource resource, Class<?> type) throws Exception {
		IWorkbenchPage page = Ui.page();
		IWorkbenchPart part = Ui.sync(() -> page.showView(IPageLayout.ID_PROJECT_EXPLORER));
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus")) {
			String filter = c.getAttribute("nameFilter");
			// Only objectContributions whose objectClass the resource is an instance of count. The
			// nameFilter glob becomes a regex, so "*.xml" turns into ".*\.xml"; only '.' and '*'
			// are translated.
			if (c.getName().equals("objectContribution")
					&& IResource.class.getClassLoader().loadClass(c.getAttribute("objectClass")).isInstance(resource)
					&& (filter == null || resource.getName().matches(filter.replace(".", "\\.").replace("*", ".*")))) {
				for (IConfigurationElement a : c.getChildren("action")) {
					if (type.getName().equals(a.getAttribute("class"))) {
						IObjectActionDelegate action = (IObjectActionDelegate) a.createExecutableExtension("class");
						// Given the Project Explorer as its part, with no action, as the workbench
						// would.
						action.setActivePart(null, part);
						action.selectionChanged(null, new StructuredSelection(resource));
						return action;
					}
				}
			}
		}
		throw new AssertionError("no popup " + type.getSimpleName() + " on " + resource);
	}

	static String text(IFile file) throws Exception {
		// Read from the file on disk as UTF-8, not through the workspace.
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}
}
