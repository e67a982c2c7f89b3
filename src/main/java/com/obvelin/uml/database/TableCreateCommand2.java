/*
 * Undoable command that takes a table's edit model out of a database diagram. execute asks a
 * TableChangeRequest for a status, and only when it is 0 does it remove the model, validate and
 * perform its delete and disconnect it. The model's former index among the diagram's children is
 * kept so undo can reconnect it and put it back in the same place.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.core.runtime.IProgressMonitor;

public class TableCreateCommand2 extends AbstractEditCommand {
	private DatabaseTable removedTable;

	private int removedIndex;

	private int position;

	private DatabaseDiagramEditModel diagram;

	public TableCreateCommand2(DatabaseDiagramEditModel context,
			TableEditModel table) {
		setLabel(UiMessages.getString(324));
		this.diagram = context;
		// The diagram's model element must be a DatabaseSchema, or this cast throws.
		setSchema((DatabaseSchema) context.getModelElement());
		setEditModel(table);
		setTable(table.getName());
	}

	@Override
	public TableChangeRequest createUndoState() {
		return new TableChangeRequest(this.schema, this.table);
	}

	@Override
	public CommandResult createRedoState() {
		// Callers must not ask for a redo state; this always throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes the table from the diagram, remembering its position for undo.
	 */
	@Override
	public void execute() {
		this.result = createUndoState().getExecuteStatus();
		if (this.result.getStatus() == 0) {
			// indexOf gives -1 when the model is not a child; undo then appends it with addTable
			// instead of inserting.
			this.removedIndex = this.diagram.getChildren().indexOf(this.editModel);
			this.diagram.removeTable(this.editModel);
			OperationStatus status = this.editModel
					.validateDelete((IProgressMonitor) null);
			if (status.isOK()) {
				this.editModel.delete(status, null);
				this.editModel.disconnect((IProgressMonitor) null);
			} else {
				// If the delete does not validate, the table is put back in the diagram and the
				// command keeps no result, so undo does nothing.
				if (this.removedIndex > -1) {
					this.diagram.insertTable(this.editModel, this.removedIndex);
					this.editModel.setParent(this.diagram);
				}
				this.result = null;
				return;
			}
		} else {
			reportFailure(this.result);
		}
	}

	@Override
	public void undo() {
		// Undo acts only after a successful execute; result is null when the delete did not
		// validate.
		if ((this.result != null) && (this.result.getStatus() == 0)) {
			this.editModel.reconnect((IProgressMonitor) null);
			if (this.removedIndex > -1) {
				this.diagram.insertTable(this.editModel, this.removedIndex);
			} else {
				this.diagram.addTable(this.editModel);
			}
			this.editModel.setParent(this.diagram);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// After dispose the command holds no references and must not be executed or undone again.
		this.schema = null;
		this.diagram = null;
		this.editModel = null;
		this.removedTable = null;
	}

}
