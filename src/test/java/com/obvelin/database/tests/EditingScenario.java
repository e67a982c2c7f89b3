package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.uml.DatabaseDiagramEditor;
import com.obvelin.uml.database.ClassifierPreferenceAction;
import com.obvelin.uml.database.ColumnMappingDialog;
import com.obvelin.uml.database.ColumnPickerDialog;
import com.obvelin.uml.database.ForeignKeyDialog;
import com.obvelin.uml.database.IndexSelectionDialog;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.PrimaryKeyEditDialog;
import com.obvelin.uml.database.TableEditDialog;
import com.obvelin.uml.database.TableEditDialog2;
import com.obvelin.uml.database.TableSelectionDialog;
import com.obvelin.uml.database.UiMessages;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Editing a schema in the database diagram editor, behind its licence checks (EditorScenario.behind), as the user
 * does: the entries of the editor's context menu (the diagram's palette, a table's bar, delete, undo and redo) and
 * the dialogs they open, typed into and confirmed with their own buttons; Save writes the schema file, which is read
 * again.
 */
public class EditingScenario {

	/**
	 * The palette's table entry, chosen where the diagram is empty, opens the table dialog: an empty name is refused
	 * (OK off, the page's error shown); a name and two columns made with the column dialog, one of them edited again,
	 * make the table, drawn where the menu was opened, which Undo takes off and Redo puts back. Its bar adds a column
	 * (column dialog), sets its primary key (key dialog: the key column marked), whose settings the menu of the key
	 * opens (the key's settings dialog), and adds an index (index dialog); a
	 * double click on a column edits it. Saved, the schema file holds the table with all of it, and the reopened
	 * editor draws it.
	 */
	public static void createTable(String screenshots) throws Exception {
		noErrors(() -> {
			IFile file = DiagramScenario.diagram("et1");
			DatabaseDiagramEditor editor = EditorScenario.open(file);
			EditorScenario.behind(editor);

			choose(editor, new Point(640, 40), MessageBundle.getMessage(539));
			TableEditDialog2 table = dialog(TableEditDialog2.class);
			Ui.sync(() -> {
				Ui.type(table.getShell(), MessageBundle.getMessage(101), "x");
				Ui.type(table.getShell(), MessageBundle.getMessage(101), "");
				assertFalse(button(table, IDialogConstants.OK_ID).isEnabled());
				assertEquals(MessageBundle.getMessage(1140), table.getMessage());
				Ui.type(table.getShell(), MessageBundle.getMessage(101), "invoice");
				return null;
			});
			Composite columns = tab(table, 4);
			column(() -> Ui.click(columns, MessageBundle.getMessage(343)), "id", "INTEGER");
			column(() -> Ui.click(columns, MessageBundle.getMessage(343)), "amount", "VARCHAR");
			Ui.sync(() -> select(columns, "amount"));
			column(() -> Ui.click(columns, UiMessages.getMessage(303)), "total", "NUMERIC");
			Ui.sync(() -> {
				Ui.screenshot(table.getShell(), screenshots, "table-dialog.png");
				return null;
			});
			ok(table);

			choose(editor, new Point(5, 5), ActionFactory.UNDO.getId());
			Ui.waitUntil("table taken off", () -> !tables(editor).contains("invoice"));
			choose(editor, new Point(5, 5), ActionFactory.REDO.getId());
			Ui.waitUntil("table put back", () -> tables(editor).contains("invoice"));
			GraphicalEditPart invoice = EditorScenario.table(editor, "invoice");
			Point at = Ui.sync(() -> {
				assertEquals(List.of("customer", "orders", "invoice"), tables(editor));
				assertEquals(new Point(640, 40), ((TableEditModel) invoice.getModel()).getLocation());
				assertEquals(List.of("id", "total"), ((TableEditModel) invoice.getModel()).getColumnNames());
				assertTrue(editor.isDirty());
				editor.getGraphicalViewer().select(invoice);
				return invoice.getFigure().getBounds().getTopRight().translate(-5, 5);
			});
			choose(editor, at, UiMessages.getMessage(558));
			column(null, "note", "VARCHAR", "12");
			choose(editor, at, UiMessages.getMessage(559));
			ColumnMappingDialog key = dialog(ColumnMappingDialog.class);
			pick(() -> Ui.click(key.getShell(), UiMessages.getMessage(376)), "id");
			ok(key);
			// the key's settings, from the menu of the key selected
			Point keyAt = Ui.sync(() -> {
				GraphicalEditPart pk = (GraphicalEditPart) EditorScenario.rows(invoice, PrimaryKeyEditModel.class).get(0);
				editor.getGraphicalViewer().select(pk);
				editor.selectionChanged(editor, editor.getGraphicalViewer().getSelection());
				return pk.getFigure().getBounds().getCenter();
			});
			choose(editor, keyAt, ClassifierPreferenceAction.PREFERENCE_ID);
			PrimaryKeyEditDialog settings = dialog(PrimaryKeyEditDialog.class);
			Ui.sync(() -> {
				Ui.click(settings.getShell(), MessageBundle.getString(298));
				Ui.click(settings.getShell(), MessageBundle.getString(296));
				return null;
			});
			ok(settings);
			Ui.sync(() -> {
				EditPart pk = EditorScenario.rows(invoice, PrimaryKeyEditModel.class).get(0);
				assertEquals(Boolean.TRUE, ((PrimaryKeyEditModel) pk.getModel()).getState());
				editor.getGraphicalViewer().select(invoice);
				return null;
			});
			choose(editor, at, UiMessages.getMessage(561));
			TitleAreaDialog index = dialog(TitleAreaDialog.class);
			Ui.sync(() -> {
				Ui.type(index.getShell(), MessageBundle.getMessage(346), "invoice_total");
				return null;
			});
			pick(() -> Ui.click(index.getShell(), MessageBundle.getMessage(343)), "total");
			ok(index);
			// the table's settings from its menu: its indexes hidden, its other options kept
			Ui.sync(() -> {
				assertTrue(((TableEditModel) invoice.getModel()).getChildren().stream().anyMatch(IndexEditModel.class::isInstance));
				editor.getGraphicalViewer().select(invoice);
				editor.selectionChanged(editor, editor.getGraphicalViewer().getSelection());
				return null;
			});
			choose(editor, at, ClassifierPreferenceAction.PREFERENCE_ID);
			TableSelectionDialog display = dialog(TableSelectionDialog.class);
			Ui.sync(() -> {
				List<Button> indexes = radios(display.getShell(), UiMessages.getMessage(289));
				for (int i = 0; i < 3; i++) { // "no" chosen: the radios tell the group each change
					indexes.get(i).setSelection(i == 1);
					indexes.get(i).notifyListeners(SWT.Selection, new Event());
				}
				Ui.screenshot(display.getShell(), screenshots, "table-settings.png");
				return null;
			});
			ok(display);
			Ui.sync(() -> {
				TableEditModel model = (TableEditModel) invoice.getModel();
				assertEquals(Boolean.FALSE, model.getShowIndexes());
				assertEquals(null, model.getShowTypes());
				assertTrue(model.getChildren().stream().noneMatch(IndexEditModel.class::isInstance));
				return null;
			});
			// a double click on the column: its dialog shows its type and size, and refuses a name the table has
			Display.getDefault().asyncExec(
					() -> column(invoice, "note").performRequest(new Request(RequestConstants.REQ_OPEN)));
			TableEditDialog edit = dialog(TableEditDialog.class);
			Ui.sync(() -> {
				assertEquals("VARCHAR", ((Combo) Ui.field(edit.getShell(), MessageBundle.getMessage(311))).getText());
				assertEquals("12", ((Text) Ui.field(edit.getShell(), MessageBundle.getMessage(312))).getText());
				Ui.type(edit.getShell(), MessageBundle.getMessage(308), "total");
				assertFalse(button(edit, IDialogConstants.OK_ID).isEnabled());
				return null;
			});
			column(null, "memo", "VARCHAR");

			Ui.settle(300);
			Ui.sync(() -> {
				assertTrue("key mark", ((IFigure) column(invoice, "id").getFigure().getChildren().get(0)).isVisible());
				Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor-new-table.png");
				editor.getSite().getPage().saveEditor(editor, false);
				return null;
			});
			String schema = reread(file);
			assertTrue(schema, schema.endsWith(
					"invoice: id INTEGER total NUMERIC(8) memo VARCHAR(12) | pk id1 | index invoice_total total1A\n"));
			DatabaseDiagramEditor reopened = EditorScenario.open(file);
			EditorScenario.behind(reopened);
			Ui.sync(() -> {
				GraphicalEditPart shown = EditorScenario.table(reopened, "invoice");
				assertEquals(new Point(640, 40), shown.getFigure().getBounds().getLocation());
				assertEquals(List.of("id", "total", "memo"), ((TableEditModel) shown.getModel()).getColumnNames());
				return null;
			});
		});
	}

