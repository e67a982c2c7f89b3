package com.obvelin.uml.database;

import com.obvelin.uml.common.diagrams.layouts.ILayoutFactory;
import com.obvelin.uml.ui.editors.editmodel.PositionHolder;

import java.util.Stack;

/**
 * Keeps where each model a layout moved was, in the order they were moved.
 */
public class PositionRecorder implements ILayoutFactory.Recorder {

	private final Stack positions = new Stack();

	public PositionRecorder() {
	}

	public void record(PositionHolder position) {
		positions.push(position);
	}

	/**
	 * Returns the {@link PositionHolder}s, the last one moved on top.
	 */
	public Stack getPositions() {
		// This is the live stack, not a copy, so popping it also empties the recorder.
		return positions;
	}
}
