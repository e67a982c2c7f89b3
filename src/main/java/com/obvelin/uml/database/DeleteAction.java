/*
 * Editor action that deletes the selected diagram parts. createDeleteCommand puts tables last,
 * maps each part to a command through createCommandFor and gathers the results into one compound
 * command. calculateEnabled builds that command from the current selection to decide whether the
 * action is enabled. run builds it again and executes it, asking for confirmation first in one
 * delete mode.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

public final class DeleteAction extends EditorSelectionAction {

	public static final String DELETE_ID = ActionFactory.DELETE.getId();

	public DeleteAction(IEditorPart part) {
		super(part);
	}

	public void init() {
		super.init();
		setText(MessageBundle.getMessage(2053));
		setToolTipText(MessageBundle.getMessage(45));
		setId(DELETE_ID);
		setEnabled(false);
	}

	public DeleteAction(IEditorPart part, String name) {
		super(part);
		setText(name);
	}

	/**
	 * Returns null when the selection is empty or its first element is not a database part or
	 * connection part; only the first element is type-checked. The tables are deleted after the
	 * other parts, so that the wires and keys selected with them go first.
	 */
	public static Command createDeleteCommand(List objects) {
		if (objects.isEmpty())
			return null;
		if (!(objects.get(0) instanceof DatabaseGraphicalEditPart)&&!(objects.get(0) instanceof DatabaseConnectionEditPart))
			return null;

		GroupRequest deleteReq = new GroupRequest("delete");

		CompoundCommand compoundCmd = new CompoundCommand(MessageBundle.getMessage(44));
		List ordered = new ArrayList();
		// Two passes over the selection: pass 0 keeps the parts that are not tables and pass 1
		// keeps the tables, each in selection order; for example, [table T, wire W, column C]
		// becomes [W, C, T].
		for (int pass = 0; pass < 2; pass++) {
			for (Object part : objects) {
				if (part instanceof TableEditPart == (pass == 1))
					ordered.add(part);
			}
		}
		for (int i = 0; i < ordered.size(); i++) {
			EditPart part = (EditPart) ordered.get(i);
			// Parts that produce a null command are skipped, so a selection with no usable part
			// yields an empty compound command.
			Command c = createCommandFor(part, deleteReq);
			if (c != null)
				compoundCmd.add(c);
		}
		// When there is a single command, the compound takes its label in place of the generic
		// delete label.
		if (compoundCmd.size() == 1) {
			compoundCmd.setLabel(((Command) compoundCmd.getCommands().get(0))
					.getLabel());
		}
		return compoundCmd;
	}

	private static Command createCommandFor(EditPart part, GroupRequest request) {
		GraphicalEditModel model = (GraphicalEditModel) part.getModel();
		AbstractEditModel command = null;
		// The branches are tried in order and the first match decides; index parts and foreign key
		// column parts are matched through their controller rather than through the part itself.
		if (part instanceof TableEditPart) {
			command = new TableCreateCommand2((DatabaseDiagramEditModel) model.getDiagram(),
					(TableEditModel) model);
		} else if (part instanceof ColumnEditPart) {
			command = new RemoveColumnCommand((TableEditModel) model.getParentModel(), model
					.getElementName());			
		} else if (DatabaseGraphicalEditPart.getController(part) instanceof IndexEditPart) {
			command = new IndexCreateAction((TableEditModel) model.getParentModel(),model.getElementName());
		} else if (part instanceof IndexColumnEditPart) {				
			IndexEditModel indexModel=(IndexEditModel)model.getParentModel();
			// For an index with several columns, only this column is removed; when it is the last
			// column, the command for the whole index is used.
			if(indexModel.getIndexColumns().size()>1){
				RemoveIndexColumnCommand group=new RemoveIndexColumnCommand();
				group.setIndexName(indexModel.getElementName());
				group.setColumnName(model.getElementName());
				group.setTable((TableEditModel)indexModel.getParentModel());
				command=group;
			}else{
				command = new IndexCreateAction((TableEditModel) indexModel
						.getParentModel(), indexModel.getElementName());
			}
		}else if(part instanceof PrimaryKeyEditPart){
			command=new PrimaryKeyCommandGroup((TableEditModel)model.getParentModel());
		}else if(part instanceof PrimaryKeyColumnEditPart){
			PrimaryKeyEditModel primaryKeyModel=(PrimaryKeyEditModel)model.getParentModel();
			// With several key columns, a column-level command is built on the table and column
			// name; with one column, the whole primary key command group is used.
			if(primaryKeyModel.getKeyColumns().size()>1){
				command=new AddPrimaryKeyColumnCommand((TableEditModel) model
						.getParentModel().getParentModel(), model.getElementName());
			}else{								
				command=new PrimaryKeyCommandGroup((TableEditModel)primaryKeyModel.getParentModel());
			}
									
		}else if(part instanceof ForeignKeyEditPart2){
			command=new ForeignKeyCreateCommand2((TableEditModel) model.getParentModel(),
					model.getElementName());
		}else if(DatabaseGraphicalEditPart.getController(part) instanceof ForeignKeyColumnEditPart){
			ForeignKeyEditModel foreignKeyModel=(ForeignKeyEditModel)model.getParentModel();
			ForeignKeyColumnItem item=new ForeignKeyColumnItem();
			item.setForeignKeyName(foreignKeyModel.getElementName());
			item.setColumnName(model.getElementName());
			item.setTable((TableEditModel)foreignKeyModel.getParentModel());					
			command=item;
		}else if(part instanceof ConnectionFigureFactory){									
			// Wire parts get a ForeignKeyCreateCommand2 on the wire's source table, named by the
			// wire's element name.
			command=new ForeignKeyCreateCommand2((TableEditModel)((WireEditModel)model).getSourceModel(),
					model.getElementName());				
		}
		if (command != null) {			
			return new ModelCommandAdapter(command);
		} else {
			// Parts without a model command fall back to their own edit policies through the
			// delete group request.
			return part.getCommand(request);
		}
	}

	public boolean calculateEnabled() {
		Command cmd = createDeleteCommand(getSelectedObjects());
		if (cmd == null)
			return false;
		// An empty GEF compound command cannot execute, so a selection with no deletable part
		// leaves the action disabled.
		return cmd.canExecute();
	}

	public void run() {
		// Delete mode "a" shows a confirmation dialog first, while any other mode executes at
		// once; in both cases the command is rebuilt from the current selection.
		if(!getEditor().getSettings().getDeleteMode().equals("a")) {				
			execute(createDeleteCommand(getSelectedObjects()));
		}else
			// ask for confirmation before deleting
			if(MessageDialog.openConfirm(UMLPlugin.getActiveShell(), MessageBundle.getMessage(422), MessageBundle.getMessage(492))) {				
				execute(createDeleteCommand(getSelectedObjects()));
			}
	}

}
