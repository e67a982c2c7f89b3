package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Point;

/**
 * Controller of a database diagram: it stands for the schema the diagram shows. A diagram not
 * loaded from a saved one (the empty file the New Database Diagram wizard writes) gets a table
 * model for each table of the schema, placed on a grid; on each refresh the tables' controllers
 * bring their column, key and index models in step with their tables, and each foreign key
 * between two tables drawn on the diagram gets its wire.
 */
public class DatabaseDiagramEditPart extends ModelCommand2 {

	/**
	 * Tables placed per row of the grid.
	 */
	private static final int TABLES_PER_ROW = 4;

	/**
	 * Width and height of a cell of the grid.
	 */
	private static final int CELL_WIDTH = 320;

	private static final int CELL_HEIGHT = 320;

	/**
	 * Margin of the grid.
	 */
	private static final int MARGIN = 20;

	public DatabaseDiagramEditPart(DatabaseDiagramEditModel model, DatabaseSchema schema, IProject project,
			EditContext context) {
		super(model, schema, project, context);
		// The tables of a saved diagram are looked up in the schema.
		if (schema != null && !schema.isLoaded()) {
			schema.load();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		DatabaseDiagramEditModel diagram = (DatabaseDiagramEditModel) getEditModel();
		// Tables are added only once; the flag keeps later refreshes, and saved diagrams, from
		// adding them again.
		if (!diagram.isLoaded()) {
			addTables(diagram);
			diagram.setLoaded(true);
		}
		Map tableModels = new HashMap();
		// The loop runs over a copy, so refreshing a table model cannot disturb the iteration over
		// the diagram's children.
		for (Iterator i = new ArrayList(diagram.getChildren()).iterator(); i.hasNext();) {
			Object child = i.next();
			// A saved table no longer in the schema is left as it is.
			if (child instanceof TableEditModel
					&& ((TableEditModel) child).getModelElement() instanceof DatabaseTable) {
				TableEditModel tableModel = (TableEditModel) child;
				tableModel.refresh();
				tableModels.put(tableModel.getModelElement(), tableModel);
			}
		}
		addWires(diagram, tableModels);
	}

	/**
	 * Puts a model of each table of the schema on the diagram, made by the diagram's provider of
	 * edit models with its controller.
	 */
	private void addTables(DatabaseDiagramEditModel diagram) {
		EditModelProvider provider = getEditContext().getModelProvider();
		List tables = DdlGenerator.forModel(diagram).getTables();
		int n = 0;
		for (Iterator i = tables.iterator(); i.hasNext();) {
			SchemaEditModel model = provider.createEditModel(getProject(), i.next(), diagram);
			if (model instanceof TableEditModel) {
				model.initialize();
				// Cell n goes to column n % 4 and row n / 4; for example, n = 5 is placed at (20 +
				// 320, 20 + 320) = (340, 340).
				model.setLocation(new Point(MARGIN + (n % TABLES_PER_ROW) * CELL_WIDTH, MARGIN
						+ (n / TABLES_PER_ROW) * CELL_HEIGHT));
				diagram.addTable((TableEditModel) model);
				// Only table models are counted, so other models leave no gap in the grid.
				n++;
			}
		}
	}

	/**
	 * Draws a wire for each foreign key between two tables drawn on the diagram that has none yet,
	 * from the model of the key's table to the model of the table it refers to.
	 */
	private void addWires(DatabaseDiagramEditModel diagram, Map tableModels) {
		for (Iterator i = tableModels.values().iterator(); i.hasNext();) {
			TableEditModel source = (TableEditModel) i.next();
			List foreignKeys = ((DatabaseTable) source.getModelElement()).getForeignKeys();
			for (Iterator k = foreignKeys.iterator(); k.hasNext();) {
				DatabaseForeign foreignKey = (DatabaseForeign) k.next();
				// The key holds a copy of the table it refers to; the copy's reference is the table.
				TableEditModel target = (TableEditModel) tableModels.get(foreignKey.getForeign()
						.getReference());
				// Keys to tables not drawn on the diagram get no wire.
				if (target == null || hasWire(source, target, foreignKey)) {
					continue;
				}
				DatabaseAssociationEditModel wire = new DatabaseAssociationEditModel(diagram, foreignKey.getName(),
						foreignKey, source, target);
				// The controller is set before the ends are attached and the wire refreshed.
				wire.setController(new ForeignKeyEditPart(wire, foreignKey, getProject(), getEditContext()));
				wire.attachSource();
				wire.attachTarget();
				wire.refresh();
			}
		}
	}

	/**
	 * Tells whether the key already has a wire from the source: one showing the key, or one of the
	 * key's name to the same target (a wire the diagram's commands drew for it).
	 */
	private static boolean hasWire(TableEditModel source, TableEditModel target, DatabaseForeign foreignKey) {
		for (Iterator i = source.getSourceConnections().iterator(); i.hasNext();) {
			Object wire = i.next();
			if (wire instanceof DatabaseAssociationEditModel) {
				DatabaseAssociationEditModel association = (DatabaseAssociationEditModel) wire;
				// && binds tighter than ||, so this is the same key, or the same target together
				// with the same name.
				if (association.getModelElement() == foreignKey || association.getTarget() == target
						&& foreignKey.getName().equals(association.getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
