/*
 * Undoable command that sets an IndexEditModel's index flag, notifies its listeners and refreshes
 * its owner. execute saves the previous flag for undo; setNewValue must come first, or execute
 * stores null.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;

import org.eclipse.gef.commands.Command;

public class IndexEditCommand2 extends Command {
    
    private IndexEditModel model;
    private Boolean oldValue;
    private Boolean newValue;
    
    public IndexEditCommand2(IndexEditModel _model) {
	super(UiMessages.getMessage(283)); 
	model = _model;
    }
    
    @Override
    public void execute() {
	oldValue = model.getIndexFlag();
	model.setIndexFlag(newValue);
	model.fireChanged();
	model.getOwner().refresh();
    }

    @Override
    public void undo() {
	model.setIndexFlag(oldValue);
	model.fireChanged();
	model.getOwner().refresh();
    }

    public void setNewValue(Boolean value) {
	newValue = value;
    }
}
