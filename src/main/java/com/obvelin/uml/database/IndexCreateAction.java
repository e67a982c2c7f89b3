/*
 * Table edit step that creates an index and pairs it with a PrimaryKeyCommand attaching the
 * table's existing index model to the table. Execute and undo each run the superclass step first
 * and the paired command second.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexCreateAction extends TableEditData {
	private PrimaryKeyCommand indexCommand;

	public IndexCreateAction(TableEditModel editModel, String indexName) {
		setEditModel(editModel);
		setName(indexName);
		setLabel(UiMessages.getMessage(319));
		indexCommand = new PrimaryKeyCommand();
		indexCommand.setParent(editModel);
		indexCommand.setChild(findIndexModel(indexName));
	}

	/**
	 * Searches a copy of the table's children for an IndexEditModel whose name equals indexName;
	 * with no match it throws, so the index model must already be a child of the table when the
	 * constructor runs.
	 */
	private GraphicalEditModel findIndexModel(String indexName) {
		List children = new ArrayList(editModel.getChildren());
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			GraphicalEditModel element = (GraphicalEditModel) iterator.next();
			if (indexName.equals(element.getName()) && element instanceof IndexEditModel) {
				return element;
			}
		}
		throw new IllegalStateException();
	}

	public CommandResult createResult() {
		CreateIndexCommand command = new CreateIndexCommand();
		command.setNewName(name);
		command.setTable(getTable());
		return command;
	}

	public CommandResult createUndoResult() {
		throw new UnsupportedOperationException();
	}

	public void doExecute() {
		super.doExecute();
		indexCommand.execute();
	}

	public void doUndo() {
		super.doUndo();
		indexCommand.undo();
	}

	public void dispose() {
		super.dispose();
		indexCommand.dispose();
		// After dispose the paired command is gone, so this step must not be executed or undone
		// again.
		indexCommand = null;
	}
}
