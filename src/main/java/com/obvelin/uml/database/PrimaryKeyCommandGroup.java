/*
 * Groups the adding of a table's primary-key columns and the building of its key into one undoable
 * edit. The constructor queues one AddPrimaryKeyColumnCommand for each column of the table's
 * current primary index. execute runs them all and, only if every one succeeds, creates and runs a
 * PrimaryKeyCommand against the table's first PrimaryKeyEditModel child. undo reverses that order,
 * and dispose releases the queue and all references.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;

public class PrimaryKeyCommandGroup extends AbstractEditModel {

	public TableEditModel tableModel;

	/**
	 * Holds only AddPrimaryKeyColumnCommand entries, since execute and undo cast each entry to
	 * that type.
	 */
	public CompoundCommand commands = new CompoundCommand();
	
	private PrimaryKeyCommand primaryKeyCommand;
	
	private DatabasePrimaryIndex primaryIndex;

	@Override
	public boolean isExecutable() {
		return commands.canExecute();
	}

	@Override
	public CommandResult createResult() {
		// The group produces no results of its own, so asking for one throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public CommandResult createUndoResult() {
		throw new UnsupportedOperationException();
	}

	public PrimaryKeyCommandGroup(TableEditModel tableModel) {
		super(UiMessages.getMessage(323));
		this.tableModel = tableModel;
		DatabaseTable table = (DatabaseTable) tableModel.getModelObject();
		// A model without a table, or a table without a primary index, leaves the queue empty.
		if (table != null) {
			primaryIndex = table.getPrimaryIndex();
			if(primaryIndex != null){
				for(Iterator iter = primaryIndex.getColumns().iterator();iter.hasNext();){
					DatabasePrimaryIndexColumn pc = (DatabasePrimaryIndexColumn)iter.next();
					commands.add(new AddPrimaryKeyColumnCommand(tableModel, pc.getName()));
				}
			}
		}
	}

	/**
	 * Returns the first primary-key child of the table model, or null if there is none.
	 */
	private PrimaryKeyEditModel findPrimaryKeyModel() {
		for(Iterator iter = tableModel.getChildModels().iterator();iter.hasNext();){
			GraphicalEditModel gem = (GraphicalEditModel) iter.next();
			if(gem instanceof PrimaryKeyEditModel){
				return (PrimaryKeyEditModel) gem;
			}
		}
		return null;
	}

	@Override
	public void execute() {
		boolean executable = true;
		for(Iterator iter = commands.getCommands().iterator();iter.hasNext();){
			AddPrimaryKeyColumnCommand pc = (AddPrimaryKeyColumnCommand) iter.next();
			pc.execute();
			// Every column command runs even after one fails; a single failure only skips the key
			// command.
			executable = executable && pc.isSuccessful();
		}
		if (executable) {
			// The key model is looked up after the columns are added, so it reflects the current
			// children.
			primaryKeyCommand = new PrimaryKeyCommand(tableModel, findPrimaryKeyModel());
			primaryKeyCommand.execute();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void undo() {
		// primaryKeyCommand is null when execute skipped it, and then only the column commands are
		// undone.
		if(primaryKeyCommand != null){
			primaryKeyCommand.undo();
		}
		List commandList = new ArrayList(commands.getCommands());
		// The key command is undone first, then the column commands in reverse order, the mirror
		// of execute.
		Collections.reverse(commandList);
		for(Iterator iter = commandList.iterator();iter.hasNext();){
			AddPrimaryKeyColumnCommand pc = (AddPrimaryKeyColumnCommand) iter.next();
			pc.undo();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		commands.dispose();
		// After dispose the queue is null, so the group must not be executed or undone again.
		commands = null;
		primaryIndex = null;
		tableModel = null;
		if (primaryKeyCommand != null) {
			primaryKeyCommand.dispose();
		}
		primaryKeyCommand = null;
	}

}
