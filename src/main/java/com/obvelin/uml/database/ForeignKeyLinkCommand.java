/*
 * Adds association wires to a database diagram for each foreign key whose referenced table is also
 * on the diagram, then runs the base command's execute. Tables are indexed by name so that each
 * foreign key's target can be found. A self reference that already has a wire with the same
 * foreign id is not linked again.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ForeignKeyLinkCommand extends ModelCommand {

	public ForeignKeyLinkCommand(DatabaseDiagramEditModel diagram) {
		super(diagram);
	}

	@Override
	public void execute() {
		Map tables = getTablesByName();
		for (Iterator iter = tables.values().iterator(); iter.hasNext();) {
			TableEditModel table = (TableEditModel) iter.next();
			Map foreigns = table.getForeigns();
			for (Iterator iterator = foreigns.values().iterator(); iterator.hasNext();) {
				DatabaseForeign foreign = (DatabaseForeign) iterator.next();
				TableEditModel foreignTable = null;
				// The lookup is by name. A key that points to a table not on the diagram has no
				// target and is skipped.
				foreignTable = (TableEditModel) tables.get(foreign.getForeign().getName());
				if (foreignTable == null)
					continue;
				String foreignId = foreign.getId();

				// A self reference is skipped when a wire for it already exists
				boolean linked = false;
				// For a table that refers to itself, its existing wires are checked for the same
				// foreign id. For example, a self key with id F and an existing wire for F give
				// linked true, so no second wire is made.
				if (table.equals(foreignTable)) {
					List wires = table.getWires();
					for (int i = 0; i < wires.size(); i++) {
						linked = false || linked || (foreignId.equals(((WireEditModel) wires.get(i)).getForeignId()));
					}
					if (linked)
						continue;
				}
				createAssociation(table, foreignTable, foreign.getName(), foreignId);
			}
		}
		// Wires are made by createAssociation before the base execute runs.
		super.execute();
	}

	/**
	 * @return the tables of the diagram by name
	 */
	public Map getTablesByName() {
		Map tables = new HashMap();
		for (Iterator iter = diagram.getChildren().iterator(); iter.hasNext();) {
			GraphicalEditModel editModel = (GraphicalEditModel) iter.next();
			if (editModel instanceof TableEditModel) {
				// Tables that share a name overwrite one another, so only the last one is kept in
				// the map.
				tables.put(editModel.getName(), editModel);
			}
		}
		return tables;
	}
}