	/**
	 * Delete on the context menu of a column, a table and the wire of its foreign key selected in that order (a table
	 * a foreign key joins is not deleted), confirmed, takes them off the diagram and the schema; Undo puts them back, the column
	 * among the columns, Redo takes them off again. Saved, the schema file and the reopened editor have none of them;
	 * there a primary key deleted and put back with Undo is drawn once.
	 */
	public static void deleteUndoRedo(String screenshots) throws Exception {
		noErrors(() -> {
			IFile file = DiagramScenario.diagram("et3");
			DatabaseDiagramEditor editor = EditorScenario.open(file);
			EditorScenario.behind(editor);
			GraphicalEditPart customer = EditorScenario.table(editor, "customer");
			Point at = Ui.sync(() -> {
				GraphicalEditPart orders = EditorScenario.table(editor, "orders");
				editor.getGraphicalViewer().setSelection(new StructuredSelection(
						List.of(column(customer, "email"), orders, orders.getSourceConnections().get(0))));
				// the page tells the editor of the viewer's selection; it hooks a viewer made past the check only
				// when the part is made again
				editor.selectionChanged(editor, editor.getGraphicalViewer().getSelection());
				return customer.getFigure().getBounds().getTopLeft().translate(5, 5);
			});
			choose(editor, at, ActionFactory.DELETE.getId());
			ok(dialog(MessageDialog.class));
			Ui.settle(300);
			Ui.sync(() -> {
				assertEquals(List.of("customer"), tables(editor));
				assertEquals(List.of("id", "name"), ((TableEditModel) customer.getModel()).getColumnNames());
				assertTrue(customer.getTargetConnections().isEmpty());
				Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor-deleted.png");
				return null;
			});
			choose(editor, at, ActionFactory.UNDO.getId());
			Ui.settle(300);
			Ui.sync(() -> {
				Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor-undone.png");
				assertEquals(List.of("customer", "orders"), tables(editor));
				assertEquals(List.of("id", "name", "email"), ((TableEditModel) customer.getModel()).getColumnNames());
				assertTrue("columns drawn before the keys", column(customer, "email") == customer.getChildren().get(2));
				assertEquals(1, customer.getTargetConnections().size());
				return null;
			});
			choose(editor, at, ActionFactory.REDO.getId());
			Ui.sync(() -> {
				assertEquals(List.of("customer"), tables(editor));
				editor.getSite().getPage().saveEditor(editor, false);
				return null;
			});
			assertEquals("customer: id INTEGER required name VARCHAR(40) required | pk id1 | unique customer_pkey id1A\n",
					reread(file));
			DatabaseDiagramEditor reopened = EditorScenario.open(file);
			EditorScenario.behind(reopened);
			Ui.sync(() -> {
				assertEquals(List.of("customer"), tables(reopened));
				assertEquals(List.of("id", "name"),
						((TableEditModel) EditorScenario.table(reopened, "customer").getModel()).getColumnNames());
				return null;
			});

			// customer's primary key deleted, then Undo: the key is drawn once, with its column row
			GraphicalEditPart table = EditorScenario.table(reopened, "customer");
			Point keyAt = Ui.sync(() -> {
				GraphicalEditPart pk = (GraphicalEditPart) EditorScenario.rows(table, PrimaryKeyEditModel.class).get(0);
				reopened.getGraphicalViewer().select(pk);
				reopened.selectionChanged(reopened, reopened.getGraphicalViewer().getSelection());
				return pk.getFigure().getBounds().getCenter();
			});
			choose(reopened, keyAt, ActionFactory.DELETE.getId());
			ok(dialog(MessageDialog.class));
			Ui.waitUntil("key taken off", () -> EditorScenario.rows(table, PrimaryKeyEditModel.class).isEmpty());
			Ui.sync(() -> {
				reopened.selectionChanged(reopened, reopened.getGraphicalViewer().getSelection());
				return null;
			});
			choose(reopened, keyAt, ActionFactory.UNDO.getId());
			Ui.settle(300);
			Ui.sync(() -> {
				List<EditPart> keys = EditorScenario.rows(table, PrimaryKeyEditModel.class);
				assertEquals("primary keys drawn", 1, keys.size());
				assertEquals(1, keys.get(0).getChildren().size());
				return null;
			});
		});
	}

