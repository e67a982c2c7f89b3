/*
 * Builds one compound command from a selection of edit parts, choosing a command for each part by
 * the type of its graphical model. Index, table, primary-key and foreign-key models each get a
 * different command. A command is added only when canExecute is true at construction time. Parts
 * with any other model type are reported on standard output and skipped.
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

public class SelectedModelsCommand extends CompoundCommand {

	/**
	 * Each element must be an EditPart whose model is a GraphicalEditModel, or the casts throw
	 * ClassCastException. If a model matches more than one type, the first matching branch wins.
	 */
	public SelectedModelsCommand(List selectedList) {
		super(MessageBundle.getString(196));
		for (Iterator it = selectedList.iterator(); it.hasNext();) {
			EditPart part = (EditPart) it.next();
			GraphicalEditModel model = (GraphicalEditModel) part.getModel();
			if (model instanceof IndexEditModel) {
				IndexEditModel indexEm = (IndexEditModel) model;
				IndexCommand cmd = new IndexCommand(indexEm);
				// Commands that cannot execute are dropped, so the compound holds only runnable
				// commands and can end up empty.
				if (cmd.canExecute()) {
					add(cmd);
				}
			} else if (model instanceof TableEditModel) {
				TableEditModel tableEm = (TableEditModel) model;
				ForeignKeyDeleteAction cmd = new ForeignKeyDeleteAction(tableEm);
				if (cmd.canExecute()) {
					add(cmd);
				}
			} else if (model instanceof PrimaryKeyEditModel) {
				PrimaryKeyEditModel primaryKey = (PrimaryKeyEditModel) model;
				MaximizePrimaryKeyCommand cmd = new MaximizePrimaryKeyCommand(primaryKey);
				if (cmd.canExecute()) {
					add(cmd);
				}
			} else if (model instanceof ForeignKeyEditModel) {
				ForeignKeyEditModel primaryKey = (ForeignKeyEditModel) model;
				MaximizeForeignKeyCommand cmd = new MaximizeForeignKeyCommand(primaryKey);
				if (cmd.canExecute()) {
					add(cmd);
				}
			} else {
				// An unmatched model type only prints a message; no command is added for it.
				System.out
						.println("UNEXPEDTED !!!!!  MaximizeAllCommand.MaximizeAllCommand"); //$NON-NLS-1$
			}
		}
	}

}
