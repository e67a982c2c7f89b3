package com.obvelin.uml.database;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;

/**
 * Figure of a foreign key drawn in its table: the key's label, the table the key refers to, then
 * the key's columns.
 */
public class ForeignKeyFigure extends ConstraintFigure {

	private final Label referenceLabel = new Label();

	public ForeignKeyFigure() {
		referenceLabel.setLabelAlignment(PositionConstants.LEFT);
		// Index 1 puts the reference label second, after the key's label and before the columns.
		add(referenceLabel, 1);
	}

	/**
	 * Returns the label naming the table the key refers to.
	 */
	public Label getReferenceLabel() {
		return referenceLabel;
	}
}