	/**
	 * The display settings of orders, its primary key, foreign key and index, each from the context menu of the part
	 * selected (its settings dialog, the option hidden): the table's columns go, and the key's, the foreign key's and
	 * the index's column rows, which the Diagram Editor preferences show; saved, the reopened diagram draws them so.
	 * The table's entries that take its key column rows off and put them back (at their place, the table's column
	 * order kept) are on, Undo and Redo go between.
	 */
	public static void displaySettings(String screenshots) throws Exception {
		noErrors(() -> {
			IFile file = DiagramScenario.diagram("et4");
			DatabaseDiagramEditor editor = EditorScenario.open(file);
			EditorScenario.behind(editor);
			GraphicalEditPart orders = EditorScenario.table(editor, "orders");
			Point at = Ui.sync(() -> {
				editor.getGraphicalViewer().select(orders);
				return orders.getFigure().getBounds().getTopLeft().translate(5, 5);
			});
			choose(editor, at, MessageBundle.getString(194));
			Ui.waitUntil("key column off", () -> !columns(orders).contains("id"));
			assertEquals(List.of("customer_id", "total", "placed"), Ui.sync(() -> columns(orders)));
			choose(editor, at, ActionFactory.UNDO.getId());
			Ui.waitUntil("key column back", () -> columns(orders).contains("id"));
			choose(editor, at, ActionFactory.REDO.getId());
			Ui.waitUntil("key column off again", () -> !columns(orders).contains("id"));
			choose(editor, at, MessageBundle.getString(196));
			Ui.waitUntil("key column put back", () -> columns(orders).contains("id"));
			assertEquals(List.of("id", "customer_id", "total", "placed"), Ui.sync(() -> columns(orders)));

			hide(editor, EditorScenario.rows(orders, PrimaryKeyEditModel.class).get(0), PrimaryKeyEditDialog.class,
					UiMessages.getMessage(380));
			hide(editor, EditorScenario.rows(orders, ForeignKeyEditModel.class).get(0), ForeignKeyDialog.class,
					UiMessages.getMessage(294));
			hide(editor, EditorScenario.rows(orders, IndexEditModel.class).get(0), IndexSelectionDialog.class,
					MessageBundle.getMessage(288));
			hide(editor, orders, TableSelectionDialog.class, UiMessages.getMessage(288));
			Ui.sync(() -> {
				assertEquals("rows of orders", List.of(0, 0, 0, 0), rowCounts(orders));
				Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor-display-settings.png");
				return editor.getSite().getPage().saveEditor(editor, false);
			});
			String schema = reread(file);
			assertTrue(schema, schema.contains("orders: id INTEGER required customer_id "));
			DatabaseDiagramEditor reopened = EditorScenario.open(file);
			EditorScenario.behind(reopened);
			Ui.sync(() -> {
				assertEquals("rows of orders reopened", List.of(0, 0, 0, 0),
						rowCounts(EditorScenario.table(reopened, "orders")));
				return null;
			});
		});
	}

