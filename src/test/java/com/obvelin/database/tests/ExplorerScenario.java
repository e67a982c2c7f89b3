package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.DatabaseSchemaPropertyPage;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.WorkspaceDatabase;
import com.obvelin.uml.database.ConnectionPage;
import com.obvelin.uml.database.ConnectionPage2;
import com.obvelin.uml.database.ConnectionWizardController;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseSchemaPage;
import com.obvelin.uml.database.DatabaseWizardPage;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.PropertyDialogAction;
import com.obvelin.uml.database.RefreshAction;
import com.obvelin.uml.database.StartupJob;

/**
 * Database Explorer, begun behind its licence check: the parts DatabaseExplorer.createPartControl builds after
 * ErrorDialogs.initialize(), on a test shell, over the project "shop" whose folder "db" holds a connection that the
 * New Database Connection wizard reverse-engineered from the test database (with a view besides its tables).
 */
public class ExplorerScenario {
	/**
	 * Shared by every scenario in this class and built only once, so later scenarios see the
	 * folders and connections that earlier ones leave behind. find reads this field directly, so
	 * explorer() must have run before any find or item call.
	 */
	private static DatabaseExplorer explorer;

	/** The explorer, built on first use. */
	static DatabaseExplorer explorer() throws Exception {
		// The body may run only once: creating the project "shop" a second time would throw
		// because the resource already exists.
		if (explorer == null) {
			Db.reset();
			// The view is created before the wizard below reads the database, so the schema lists
			// big_orders beside the tables.
			Db.execute("CREATE VIEW big_orders AS SELECT id, total FROM orders WHERE total > 100");
			// The driver's location is in the preferences before the wizard below connects to the
			// test database.
			DatabasePreferences.getInstance().setClasspath(Collections.singletonList(Db.driverUrl()));
			IWorkbenchPage page = Ui.page();
			explorer = Ui.sync(() -> {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shop");
				project.create(null);
				project.open(null);
				newConnection(project, "db");
				Shell shell = new Shell(Display.getCurrent());
				shell.setLayout(new FillLayout());
				shell.setBounds(0, 0, 400, 700);
				DatabaseExplorer view = new DatabaseExplorer();
				view.init(Behind.viewSite(page, shell, view, DatabaseExplorer.VIEW_ID));
				// createPartControl after ErrorDialogs.initialize()
				Behind.set(view, "viewer", view.createViewer(shell, SWT.NONE));
				// These steps keep the order the class comment gives for createPartControl. The
				// viewer, frame list, drag and drop, context menu and sorter are all in place
				// before the input is set.
				Behind.set(view, "frameList", view.createFrameList());
				view.initDragAndDrop();
				view.initContextMenu();
				view.initSorter();
				view.getViewer().setInput(view.getInput2());
				view.initSelectionService();
				view.getActionGroup().fillActionBars(view.getViewSite().getActionBars());
				// Starts action enablement from the viewer's current selection, which is still
				// empty here.
				view.updateActionContext((IStructuredSelection) view.getViewer().getSelection());
				view.getSite().setSelectionProvider(view.getViewer());
				// The names given to Behind must match the view's own members. A rename there only
				// shows up when this runs.
				view.getSite().getPage().addPartListener(Behind.<IPartListener>get(view, "partListener"));
				PlatformUI.getWorkbench().getWorkingSetManager().addPropertyChangeListener(Behind.get(view, "workingSetListener"));
				shell.open();
				return view;
			});
		}
		return explorer;
	}

