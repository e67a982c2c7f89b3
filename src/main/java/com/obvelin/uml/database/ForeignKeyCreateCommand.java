/*
 * Places a foreign key on a database diagram as an association between two table models, and adds
 * a table model for either end the diagram doesn't yet show. The constructor indexes the schema's
 * tables by name. execute looks up or creates the local and foreign table models, then links them.
 * undo runs the inherited undo and deletes only the table models this command added, then clears
 * that list so a second undo cannot delete them again.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class ForeignKeyCreateCommand extends ModelCommand {
	private DatabaseForeign foreignKey;
	/**
	 * Table models added by execute, in creation order; undo deletes exactly these.
	 */
	private List createdModels = new ArrayList();
	private final Point location;
	/**
	 * Schema tables keyed by name; if two tables share a name, the later one replaces the earlier
	 * one.
	 */
	private Map tablesByName = new HashMap();

	public ForeignKeyCreateCommand(DatabaseDiagramEditModel editModel,
			DatabaseForeign key, Point location) {
		super(editModel);
		this.foreignKey = key;
		this.location = location;
		// index the schema's tables by name
		for (Iterator it = ((DatabaseSchema) editModel.getSemanticElement())
				.getTables().iterator(); it.hasNext();) {
			DatabaseTable db = (DatabaseTable) it.next();
			tablesByName.put(db.getName(), db);
		}
	}

	@Override
	public void execute() {
		TableEditModel src = findOrCreateTableModel(foreignKey.getLocal());
		String constraintName = foreignKey.getId();
		TableEditModel tar = findOrCreateTableModel(foreignKey.getForeign());
		createAssociation(src, tar, foreignKey.getName(), constraintName);

	}

	/**
	 * Returns the first TableEditModel child whose table name equals the given table's name.
	 * Otherwise it builds a model, adds it to the diagram and records it for undo. Every new model
	 * gets the same location and a 100x100 size, so when both ends are missing the two new tables
	 * are placed on top of each other.
	 */
	private TableEditModel findOrCreateTableModel(DatabaseTable databaseTable) {
		for (Iterator it = diagram.getChildren().iterator(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof TableEditModel) {
				TableEditModel tem = (TableEditModel) next;
				if (tem.getTableName().equals(databaseTable.getName()))
					return tem;
			}
		}
		// The semantic element comes from tablesByName, not from the DatabaseTable passed in, so
		// the new model refers to the schema's own instance of that table.
		final SchemaEditModel em = diagram.getDiagramContext()
				.getEditModelFactory().createEditModel(
						diagram.getDiagramElement(),
						tablesByName.get(databaseTable.getName()), diagram);
		diagram.addChild(em);
		createdModels.add(em);
		em.initialize();
		em.refresh();
		em.setLocation(location);
		em.setSize(DEFAULT_SIZE);
		return (TableEditModel) em;
	}

	private static final Dimension DEFAULT_SIZE = new Dimension(100, 100);

	@Override
	public void undo() {
		// The inherited undo runs first; only then are the added table models deleted.
		super.undo();
		for (Iterator it = createdModels.iterator(); it.hasNext();) {
			SchemaEditModel sem = (SchemaEditModel) it.next();
			sem.delete();
		}
		createdModels.clear();
	}
}
