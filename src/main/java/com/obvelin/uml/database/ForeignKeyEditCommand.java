/*
 * Undoable command that sets a foreign-key edit model's boolean value. setNewValue must run before
 * execute, which saves the prior value for undo. Both execute and undo fire a model change and
 * refresh the parent model.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;

import org.eclipse.gef.commands.Command;

public class ForeignKeyEditCommand extends Command  {
	private ForeignKeyEditModel model;
	private Boolean oldValue;
	private Boolean newValue;
	
	public ForeignKeyEditCommand(ForeignKeyEditModel model) {
		super(UiMessages.getString(427));
		this.model = model;
	}
	
	@Override
	public void execute() {
		oldValue = model.getBooleanValue();
		model.setBooleanValue(newValue);
		model.fireModelChanged();
		model.getParentModel().refresh();
	}
	
	@Override
	public void undo() {
		model.setBooleanValue(oldValue);
		model.fireModelChanged();
		model.getParentModel().refresh();
	}

	public void setNewValue(Boolean newValue) {
		this.newValue = newValue;		
	}
}
