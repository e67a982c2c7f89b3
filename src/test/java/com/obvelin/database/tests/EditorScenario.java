package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;

import com.obvelin.database.external.uml.DatabaseDiagramEditor;
import com.obvelin.uml.common.license.LicenseNameConstants;
import com.obvelin.uml.database.DatabaseDiagramEditPart;
import com.obvelin.uml.database.DatabasePreferencePage2;
import com.obvelin.uml.database.DdlGenerator;
import com.obvelin.uml.database.EditContext;
import com.obvelin.uml.database.EditorRegistry;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * The database diagram editor, opened by the workbench on a diagram the New Database Diagram wizard wrote for a
 * connection reverse-engineered from the test database (customer and orders, joined by a foreign key, orders with an
 * index). With the licence stand-in it shows its no-licence label; the tests take it up behind its two checks: the
 * constructor's LicenseManager (field featureEnabled) and DatabaseEditPartFactory2's HiddenLicenseManager.check for
 * the diagram model, where the test plays the host attaching the diagram's controller as the factory would.
 */
public class EditorScenario {

	/**
	 * Opening the diagram shows the no-licence label; behind the checks the viewer holds a part for each table,
	 * column, primary key, index and foreign key (the key's wire joining the two tables), all drawn; the columns of
	 * two indexes on the same columns are drawn each in its index's order.
	 */
	public static void openDiagram(String screenshots) throws Exception {
		DatabaseDiagramEditor editor = open(DiagramScenario.diagram("ed1",
				"CREATE INDEX customer_contact ON customer (name, email)",
				"CREATE INDEX customer_reach ON customer (email, name)"));
		Ui.sync(() -> {
			Label label = label(editor);
			assertTrue(label.isVisible());
			Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor-no-licence.png");
			return null;
		});
		behind(editor);
		Ui.sync(() -> {
			List<String> tables = new ArrayList<>();
			List<String> rows = new ArrayList<>();
			for (Object part : editor.getGraphicalViewer().getEditPartRegistry().values()) {
				Object model = ((EditPart) part).getModel();
				if (model instanceof TableEditModel) {
					tables.add(((TableEditModel) model).getName());
				} else if (model instanceof ColumnEditModel || model instanceof PrimaryKeyEditModel
						|| model instanceof IndexEditModel || model instanceof ForeignKeyEditModel) {
					GraphicalEditModel row = (GraphicalEditModel) model;
					rows.add(row.getParentModel().getName() + "." + row.getClass().getSimpleName().replace("EditModel", "")
							+ (model instanceof PrimaryKeyEditModel ? "" : " " + row.getName()));
				}
				if (part instanceof GraphicalEditPart && !(part instanceof ConnectionEditPart)
						&& ((EditPart) part).getParent() != editor.getGraphicalViewer().getRootEditPart()) {
					IFigure figure = ((GraphicalEditPart) part).getFigure();
					assertTrue(model + " drawn", figure.isShowing() && !figure.getBounds().isEmpty());
				}
			}
			tables.sort(null);
			assertEquals(Arrays.asList("customer", "orders"), tables);
			assertTrue(rows.toString(), rows.containsAll(Arrays.asList("customer.Column id", "customer.Column name",
					"customer.Column email", "customer.PrimaryKey", "orders.Column id", "orders.Column customer_id",
					"orders.Column total", "orders.Column placed", "orders.PrimaryKey", "orders.Index orders_placed",
					"orders.ForeignKey orders_customer_id_fkey")));
			GraphicalEditPart orders = table(editor, "orders");
			GraphicalEditPart customer = table(editor, "customer");
			assertEquals(1, orders.getSourceConnections().size());
			ConnectionEditPart wire = (ConnectionEditPart) orders.getSourceConnections().get(0);
			assertSame(customer, wire.getTarget());
			assertTrue(((GraphicalEditPart) wire).getFigure().isShowing());
			assertFalse(orders.getFigure().getBounds().intersects(customer.getFigure().getBounds()));
			List<String> indexes = new ArrayList<>();
			for (EditPart index : rows(customer, IndexEditModel.class)) {
				List<String> columns = new ArrayList<>();
				for (Object column : index.getChildren()) {
					columns.add(((GraphicalEditModel) ((EditPart) column).getModel()).getName());
				}
				indexes.add(((IndexEditModel) index.getModel()).getName() + " " + columns);
			}
			assertTrue(indexes.toString(), indexes.containsAll(
					Arrays.asList("customer_contact [name, email]", "customer_reach [email, name]")));
			Ui.screenshot(editor.getSite().getShell(), screenshots, "diagram-editor.png");
			return null;
		});
	}

