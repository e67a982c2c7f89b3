package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;

import org.eclipse.draw2d.IFigure;

/**
 * Base of the parts drawn in a table that give the layout of their table's figure a constraint
 * of their own (an index); the figure is the one the figure provider makes for the model.
 */
public abstract class AbstractLayoutEditPart extends DatabaseGraphicalEditPart {

	@Override
	public IFigure createFigure() {
		// The figure provider is read from the preferences each time a figure is made, so a change
		// of provider affects only the figures made after it.
		return UMLPreferences.getFigureProvider().createFigure(getGraphicalModel());
	}
}
