package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.uml.DatabaseDiagramEditor;
import com.obvelin.uml.database.AggregateSelectionDialog;
import com.obvelin.uml.database.ConnectionDialog;
import com.obvelin.uml.database.DatabaseDiagramOptionsDialog;
import com.obvelin.uml.database.DatabaseSchemaDialog;
import com.obvelin.uml.database.DdlGenerator;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UiMessages;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.NotepadEditModel;
import com.obvelin.uml.ui.editors.editmodel.ResourceLinkEditModel;

/**
 * The tools, menus and dialogs of the database diagram editor, right behind its licence checks (as
 * EditorScenario opens it): each change is saved and found again in the schema file or the diagram file.
 */
public class DiagramToolsScenario {

	/**
	 * The connection tool drawn from customer to orders opens the foreign key's dialog, whose OK makes the key
	 * (its wire drawn); the resource link tool clicked on the diagram makes a note, typed into in place; a file
	 * dropped on the diagram gets a link. Save writes the key into the schema file, the note and the link into the
	 * diagram file, where the reopened editor shows them.
	 */
	public static void foreignKeyNoteAndLink(String screenshots) throws Exception {
		IFile file = DiagramScenario.diagram("dt1");
		DatabaseDiagramEditor editor = EditorScenario.open(file);
		EditorScenario.behind(editor);

		// the connection tool: a click on customer, then one on orders, as the user does
		Ui.sync(() -> {
			tool(editor, MessageBundle.getString(777));
			click(editor, center(EditorScenario.table(editor, "customer")));
			return null;
		});
		Point target = Ui.sync(() -> center(EditorScenario.table(editor, "orders")));
		// This click opens the key dialog, and opening it does not return until the dialog closes,
		// so the click is posted instead of run inside sync; dialog() then waits for the dialog to
		// show.
		Display.getDefault().asyncExec(() -> click(editor, target));
		ConnectionDialog keyDialog = dialog(ConnectionDialog.class);
		Ui.sync(() -> {
			Shell shell = keyDialog.getShell();
			Ui.type(shell, UiMessages.getMessage(532), "customer_orders");
			Ui.choose(shell, "id", "id");
			ok(keyDialog);
			return null;
		});
		// JFace sets a window's shell to null on close, which marks the dialog as gone.
		Ui.waitUntil("key dialog closed", () -> keyDialog.getShell() == null);
		Ui.sync(() -> {
			assertEquals(Window.OK, keyDialog.getReturnCode());
			DatabaseForeign key = DatabaseForeign.getDatabaseForeign(schemaTable(editor, "customer").getForeignKeys(),
					"customer_orders");
			assertNotNull("key made", key);
			EditorScenario.validate(editor);
			GraphicalEditPart customer = EditorScenario.table(editor, "customer");
			assertEquals(1, customer.getSourceConnections().size());
			assertSame(EditorScenario.table(editor, "orders"),
					((ConnectionEditPart) customer.getSourceConnections().get(0)).getTarget());
			return null;
		});

		// the resource link tool, clicked on the diagram below the tables: a note, its text typed in place
		IFile schema = DdlGenerator.forModel(editor.getDiagramModel()).getSchema().getFile2();
		Point below = Ui.sync(() -> {
			tool(editor, MessageBundle.getString(294));
			Rectangle customer = bounds(EditorScenario.table(editor, "customer"));
			// The note is placed 20 pixels below the lower of the two tables, so the click lands
			// on empty canvas and not on a table.
			Point at = new Point(customer.x, Math.max(customer.bottom(), bounds(EditorScenario.table(editor, "orders"))
					.bottom()) + 20);
			click(editor, at);
			// At this point the new note is the only note on the diagram.
			GraphicalEditPart note = notes(editor).get(0);
			note.performRequest(new Request(RequestConstants.REQ_OPEN));
			Text text = find(editor.getGraphicalViewer().getControl(), Text.class);
			assertNotNull("note's editor in place", text);
			text.setText("checked by audit");
			// The check below relies on focus loss committing the in-place text to the model.
			text.notifyListeners(SWT.FocusOut, new Event());
			assertEquals("checked by audit", ((NotepadEditModel) note.getModel()).getName());
			return at;
		});

		// the schema file dragged from the Project Explorer and dropped right of the note: a link to it
		Ui.sync(() -> {
			drop(editor, schema, below.getTranslated(200, 0));
			EditorScenario.validate(editor);
			List<GraphicalEditPart> notes = notes(editor);
			assertEquals(2, notes.size());
			ResourceLinkEditModel link = (ResourceLinkEditModel) notes.get(1).getModel();
			assertEquals(schema.getName(), link.getName());
			assertEquals(schema.getFullPath().toString(), link.getPath());
			// The point 210,10 from the note lies 10,10 inside the drop point at 200,0, so the
			// link is drawn where the file was dropped.
			assertTrue(bounds(notes.get(1)).contains(below.getTranslated(210, 10)));
			return null;
		});
		// Painting is given time to finish before the screenshot.
		Ui.settle(300);
		Ui.sync(() -> {
			Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-tools-key-note-link.png");
			return editor.getSite().getPage().saveEditor(editor, false);
		});
		String text = ReverseScenario.text(schema);
		assertTrue(text, text.contains("\"customer_orders\""));
		String diagram = ReverseScenario.text(file);
		assertTrue(diagram, diagram.contains("checked by audit") && diagram.contains("path=" + schema.getFullPath()));
		DatabaseDiagramEditor reopened = EditorScenario.open(file);
		EditorScenario.behind(reopened);
		Ui.sync(() -> {
			EditorScenario.validate(reopened);
			assertEquals(1, EditorScenario.table(reopened, "customer").getSourceConnections().size());
			List<GraphicalEditPart> notes = notes(reopened);
			assertEquals("checked by audit", ((NotepadEditModel) notes.get(0).getModel()).getName());
			assertEquals(schema.getFullPath().toString(), ((ResourceLinkEditModel) notes.get(1).getModel()).getPath());
			return null;
		});
	}