	/** The column names the table shows, in their order. */
	private static List<String> columns(GraphicalEditPart table) {
		List<String> names = new ArrayList<>();
		for (EditPart column : EditorScenario.rows(table, ColumnEditModel.class)) {
			names.add(((ColumnEditModel) column.getModel()).getName());
		}
		return names;
	}

	/** The columns the table shows, then the column rows of its primary key, foreign key and index. */
	private static List<Integer> rowCounts(GraphicalEditPart table) {
		return List.of(columns(table).size(),
				EditorScenario.rows(table, PrimaryKeyEditModel.class).get(0).getChildren().size(),
				EditorScenario.rows(table, ForeignKeyEditModel.class).get(0).getChildren().size(),
				EditorScenario.rows(table, IndexEditModel.class).get(0).getChildren().size());
	}

	/**
	 * Selects the part, opens its settings from the context menu and chooses "hide" in the dialog's group with the
	 * title, then OK.
	 */
	private static void hide(DatabaseDiagramEditor editor, EditPart part, Class<? extends Dialog> type, String group)
			throws Exception {
		Point at = Ui.sync(() -> {
			editor.getGraphicalViewer().select(part);
			editor.selectionChanged(editor, editor.getGraphicalViewer().getSelection());
			return ((GraphicalEditPart) part).getFigure().getBounds().getCenter();
		});
		choose(editor, at, ClassifierPreferenceAction.PREFERENCE_ID);
		Dialog dialog = dialog(type);
		Ui.sync(() -> {
			List<Button> options = radios(dialog.getShell(), group);
			for (int i = 0; i < 3; i++) { // the radios tell the group each change
				options.get(i).setSelection(i == 1);
				options.get(i).notifyListeners(SWT.Selection, new Event());
			}
			return null;
		});
		ok(dialog);
	}

