package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

/**
 * Packs a table drawn on a diagram to what it shows, or leaves it the size it is given (free
 * size), whichever it is not; its label names what it does. Undo gives the table its former size
 * and state back.
 */
public class ForeignKeyLabelAction extends Command {

	private final TableEditModel tableModel;

	private Boolean oldAutoSize;

	private Dimension oldSize;

	public ForeignKeyLabelAction(TableEditModel tableModel) {
		this.tableModel = tableModel;
	}

	private boolean isPacked() {
		// A null state counts as not packed.
		return Boolean.TRUE.equals(tableModel.getAutoSize());
	}

	@Override
	public String getLabel() {
		// The label follows the current state, so it changes after each execute and undo.
		return isPacked() ? UiMessages.getMessage(278) : UiMessages.getMessage(277);
	}

	@Override
	public void execute() {
		// Read on every execute, so undo returns to the state before the latest run.
		oldAutoSize = tableModel.getAutoSize();
		oldSize = tableModel.getSize();
		if (isPacked()) {
			tableModel.setAutoSize(Boolean.FALSE);
		} else {
			tableModel.setAutoSize(Boolean.TRUE);
			// The size is cleared so the table is sized to what it shows; undo gives the old size
			// back.
			tableModel.setSize(null);
		}
		tableModel.refresh();
	}

	@Override
	public void undo() {
		tableModel.setAutoSize(oldAutoSize);
		tableModel.setSize(oldSize);
		tableModel.refresh();
	}
}