	/**
	 * The context menu on a diagram: Refresh from database after a column was added in PostgreSQL shows it, the
	 * diagram to save; with the diagram's changes unsaved, it asks first (Cancel leaves a dropped column drawn, OK
	 * takes it off); the Diagram submenu's layout, after a table was moved with the mouse, moves the tables clear
	 * of each other, its options dialog hides the tables' columns for the diagram; the
	 * schema properties dialog gives the schema a package. Save writes the column and the package into the schema
	 * file, the places and the option into the diagram file, where the reopened editor finds them.
	 */
	public static void refreshLayoutAndProperties(String screenshots) throws Exception {
		IFile file = DiagramScenario.diagram("dt2");
		DatabaseDiagramEditor editor = EditorScenario.open(file);
		EditorScenario.behind(editor);
		IFile schema = DdlGenerator.forModel(editor.getDiagramModel()).getSchema().getFile2();

		// The column is added behind the open diagram, so only Refresh from database can show it.
		Db.execute("ALTER TABLE customer ADD COLUMN phone VARCHAR(20)");
		menu(editor, UiMessages.getMessage(428));
		// the new column drawn after the table's other columns
		Ui.waitUntil("phone shown", () -> rows(EditorScenario.table(editor, "customer")).contains("phone"));
		// Only the first four rows are compared, because keys and indexes follow the columns.
		assertEquals(Arrays.asList("id", "name", "email", "phone"),
				Ui.sync(() -> rows(EditorScenario.table(editor, "customer")).subList(0, 4)));
		assertTrue("refreshed diagram to save", Ui.sync(editor::isDirty));

		Point[] before = Ui.sync(() -> {
			// The move is undone and then redone to show that undo takes back only the move, not
			// the refresh; the locations are read after the redo.
			EditorScenario.move(editor, EditorScenario.table(editor, "customer"), new Point(0, 30));
			editor.getEditDomain().getCommandStack().undo();
			assertTrue("refresh still to save", editor.isDirty());
			editor.getEditDomain().getCommandStack().redo();
			return new Point[] { location(editor, "customer"), location(editor, "orders") };
		});
		Db.execute("ALTER TABLE customer DROP COLUMN email");
		// Cancel comes first and must leave email drawn, which the next pass checks; only the OK
		// pass lets the refresh take it off.
		for (String answer : new String[] { IDialogConstants.CANCEL_LABEL, IDialogConstants.OK_LABEL }) {
			assertTrue(Ui.sync(() -> rows(EditorScenario.table(editor, "customer")).contains("email")));
			menu(editor, UiMessages.getMessage(428));
			MessageDialog confirm = dialog(MessageDialog.class);
			Ui.sync(() -> {
				Ui.click(confirm.getShell(), answer);
				return null;
			});
			Ui.waitUntil("refresh answered", () -> confirm.getShell() == null);
		}
		Ui.waitUntil("email gone", () -> !rows(EditorScenario.table(editor, "customer")).contains("email"));
		menu(editor, MessageBundle.getMessage(833), MessageBundle.getMessage(12));
		// The layout runs posted, so the test waits until orders has left its place from before.
		Ui.waitUntil("tables laid out", () -> !before[1].equals(location(editor, "orders")));
		Point[] laidOut = Ui.sync(() -> {
			EditorScenario.validate(editor);
			Rectangle customer = bounds(EditorScenario.table(editor, "customer"));
			Rectangle orders = bounds(EditorScenario.table(editor, "orders"));
			// the table a key refers to goes first, clear of the key's cardinalities
			assertTrue(customer.right() < orders.x);
			List<?> ends = ((GraphicalEditPart) EditorScenario.table(editor, "orders").getSourceConnections().get(0))
					.getChildren();
			// The wire's first two children are its ends' labels; the layout must keep them apart.
			assertFalse(bounds((GraphicalEditPart) ends.get(0)).intersects(bounds((GraphicalEditPart) ends.get(1))));
			return new Point[] { location(editor, "customer"), location(editor, "orders") };
		});
		assertFalse(Arrays.equals(before, laidOut));

		menu(editor, MessageBundle.getMessage(833), MessageBundle.getMessage(1585));
		DatabaseDiagramOptionsDialog options = dialog(DatabaseDiagramOptionsDialog.class);
		Ui.sync(() -> {
			// the tables' columns: hidden
			for (int i = 0; i < 3; i++) {
				options.updateNoActionGroup.getSelectionButton(i).setSelection(i == 1);
				options.updateNoActionGroup.getSelectionButton(i).notifyListeners(SWT.Selection, new Event());
			}
			ok(options);
			return null;
		});
		Ui.waitUntil("options closed", () -> options.getShell() == null);

		menu(editor, UiMessages.getMessage(543));
		DatabaseSchemaDialog properties = dialog(DatabaseSchemaDialog.class);
		Ui.sync(() -> {
			Ui.type(properties.getShell(), MessageBundle.getMessage(1037), "com.shop");
			ok(properties);
			return null;
		});
		Ui.waitUntil("properties closed", () -> properties.getShell() == null);
		Ui.settle(300);
		Ui.sync(() -> {
			assertEquals("com.shop", DdlGenerator.forModel(editor.getDiagramModel()).getSchema().getPackage());
			assertEquals(Boolean.FALSE, ((DatabaseDiagramEditModel) editor.getDiagramModel()).getShowNames());
			Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-tools-refresh-layout.png");
			return editor.getSite().getPage().saveEditor(editor, false);
		});
		String text = ReverseScenario.text(schema);
		assertTrue(text, text.contains("\"phone\"") && text.contains("package=\"com.shop\""));
		String diagram = ReverseScenario.text(file);
		assertTrue(diagram, diagram.contains("showNames=false")
				&& diagram.contains("location=" + laidOut[1].x + "," + laidOut[1].y));

		DatabaseDiagramEditor reopened = EditorScenario.open(file);
		EditorScenario.behind(reopened);
		Ui.sync(() -> {
			EditorScenario.validate(reopened);
			assertTrue(rows(EditorScenario.table(reopened, "customer")).contains("phone"));
			assertEquals(laidOut[1], location(reopened, "orders"));
			assertEquals(Boolean.FALSE, ((DatabaseDiagramEditModel) reopened.getDiagramModel()).getShowNames());
			assertEquals("com.shop", DdlGenerator.forModel(reopened.getDiagramModel()).getSchema().getPackage());
			return null;
		});
	}