	/** New Database Connection wizard on the project, past its licence check: the files go to a new folder. */
	static void newConnection(IProject project, String folder) throws Exception {
		Shell shell = new Shell(Display.getCurrent());
		DatabaseConnectionWizard wizard = new DatabaseConnectionWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		wizard.setContainer(new Behind.WizardHost(shell));
		// The controller's page fields are set below to the same page instances that the wizard
		// shows.
		ConnectionWizardController controller = Behind.get(wizard, "helper");
		// ConnectionWizardController.addPages with a workbench selection, after its licence check
		ConnectionPage2 resourcePage = new ConnectionPage2(wizard, MessageBundle.getMessage(142),
				new StructuredSelection(project));
		wizard.addPage(resourcePage);
		ConnectionPage connectionPage = new ConnectionPage(wizard, null, MessageBundle.getMessage(146));
		wizard.addPage(connectionPage);
		DatabaseSchemaPage schemaPage = new DatabaseSchemaPage(wizard, null, MessageBundle.getMessage(211));
		wizard.addPage(schemaPage);
		DatabaseWizardPage tablePage = new DatabaseWizardPage(wizard, null, schemaPage, MessageBundle.getMessage(212));
		wizard.addPage(tablePage);
		Behind.set(controller, "resourcePage", resourcePage);
		Behind.set(controller, "connectionPage", connectionPage);
		Behind.set(controller, "schemaPage", schemaPage);
		Behind.set(controller, "tablePage", tablePage);
		// Every page gets its control first, because JFace pages return null from getControl()
		// until createControl has run.
		for (IWizardPage p : wizard.getPages()) {
			p.createControl(shell);
		}
		Ui.type(resourcePage.getControl(), MessageBundle.getMessage(1234), folder);
		Ui.choose(connectionPage.getControl(), MessageBundle.getMessage(28), DatabaseConstants.POSTGRESQL_LABEL);
		Ui.type(connectionPage.getControl(), MessageBundle.getMessage(70), "shop");
		Ui.type(connectionPage.getControl(), MessageBundle.getMessage(71), Db.USER);
		Ui.type(connectionPage.getControl(), MessageBundle.getMessage(72), Db.PASSWORD);
		Ui.type(connectionPage.getControl(), MessageBundle.getMessage(74), Db.URL);
		Ui.type(tablePage.getControl(), MessageBundle.getMessage(1945), "shop");
		// Checking each page first makes a failure name the page and its error message, instead of
		// only "finish".
		for (IWizardPage p : wizard.getPages()) {
			if (!p.isPageComplete()) {
				throw new AssertionError(p.getName() + ": " + p.getErrorMessage());
			}
		}
		if (!wizard.performFinish()) {
			throw new AssertionError("finish");
		}
		shell.dispose();
	}

	/**
	 * The tree shows project, folder, connection, schema, its tables and view, a table's primary key, columns, foreign
	 * key and indexes in the sorter's order, and a connection the wizard adds to the plug-in's data root; a double
	 * click on the schema folds it and opens its file in an editor.
	 */
	public static void showsConnectionTree() throws Exception {
		DatabaseExplorer view = explorer();
		IWorkbenchPage page = Ui.page();
		ConnectionWizardScenario.run();
		Ui.sync(() -> {
			String pk = MessageBundle.getMessage(770);
			// containsAll rather than equals, because the shared workspace may hold other
			// top-level items.
			assertTrue(texts(view.getViewer().getTree().getItems()).containsAll(
					Arrays.asList(MessageBundle.getMessage(60), MessageBundle.getMessage(444), "shop")));
			// The path repeats "shop" for the project, the connection and the schema, which all
			// carry that name. Children follow the sorter: the tables, then the view, then an item
			// labelled shop.
			assertEquals(Arrays.asList("customer", "orders", "big_orders", "shop"),
					texts(item("shop", "db", "shop", "shop").getItems()));
			// The primary key node comes first, then the columns in table order, then the foreign
			// key, then the indexes.
			assertEquals(Arrays.asList(pk, "id", "customer_id", "total", "placed", "orders_customer_id_fkey", "orders_pkey",
					"orders_placed"), texts(item("shop", "db", "shop", "shop", "orders").getItems()));
			assertEquals(Arrays.asList("id"), texts(item("shop", "db", "shop", "shop", "orders", pk).getItems()));
			assertEquals(Arrays.asList("customer_id"),
					texts(item("shop", "db", "shop", "shop", "orders", "orders_customer_id_fkey", "orders").getItems()));
			assertEquals(Arrays.asList("placed"), texts(item("shop", "db", "shop", "shop", "orders", "orders_placed").getItems()));
			assertNotNull(find(MessageBundle.getMessage(60), "shop", "shop", "customer"));

			TreeItem schema = item("shop", "db", "shop", "shop");
			// The viewer's selection is set as well, as a real double click would leave it.
			view.getViewer().setSelection(new StructuredSelection(schema.getData()));
			Event click = new Event();
			click.item = schema;
			// SWT.DefaultSelection is the event a double click sends to a tree.
			view.getViewer().getTree().notifyListeners(SWT.DefaultSelection, click);
			// The item() calls above expanded the schema, so finding it collapsed shows that the
			// double click toggled it.
			assertFalse("double click folds the schema", schema.getExpanded());
			IEditorPart editor = page.getActiveEditor();
			assertNotNull("double click opens the schema", editor);
			assertEquals(((DatabaseSchema) schema.getData()).getFile2(), editor.getEditorInput().getAdapter(IFile.class));
			// Closed without saving, so the next scenario starts with no editor open.
			page.closeAllEditors(false);
			return null;
		});
	}