	/** The Outline view shows the diagram's outline page, listing its tables. */
	public static void outline() throws Exception {
		DatabaseDiagramEditor editor = open(DiagramScenario.diagram("ed2"));
		behind(editor);
		Ui.sync(() -> {
			IViewPart view = editor.getSite().getPage().showView(IPageLayout.ID_OUTLINE);
			editor.getSite().getPage().activate(editor);
			assertSame(Behind.get(editor, "outlinePage"), ((ContentOutline) view).getCurrentPage());
			List<String> names = new ArrayList<>();
			for (TreeItem item : ((Tree) ((ContentOutline) view).getCurrentPage().getControl()).getItems()) {
				names.add(item.getText());
			}
			assertEquals(Arrays.asList("customer", "orders"), names);
			return null;
		});
	}

	/**
	 * Moving a table as its drag does makes the editor dirty, its Undo clean again; Save writes the schema file
	 * through the workspace, which the Explorers follow, and the diagram file with the table's place, where the
	 * reopened editor shows it.
	 */
	public static void moveAndSave() throws Exception {
		IFile file = DiagramScenario.diagram("ed3");
		DatabaseDiagramEditor editor = open(file);
		behind(editor);
		IFile schema = Ui.sync(() -> DdlGenerator.forModel(editor.getDiagramModel()).getSchema().getFile2());
		long stamp = schema.getModificationStamp();
		Point moved = Ui.sync(() -> {
			GraphicalEditPart orders = table(editor, "orders");
			assertFalse(editor.isDirty());
			move(editor, orders, new Point(60, 140));
			assertTrue(editor.isDirty());
			editor.getEditDomain().getCommandStack().undo();
			assertFalse("undone to the saved diagram", editor.isDirty());
			editor.getEditDomain().getCommandStack().redo();
			validate(editor);
			Point at = ((GraphicalEditModel) orders.getModel()).getLocation();
			assertEquals(orders.getFigure().getBounds().getLocation(), at);
			editor.getSite().getPage().saveEditor(editor, false);
			assertFalse(editor.isDirty());
			return at;
		});
		assertTrue(schema.getModificationStamp() > stamp && schema.isSynchronized(IResource.DEPTH_ZERO));
		assertTrue(ReverseScenario.text(file).contains("location=" + moved.x + "," + moved.y));
		DatabaseDiagramEditor reopened = open(file);
		behind(reopened);
		Ui.sync(() -> {
			validate(reopened);
			assertEquals(moved, table(reopened, "orders").getFigure().getBounds().getLocation());
			return null;
		});
	}

	/**
	 * Turning the tables' columns off on the Diagram Editor preference page redraws the open editor without them,
	 * the tables smaller; a table made larger, as its resize handle does, still fits what it shows until packing is
	 * turned off; the keys' and indexes' columns, the indexes and the foreign keys each go with their own option.
	 */
	public static void preferences() throws Exception {
		DatabaseDiagramEditor editor = open(DiagramScenario.diagram("ed4"));
		behind(editor);
		IPreferenceStore store = DatabasePreferencePage2.getDatabaseStore();
		try {
			Ui.sync(() -> {
				GraphicalEditPart customer = table(editor, "customer");
				int height = customer.getFigure().getBounds().height;
				assertEquals(3, rows(customer, ColumnEditModel.class).size());
				store.setValue(DatabasePreferencePage2.TABLE_SHOW_COLUMNS, false);
				validate(editor);
				assertEquals(0, rows(customer, ColumnEditModel.class).size());
				assertTrue(customer.getFigure().getBounds().height < height);

				GraphicalEditPart orders = table(editor, "orders");
				Rectangle packed = orders.getFigure().getBounds().getCopy();
				ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
				resize.setEditParts(orders);
				resize.setSizeDelta(new Dimension(80, 60));
				resize.setResizeDirection(PositionConstants.SOUTH_EAST);
				editor.getEditDomain().getCommandStack().execute(orders.getCommand(resize));
				validate(editor);
				assertEquals(packed, orders.getFigure().getBounds());
				store.setValue(DatabasePreferencePage2.TABLE_PACK_VIEW, false);
				validate(editor);
				assertEquals(packed.getResized(80, 60), orders.getFigure().getBounds());

				// the keys' and the index's columns, then the index and the foreign key themselves
				assertEquals(1, rows(orders, IndexEditModel.class).get(0).getChildren().size());
				store.setValue(DatabasePreferencePage2.INDEX_SHOW_COLUMNS, false);
				store.setValue(DatabasePreferencePage2.PRIMARY_KEYS_SHOW_COLUMNS, false);
				validate(editor);
				assertEquals(0, rows(orders, IndexEditModel.class).get(0).getChildren().size());
				assertEquals(0, rows(orders, PrimaryKeyEditModel.class).get(0).getChildren().size());
				assertEquals(1, rows(orders, ForeignKeyEditModel.class).size());
				store.setValue(DatabasePreferencePage2.SHOW_INDEXES, false);
				store.setValue(DatabasePreferencePage2.SHOW_FOREIGN_KEYS, false);
				validate(editor);
				assertEquals(0, rows(orders, IndexEditModel.class).size() + rows(orders, ForeignKeyEditModel.class).size());
				return null;
			});
		} finally {
			Ui.sync(() -> {
				store.setToDefault(DatabasePreferencePage2.TABLE_SHOW_COLUMNS);
				store.setToDefault(DatabasePreferencePage2.TABLE_PACK_VIEW);
				store.setToDefault(DatabasePreferencePage2.INDEX_SHOW_COLUMNS);
				store.setToDefault(DatabasePreferencePage2.PRIMARY_KEYS_SHOW_COLUMNS);
				store.setToDefault(DatabasePreferencePage2.SHOW_INDEXES);
				store.setToDefault(DatabasePreferencePage2.SHOW_FOREIGN_KEYS);
				return editor.getSite().getPage().closeEditor(editor, false);
			});
		}
	}