	/**
	 * Tables made in PostgreSQL after the diagram, read by Refresh from database, put on the open diagram: one
	 * chosen in the import at the cursor, one with the entry of customer's unlinked foreign keys its key to customer
	 * has; each is drawn straight away with its columns and key, the latter with its key's wire to customer.
	 */
	public static void tablesAddedToOpenDiagram(String screenshots) throws Exception {
		DatabaseDiagramEditor editor = EditorScenario.open(DiagramScenario.diagram("dt3"));
		EditorScenario.behind(editor);
		// supplier has no key, so only the import reaches it; payment's key to customer makes it
		// an entry of customer's unlinked keys.
		Db.execute("CREATE TABLE supplier (id INTEGER PRIMARY KEY, name VARCHAR(20))",
				"CREATE TABLE payment (id INTEGER PRIMARY KEY, customer_id INTEGER REFERENCES customer (id))");
		menu(editor, UiMessages.getMessage(428));

		Ui.sync(() -> {
			Control canvas = editor.getGraphicalViewer().getControl();
			// The cursor is put at canvas point 700,40, converted to display coordinates, because
			// the import places the table at the cursor.
			canvas.getDisplay().setCursorLocation(canvas.toDisplay(700, 40));
			return null;
		});
		menu(editor, UiMessages.getMessage(285));
		AggregateSelectionDialog tables = dialog(AggregateSelectionDialog.class);
		Ui.sync(() -> {
			// Only supplier is checked; payment is left for the foreign key entry below.
			for (TableItem item : find(tables.getShell(), Table.class).getItems()) {
				if (item.getText().equals("supplier")) {
					item.setChecked(true);
				}
			}
			ok(tables);
			return null;
		});
		Ui.waitUntil("supplier drawn", () -> drawn(editor, "supplier"));
		List<String> supplier = Ui.sync(() -> rows(EditorScenario.table(editor, "supplier")));
		assertTrue(supplier.toString(), supplier.containsAll(Arrays.asList("id", "name")));

		Ui.sync(() -> {
			// customer must be selected for the context menu to list its unlinked keys.
			editor.getGraphicalViewer().select(EditorScenario.table(editor, "customer"));
			return null;
		});
		menu(editor, MessageBundle.getString(207), "<- payment");
		Ui.waitUntil("payment drawn", () -> drawn(editor, "payment"));
		Ui.sync(() -> {
			EditorScenario.validate(editor);
			GraphicalEditPart payment = EditorScenario.table(editor, "payment");
			assertTrue(rows(payment).toString(), rows(payment).containsAll(Arrays.asList("id", "customer_id")));
			assertEquals(1, payment.getSourceConnections().size());
			assertSame(EditorScenario.table(editor, "customer"),
					((ConnectionEditPart) payment.getSourceConnections().get(0)).getTarget());
			Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-tools-tables-added.png");
			// The editor is closed without saving.
			return editor.getSite().getPage().closeEditor(editor, false);
		});
	}

