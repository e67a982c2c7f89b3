package com.obvelin.uml.database;

import com.obvelin.uml.common.diagrams.layouts.ILayoutFactory;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.PositionHolder;

import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;

public class SimpleLayoutCommand extends AbstractLayoutCommand {

	/** The diagram to layout. */
	private DatabaseDiagramEditModel editModel;
	/** Positions recorded by the layout, restored on undo. */
	private PositionRecorder positionRecord;

	/**
	 * Standard Constructor.
	 * 
	 * @param model
	 *            The model to layout.
	 */
	public SimpleLayoutCommand(DatabaseDiagramEditModel model) {
		super();
		this.editModel = model;
		setLabel(MessageBundle.getMessage(614));
	}

	/**
	 * Layout the model and memento the old values.
	 * @param progressMonitor progressMonitor
	 */
	public void executeLayout(IProgressMonitor progressMonitor) {
		progressMonitor.beginTask(MessageBundle.getMessage(616), 4);
		// A new recorder is made each time, so undo restores only the positions from the last
		// layout.
		this.positionRecord = new PositionRecorder();
		ILayoutFactory.DefaultFactory.createSimpleDiagramLayout(LayoutSettings.direction, editModel, positionRecord)
				.layout(progressMonitor);
	}

	/**
	 * Undo Changes.
	 * 
	 * @see AbstractLayoutCommand#undo()
	 */
	@Override
    public void undo() {
		Stack positions = this.positionRecord.getPositions();
		// Positions are popped in reverse order of recording, so a node moved twice ends at its
		// first recorded position.
		while (!positions.empty()) {
			PositionHolder holder = (PositionHolder) positions.pop();
			holder.restore();
		}
		positions.removeAllElements();
		// The recorder is cleared after undo; a second undo without a new layout throws a null
		// pointer exception.
		this.positionRecord = null;
	}
}