	/** Moves the table by the distance, as its drag with the mouse does. */
	static void move(DatabaseDiagramEditor editor, GraphicalEditPart table, Point by) {
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(table);
		move.setMoveDelta(by);
		move.setLocation(table.getFigure().getBounds().getCenter().translate(by));
		Command command = table.getCommand(move);
		assertTrue(command != null && command.canExecute());
		editor.getEditDomain().getCommandStack().execute(command);
	}

	/** Lays the viewer's figures out, as the next paint would. */
	static void validate(DatabaseDiagramEditor editor) {
		((GraphicalEditPart) editor.getGraphicalViewer().getRootEditPart()).getFigure().getUpdateManager()
				.performValidation();
	}

	/** The parts drawn in the table for models of the given type. */
	static List<EditPart> rows(GraphicalEditPart table, Class<?> type) {
		List<EditPart> rows = new ArrayList<>();
		for (Object child : table.getChildren()) {
			if (type.isInstance(((EditPart) child).getModel())) {
				rows.add((EditPart) child);
			}
		}
		return rows;
	}

	/** Opens the file as the workbench does, in the editor registered for it (the wizard's own editor closed). */
	static DatabaseDiagramEditor open(IFile file) throws Exception {
		IWorkbenchPage page = Ui.page();
		DatabaseDiagramEditor editor = Ui.sync(() -> {
			page.closeAllEditors(false);
			return (DatabaseDiagramEditor) IDE.openEditor(page, file, true);
		});
		Ui.settle(300);
		return editor;
	}

	/**
	 * The editor's control made again behind its checks: featureEnabled as the constructor's licence check would
	 * set it, and the diagram's controller attached as the host does with what DatabaseEditPartFactory2.create makes
	 * for the diagram model past HiddenLicenseManager.check.
	 */
	static void behind(DatabaseDiagramEditor editor) throws Exception {
		Ui.sync(() -> {
			Behind.set(editor, "featureEnabled", true);
			DatabaseDiagramEditModel diagram = (DatabaseDiagramEditModel) editor.getDiagramModel();
			EditorRegistry.EditorDescriptor descriptor = Behind.get(editor, "descriptor");
			EditContext context = new EditContext(diagram, descriptor.createModelProvider());
			diagram.setEditContext(context);
			IProject project = ((IFileEditorInput) editor.getEditorInput()).getFile().getProject();
			diagram.attach(new DatabaseDiagramEditPart(diagram, DdlGenerator.loadSchema(diagram, project), project,
					context), null);
			Label label = label(editor);
			Composite parent = label.getParent();
			label.dispose();
			editor.createPartControl(parent);
			parent.layout(true, true);
			editor.setFocus();
			return null;
		});
		Ui.settle(300);
	}

	/** The editor's no-licence label. */
	private static Label label(DatabaseDiagramEditor editor) {
		Label label = find(editor.getSite().getShell(),
				MessageBundle.formatMessage(1441, LicenseNameConstants.DATABASE_COMPONENT));
		assertNotNull("no-licence label", label);
		return label;
	}

	private static Label find(Control control, String text) {
		if (control instanceof Label && text.equals(((Label) control).getText())) {
			return (Label) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Label found = find(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The part of the table in the editor's viewer. */
	static GraphicalEditPart table(DatabaseDiagramEditor editor, String name) {
		for (Object part : editor.getGraphicalViewer().getContents().getChildren()) {
			Object model = ((EditPart) part).getModel();
			if (model instanceof TableEditModel && name.equals(((TableEditModel) model).getName())) {
				return (GraphicalEditPart) part;
			}
		}
		throw new AssertionError("no part of table " + name);
	}
}