	/** The names of the tables drawn, in their order. */
	private static List<String> tables(DatabaseDiagramEditor editor) {
		List<String> names = new ArrayList<>();
		for (Object part : editor.getGraphicalViewer().getContents().getChildren()) {
			if (((EditPart) part).getModel() instanceof TableEditModel) {
				names.add(((TableEditModel) ((EditPart) part).getModel()).getName());
			}
		}
		return names;
	}

	/** The part of the column in the table's part. */
	/** The radio buttons of the dialog's group with the title, in their order. */
	private static List<Button> radios(Control control, String title) {
		if (control instanceof Group && title.equals(((Group) control).getText())) {
			List<Button> radios = new ArrayList<>();
			collect((Composite) control, radios);
			return radios;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				List<Button> found = radios(child, title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(Composite composite, List<Button> radios) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Button && (child.getStyle() & SWT.RADIO) != 0) {
				radios.add((Button) child);
			} else if (child instanceof Composite) {
				collect((Composite) child, radios);
			}
		}
	}

	private static GraphicalEditPart column(GraphicalEditPart table, String name) {
		for (Object part : table.getChildren()) {
			Object model = ((EditPart) part).getModel();
			if (model instanceof ColumnEditModel && name.equals(((ColumnEditModel) model).getName())) {
				return (GraphicalEditPart) part;
			}
		}
		throw new AssertionError("no part of column " + name);
	}

