/*
 * Builds the command for placing aggregates on a module diagram. It opens a selection dialog with
 * the module's schema and the model elements of the aggregates already on the diagram. On OK it
 * returns a refresh command positioned at the given point. On cancel it returns null, so callers
 * must handle a missing command.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.AggregateEditModel;
import com.obvelin.uml.ui.editors.editmodel.ModuleEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;

public class AggregateChooserCommandFactory {
	private ModuleEditModel model;

	public AggregateChooserCommandFactory(ModuleEditModel model) {
		this.model = model;
	}

	public Command createCommand(GraphicalEditPart part, int x, int y) {
		// The generator is shared per schema, so this reuses the session other editors on the same
		// schema already hold.
		DdlGenerator ddl = DdlGenerator.forModel(model);
		AggregateSelectionDialog dialog = new AggregateSelectionDialog(ddl
				.getSchema(), collectAggregateModels(model));
		if (dialog.open() == Dialog.OK) {
			return new AggregateRefreshCommand(part, model.getContainerModel(), dialog
					.getResult(), new Point(x, y));
		}
		return null;
	}

	/**
	 * Keeps only AggregateEditModel children, in child order, and returns their underlying model
	 * elements rather than the edit models.
	 */
	private Object[] collectAggregateModels(ModuleEditModel model) {
		List agrs = new ArrayList();
		Iterator i = model.getChildModels().iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			if (obj instanceof AggregateEditModel) {
				agrs.add(((AggregateEditModel) obj).getModelElement());
			}
		}
		return agrs.toArray();
	}
}
