package com.obvelin.uml.database;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * Part of a database diagram in the viewer: a free-form layer on which the tables and notes of the
 * diagram are placed where their models say, and moved and resized with the diagram's layout
 * policy. It holds the containers that track the drags started on the diagram's parts.
 */
public class DiagramContentsEditPart extends DatabaseGraphicalEditPart {

	/**
	 * true lets a drag move tables; the row container below uses false and keeps rows in order.
	 */
	private final IndexColumnContainer tableContainer = new IndexColumnContainer(true);

	/**
	 * A single container shared by all rows and returned under three names below.
	 */
	private final IndexColumnContainer columnContainer = new IndexColumnContainer(false);

	@Override
	public IFigure createFigure() {
		FreeformLayer layer = new FreeformLayer();
		layer.setLayoutManager(new FreeformLayout());
		// A 10-pixel inset on every side of the layer.
		layer.setBorder(new MarginBorder(10));
		// Opaque, so the layer paints its own background.
		layer.setOpaque(true);
		return layer;
	}

	/**
	 * The diagram itself cannot be deleted; its layout policy places, makes and moves the models
	 * drawn on it.
	 */
	@Override
	public void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramLayoutEditPolicy());
	}

	/**
	 * The diagram fills the viewer; it is not placed.
	 */
	@Override
	public void refreshVisuals() {
	}

	/**
	 * Returns the container of the tables drawn on the diagram, which are moved by a drag.
	 */
	public IndexColumnContainer getTableContainer() {
		return tableContainer;
	}

	/**
	 * Returns the container of the rows of the tables (columns, keys, indexes and their columns),
	 * which keep their order.
	 */
	public IndexColumnContainer getColumnContainer() {
		return columnContainer;
	}

	/**
	 * Same as {@link #getColumnContainer()}, the name the parts of an index's columns use.
	 */
	public IndexColumnContainer getIndexColumnContainer() {
		// The same object as getColumnContainer, so any change affects every row part.
		return columnContainer;
	}

	/**
	 * Same as {@link #getColumnContainer()}, the name the part of a foreign key uses.
	 */
	public IndexColumnContainer getColumns() {
		return columnContainer;
	}
}