	/** Runs the job; the plug-in logs no error meanwhile (the Database Console would show it in red). */
	private static void noErrors(Job job) throws Exception {
		List<String> logged = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && "com.obvelin.database".equals(status.getPlugin())) {
				logged.add(status.getMessage());
			}
		};
		Platform.addLogListener(listener);
		try {
			job.run();
			assertEquals(List.of(), logged);
		} finally {
			Platform.removeLogListener(listener);
		}
	}

	private interface Job {
		void run() throws Exception;
	}

	/** The schema of the diagram's connection, read again from its files, as a digest. */
	private static String reread(IFile diagram) throws Exception {
		DatabaseSchema schema = FilesScenario.read(DiagramScenario.connectionOf(diagram).getLocation()).getSchema();
		assertTrue("schema file loads", Ui.sync(schema::load));
		return FilesScenario.digest(schema);
	}

	/**
	 * Opens the editor's context menu with the mouse at the place on the diagram, and chooses the entry (its text or
	 * its action's id): the click runs later on the UI thread, so that what it opens stays open.
	 */
	private static void choose(DatabaseDiagramEditor editor, Point at, String entry) throws Exception {
		Ui.sync(() -> {
			Control control = editor.getGraphicalViewer().getControl();
			control.getDisplay().setCursorLocation(control.toDisplay(at.x, at.y));
			Menu menu = control.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			List<String> entries = new ArrayList<>();
			for (MenuItem item : menu.getItems()) {
				if (entry.equals(item.getText()) || item.getData() instanceof ActionContributionItem
						&& entry.equals(((ActionContributionItem) item.getData()).getId())) {
					assertTrue(entry + " on", item.isEnabled());
					Display.getCurrent().asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
					return null;
				}
				entries.add(item.getText());
			}
			throw new AssertionError("no entry " + entry + " in " + entries);
		});
	}

	/**
	 * Makes a column with the column dialog the action opens (else the open one): its name, type and size if given,
	 * then OK.
	 */
	private static void column(Runnable action, String name, String type, String... size) throws Exception {
		if (action != null) {
			Display.getDefault().asyncExec(action);
		}
		TableEditDialog dialog = dialog(TableEditDialog.class);
		Ui.sync(() -> {
			Ui.type(dialog.getShell(), MessageBundle.getMessage(308), name);
			Ui.choose(dialog.getShell(), MessageBundle.getMessage(311), type);
			for (String s : size) {
				Ui.type(dialog.getShell(), MessageBundle.getMessage(312), s);
			}
			return null;
		});
		ok(dialog);
	}

	/** Ticks the column in the column picker the action opens, then OK. */
	private static void pick(Runnable action, String column) throws Exception {
		Display.getDefault().asyncExec(action);
		ColumnPickerDialog dialog = dialog(ColumnPickerDialog.class);
		Ui.sync(() -> {
			for (TableItem item : find(dialog.getShell(), Table.class).getItems()) {
				if (item.getText().equals(column)) {
					item.setChecked(true);
					Event e = new Event();
					e.item = item;
					e.detail = SWT.CHECK;
					item.getParent().notifyListeners(SWT.Selection, e);
				}
			}
			return null;
		});
		ok(dialog);
	}

	/** Selects the row of the page's first table showing the text, as a click on it does. */
	private static Object select(Composite page, String text) {
		Table table = find(page, Table.class);
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText().equals(text)) {
				table.setSelection(i);
				Event e = new Event();
				e.item = table.getItem(i);
				table.notifyListeners(SWT.Selection, e);
				return null;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The tab of the dialog's tab folder, shown as a click on it does. */
	private static Composite tab(Dialog dialog, int index) throws Exception {
		return Ui.sync(() -> {
			TabFolder folder = find(dialog.getShell(), TabFolder.class);
			folder.setSelection(index);
			folder.notifyListeners(SWT.Selection, new Event());
			return (Composite) folder.getItem(index).getControl();
		});
	}

	/** Presses OK, which must be on; the dialog closes. */
	private static void ok(Dialog dialog) throws Exception {
		Ui.sync(() -> {
			Button ok = button(dialog, IDialogConstants.OK_ID);
			assertTrue("OK of " + dialog.getShell().getText() + ": " + dialog.getShell().getData(), ok.isEnabled());
			ok.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		Ui.waitUntil("dialog closed", () -> dialog.getShell() == null);
	}

	@SuppressWarnings("unchecked")
	private static Button button(Dialog dialog, int id) throws Exception {
		Field buttons = Dialog.class.getDeclaredField("buttons");
		buttons.setAccessible(true);
		return ((Map<Integer, Button>) buttons.get(dialog)).get(id);
	}

	/** Waits for the dialog of the type to open, and gives it. */
	private static <T extends org.eclipse.jface.window.Window> T dialog(Class<T> type) throws Exception {
		Ui.waitUntil(type.getSimpleName(), () -> open(type) != null);
		return Ui.sync(() -> open(type));
	}

	private static <T> T open(Class<T> type) {
		for (Shell shell : Display.getCurrent().getShells()) {
			if (type.isInstance(shell.getData()) && shell.isVisible()) {
				return type.cast(shell.getData());
			}
		}
		return null;
	}

	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