	/** Tells whether the table is drawn on the diagram. */
	private static boolean drawn(DatabaseDiagramEditor editor, String table) throws Exception {
		return Ui.sync(() -> {
			try {
				// table() fails with an AssertionError while the table is not drawn; that is
				// turned into false so that waitUntil keeps polling.
				EditorScenario.table(editor, table);
				return true;
			} catch (AssertionError e) {
				return false;
			}
		});
	}

	/** The names of the rows (columns, keys, indexes) the table's part shows, top down. */
	private static List<String> rows(GraphicalEditPart table) {
		List<String> names = new ArrayList<>();
		for (Object child : table.getChildren()) {
			names.add(((GraphicalEditModel) ((EditPart) child).getModel()).getName());
		}
		return names;
	}

	/** Where the table is placed on the diagram. */
	private static Point location(DatabaseDiagramEditor editor, String table) {
		return ((GraphicalEditModel) EditorScenario.table(editor, table).getModel()).getLocation();
	}

	/**
	 * Opens the viewer's context menu, as a right click does, and chooses the entry along the path of labels
	 * (submenus first), as the mouse does; a dialog the entry opens stays open.
	 */
	private static void menu(DatabaseDiagramEditor editor, String... path) throws Exception {
		Ui.sync(() -> {
			Menu menu = editor.getGraphicalViewer().getControl().getMenu();
			// There is no bound: the loop ends by returning at the last label or by failing on a
			// label that is missing.
			for (int i = 0;; i++) {
				// Each menu level is sent Show first, so that menus filled only when shown have
				// their items.
				menu.notifyListeners(SWT.Show, new Event());
				MenuItem found = null;
				for (MenuItem item : menu.getItems()) {
					// When labels repeat, the last matching item is chosen.
					if (path[i].equals(item.getText())) {
						found = item;
					}
				}
				assertNotNull(path[i] + " in the menu", found);
				if (i == path.length - 1) {
					MenuItem entry = found;
					// The selection is posted, so a dialog it opens does not block this sync call;
					// the settle after it lets the entry start.
					Display.getCurrent().asyncExec(() -> entry.notifyListeners(SWT.Selection, new Event()));
					return null;
				}
				menu = found.getMenu();
			}
		});
		Ui.settle(200);
	}

	/** The table the schema of the editor's diagram holds under the name. */
	private static DatabaseTable schemaTable(DatabaseDiagramEditor editor, String name) {
		return DatabaseTable.getDatabaseTable(DdlGenerator.forModel(editor.getDiagramModel()).getSchema().getTables(),
				name);
	}

	/** The parts of the diagram's notes (a link to a file among them), in drawing order. */
	private static List<GraphicalEditPart> notes(DatabaseDiagramEditor editor) {
		List<GraphicalEditPart> notes = new ArrayList<>();
		for (Object part : editor.getGraphicalViewer().getContents().getChildren()) {
			if (((EditPart) part).getModel() instanceof NotepadEditModel) {
				notes.add((GraphicalEditPart) part);
			}
		}
		return notes;
	}