	/**
	 * A copied folder's connection appears in the tree and in the workspace model, with its schema bookmarked to it;
	 * changes of its model show in the tree; renamed, it is followed under its new name; deleted, it leaves both.
	 */
	public static void followsWorkspaceAndModel() throws Exception {
		// Called only for its side effect, since find needs the static explorer.
		explorer();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shop");
		IFolder copy = project.getFolder("db2");
		IFile connectionFile = copy.getFile("shop.dbconnection");
		IFile renamed = copy.getFile("copy.dbconnection");
		IPath schema = copy.getFile("shop.dbschema").getFullPath();
		Ui.sync(() -> {
			project.getFolder("db").copy(copy.getFullPath(), true, null);
			return null;
		});
		// The explorer learns of the copy through workspace change events, hence the wait. The
		// schema's bookmark must point to the copy's connection, not to the one in "db".
		Ui.waitUntil("the copied connection", () -> find("shop", "db2", "shop", "shop", "customer") != null
				&& WorkspaceDatabase.getInstance().getConnection(connectionFile.getFullPath()) != null
				&& connectionFile.getFullPath().equals(DatabaseBookmarks.getInstance().getTarget(schema)));

		DatabaseTable customer = Ui.sync(() -> (DatabaseTable) item("shop", "db2", "shop", "shop", "customer").getData());
		DatabaseColumn phone = new DatabaseColumn(customer, "phone");
		Ui.sync(() -> {
			customer.addChildren(phone);
			// Index 4 counts the primary key node (0), id, name and email (1 to 3), so the new
			// column comes right after the existing ones.
			assertEquals("phone", texts(find("shop", "db2", "shop", "shop", "customer").getItems()).get(4));
			customer.removeChildren(phone);
			assertFalse(texts(find("shop", "db2", "shop", "shop", "customer").getItems()).contains("phone"));
			customer.setName("client");
			return null;
		});
		// the workbench decorates a changed label before it shows it
		Ui.waitUntil("the renamed table", () -> find("shop", "db2", "shop", "shop", "client") != null);

		Ui.sync(() -> {
			connectionFile.move(renamed.getFullPath(), true, null);
			return null;
		});
		// After the move the old path must be gone from the model, the new one present, and the
		// bookmark must follow the file.
		Ui.waitUntil("the renamed connection", () -> find("shop", "db2", "copy") != null
				&& WorkspaceDatabase.getInstance().getConnection(connectionFile.getFullPath()) == null
				&& WorkspaceDatabase.getInstance().getConnection(renamed.getFullPath()) != null
				&& renamed.getFullPath().equals(DatabaseBookmarks.getInstance().getTarget(schema)));
		Ui.sync(() -> {
			renamed.delete(true, null);
			return null;
		});
		Ui.waitUntil("the deleted connection gone", () -> find("shop", "db2", "copy") == null
				&& WorkspaceDatabase.getInstance().getConnection(renamed.getFullPath()) == null);
		// The bookmark is checked only after the wait, once the connection has left the model.
		assertNull(DatabaseBookmarks.getInstance().getTarget(schema));
	}

