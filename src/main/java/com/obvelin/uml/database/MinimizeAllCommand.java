/*
 * Collects one sub-command per selected edit part into a single compound command, so the whole
 * batch executes and undoes as one step. The sub-command type follows the part's model type,
 * tested in a fixed order, so the first matching instanceof wins. Parts whose model has no items
 * add nothing, and models of any other type only print a message.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;

public class MinimizeAllCommand extends CompoundCommand{
	
	public MinimizeAllCommand(List selectionsParts)
	{
		super(MessageBundle.getString(194));
		Iterator iter2 = selectionsParts.iterator();
		while (iter2.hasNext()) {
			EditPart part = (EditPart) iter2.next();
			// Each part's model must be a GraphicalEditModel, or the cast throws.
			GraphicalEditModel model = (GraphicalEditModel) part
					.getModel();
			if (model.getItems().size() == 0) {
				continue;
			}

			if (model instanceof IndexEditModel) {
				add(new IndexEditCommand(
						(IndexEditModel) model));
			} else if (model instanceof TableEditModel) {
				add(new ForeignKeyCreateAction(
						(TableEditModel) model));
			} else if (model instanceof PrimaryKeyEditModel) {
				add(new MinimizePrimaryKeyCommand(
						(PrimaryKeyEditModel) model));
			} else if (model instanceof ForeignKeyEditModel) {
				add(new MinimizeForeignKeyCommand(
						(ForeignKeyEditModel) model));
			} else {
				System.out.println("UNEXPEDTED !!!!!  MinimizeAllCommand.MinimizeAllCommand");
			}
		}
	}

}