	/**
	 * Drops the file on the viewer's canvas at the point, as a drag from the Project Explorer does: the drop
	 * target's events, the file the selection the drag carries.
	 */
	private static void drop(DatabaseDiagramEditor editor, IFile file, Point at) throws Exception {
		Control canvas = editor.getGraphicalViewer().getControl();
		DropTarget target = (DropTarget) canvas.getData(DND.DROP_TARGET_KEY);
		LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(file));
		// The drop offers the transfer's first supported type, both as the chosen type and as the
		// only one on offer.
		TransferData type = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		org.eclipse.swt.graphics.Point screen = canvas.toDisplay(at.x, at.y);
		// The drop target's listeners are sent SWT's own DND event type, which is built here by
		// reflection.
		Constructor<?> make = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		make.setAccessible(true);
		// The events go in the order of a real drop: enter, over, accept, drop.
		for (int kind : new int[] { DND.DragEnter, DND.DragOver, DND.DropAccept, DND.Drop }) {
			Event event = (Event) make.newInstance();
			event.widget = target;
			// Drop events carry display coordinates, unlike click(), which uses the canvas's own.
			event.x = screen.x;
			event.y = screen.y;
			event.detail = DND.DROP_COPY;
			// The fields are set again on each new event, so every event carries the type and the
			// allowed operations.
			Map<String, Object> fields = Map.of("dataType", type, "dataTypes", new TransferData[] { type }, "operations",
					DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				Field f = event.getClass().getField(field.getKey());
				f.setAccessible(true);
				f.set(event, field.getValue());
			}
			target.notifyListeners(kind, event);
		}
	}

	/** Where the part is drawn on the viewer's canvas. */
	private static Rectangle bounds(GraphicalEditPart part) {
		// translateToAbsolute changes the rectangle in place, so a copy keeps the figure's own
		// bounds unchanged.
		Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return bounds;
	}

	/** Presses the button of the editor's tool bar that shows the tooltip: its tool becomes the active one. */
	private static void tool(DatabaseDiagramEditor editor, String tooltip) {
		ToolBar bar = find(editor.getGraphicalViewer().getControl().getParent(), ToolBar.class);
		for (ToolItem item : bar.getItems()) {
			if (tooltip.equals(item.getToolTipText())) {
				item.setSelection(true);
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		// A tooltip that matches no tool fails the test here rather than leaving the previous tool
		// active.
		throw new AssertionError("no tool " + tooltip);
	}

	/** Where the part is drawn on the viewer's canvas: its middle. */
	private static Point center(GraphicalEditPart part) {
		return bounds(part).getCenter();
	}

	/** The mouse moved to the point of the viewer's canvas and clicked there. */
	private static void click(DatabaseDiagramEditor editor, Point at) {
		Control canvas = editor.getGraphicalViewer().getControl();
		for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.x = at.x;
			event.y = at.y;
			// A move carries no button, while the press and release carry button 1.
			event.button = type == SWT.MouseMove ? 0 : 1;
			event.count = 1;
			// On release the state still shows button 1 held, as SWT reports for a real mouse up.
			event.stateMask = type == SWT.MouseUp ? SWT.BUTTON1 : 0;
			canvas.notifyListeners(type, event);
		}
	}

	/** Waits for the dialog of the type to be open. */
	@SuppressWarnings("unchecked")
	private static <D extends Window> D dialog(Class<D> type) throws Exception {
		Ui.waitUntil(type.getSimpleName(), () -> open(type) != null);
		return (D) Ui.sync(() -> open(type));
	}

	private static Window open(Class<?> type) {
		for (Shell shell : Display.getCurrent().getShells()) {
			// A JFace window stores itself as its shell's data; only a visible shell counts, so a
			// dialog being closed is skipped.
			if (type.isInstance(shell.getData()) && shell.isVisible()) {
				return (Window) shell.getData();
			}
		}
		return null;
	}

	/** Presses the dialog's OK button. */
	private static void ok(Window dialog) throws Exception {
		Map<Integer, Button> buttons = Behind.get(dialog, "buttons");
		Button ok = buttons.get(IDialogConstants.OK_ID);
		// A disabled OK fails the test instead of being pressed, because the event alone would
		// press it anyway.
		assertTrue("OK enabled", ok.isEnabled());
		ok.notifyListeners(SWT.Selection, new Event());
	}

	/** The first control of the type under the control. */
	@SuppressWarnings("unchecked")
	private static <C extends Control> C find(Control control, Class<C> type) {
		// The search is depth first and the control itself is checked first; null means no control
		// of the type was found.
		if (type.isInstance(control)) {
			return (C) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				C found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