	/**
	 * Refresh (F5) on the project shows a connection written outside the workbench, but not a connection file that does
	 * not load; taken out of the workspace model, the connection leaves the tree and the start-up job loads it again.
	 * (Refresh Database Connection and Index Database Connections: ReverseScenario.refreshAndIndex.)
	 */
	public static void refreshes() throws Exception {
		DatabaseExplorer view = explorer();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shop");
		IFolder db = project.getFolder("db3");
		// Written with java.nio, outside the workspace API, so the workbench does not know these
		// files until a refresh.
		java.nio.file.Path dir = Files.createDirectories(db.getLocation().toFile().toPath());
		for (String name : new String[] { "shop.dbconnection", "shop.dbschema", "shop.dtd" }) {
			Files.copy(project.getFolder("db").getFile(name).getLocation().toFile().toPath(), dir.resolve(name));
		}
		IFile connection = db.getFile("shop.dbconnection");
		IPath schema = db.getFile("shop.dbschema").getFullPath();
		Ui.sync(() -> {
			assertNull(find("shop", "db3"));
			// The project is selected so that the refresh covers it.
			view.getViewer().setSelection(new StructuredSelection(project));
			// F5: the workbench runs the Refresh handler the view set in its action bars
			view.getViewSite().getActionBars().getGlobalActionHandler(ActionFactory.REFRESH.getId()).run();
			return null;
		});
		Ui.waitUntil("the refreshed connection", () -> find("shop", "db3", "shop", "shop", "orders") != null);

		IFile broken = db.getFile("broken.dbconnection");
		Ui.sync(() -> {
			// Created through the workspace API with XML that stops after its first tag.
			broken.create(new java.io.ByteArrayInputStream("<connection".getBytes()), true, null);
			return null;
		});
		assertEquals("a file that does not load is not shown", Arrays.asList("shop"), Ui.sync(() -> {
			// Only the "shop" connection may be listed; the file that does not load gets no item.
			view.getViewer().refresh();
			return texts(item("shop", "db3").getItems());
		}));

		TreeItem folder = Ui.sync(() -> item("shop", "db3"));
		Ui.sync(() -> {
			// The model's removal updates the tree right away, so the count is checked without
			// waiting.
			WorkspaceDatabase.removeByPath(connection.getFullPath());
			assertEquals("the model's removal leaves the tree", 0, folder.getItemCount());
			return null;
		});
		StartupJob job = new StartupJob();
		job.schedule();
		// join blocks until the job has finished, so its result can be read at once.
		job.join();
		assertNotNull(WorkspaceDatabase.getInstance().getConnection(connection.getFullPath()));
	}

	/** The context menu of a schema offers Refresh and Properties; Properties opens the schema's property page. */
	public static void schemaProperties() throws Exception {
		DatabaseExplorer view = explorer();
		Ui.sync(() -> {
			Object schema = item("shop", "db", "shop", "shop").getData();
			view.getViewer().setSelection(new StructuredSelection(schema));
			MenuManager menu = new MenuManager();
			view.fillContextMenu2(menu);
			// Only action items are kept; other menu entries carry no IAction.
			List<IAction> actions = Arrays.stream(menu.getItems()).filter(i -> i instanceof ActionContributionItem)
					.map(i -> ((ActionContributionItem) i).getAction()).collect(Collectors.toList());
			assertTrue(actions.stream().anyMatch(a -> a instanceof RefreshAction && a.isEnabled()));
			PropertyDialogAction properties = (PropertyDialogAction) actions.stream()
					.filter(a -> a instanceof PropertyDialogAction).findFirst().get();
			assertTrue(properties.isApplicable());
			PreferenceDialog dialog = properties.createDialog();
			// Without this, open() would block the test until the dialog closed. The finally block
			// closes it even if an assertion fails.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// The property page node is found under the page class's name.
				IPreferenceNode node = dialog.getPreferenceManager().find(DatabaseSchemaPropertyPage.class.getName());
				assertNotNull("the schema's property page", node);
				dialog.getTreeViewer().setSelection(new StructuredSelection(node));
				assertTrue(dialog.getSelectedPage() instanceof DatabaseSchemaPropertyPage);
			} finally {
				dialog.close();
			}
			return null;
		});
	}

	/** The item of the last label, reached by expanding the items of the labels in turn; null if there is none. */
	static TreeItem find(String... labels) {
		TreeViewer viewer = explorer.getViewer();
		TreeItem[] items = viewer.getTree().getItems();
		TreeItem found = null;
		for (String label : labels) {
			// If several items share a label, the first one wins.
			found = Arrays.stream(items).filter(i -> label.equals(i.getText())).findFirst().orElse(null);
			if (found == null) {
				return null;
			}
			// Each found item is expanded so its children exist before the next label is looked
			// up.
			viewer.setExpandedState(found.getData(), true);
			items = found.getItems();
		}
		return found;
	}

	static TreeItem item(String... labels) {
		TreeItem item = find(labels);
		assertNotNull(Arrays.toString(labels) + " shown", item);
		return item;
	}

	static List<String> texts(TreeItem[] items) {
		return Arrays.stream(items).map(TreeItem::getText).collect(Collectors.toList());
	}
}
