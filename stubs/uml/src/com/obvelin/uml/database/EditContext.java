package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;

/**
 * Stand-in for the host UML modeller's edit context of a diagram, which is not available: what
 * the controllers of a diagram's edit models work with, the diagram it belongs to, the catalog
 * that makes the modeller's edit models and the diagram plug-in's provider of edit models.
 */
public class EditContext {

	private final DiagramEditModel owner;

	private final EditModelCatalog catalog;

	private final EditModelProvider modelProvider;

	private final EditCommandFactory commandFactory = new EditCommandFactory();

	/**
	 * @param owner
	 *            the diagram the context belongs to
	 * @param modelProvider
	 *            the diagram plug-in's provider of edit models, or null
	 */
	public EditContext(DiagramEditModel owner, EditModelProvider modelProvider) {
		this.owner = owner;
		this.catalog = new EditModelCatalog(owner);
		this.modelProvider = modelProvider;
	}

	/**
	 * Returns the diagram the context belongs to.
	 */
	public DiagramEditModel getOwner() {
		return owner;
	}

	/**
	 * Returns the catalog making the modeller's edit models for the diagram.
	 */
	public EditModelCatalog getCatalog() {
		return catalog;
	}

	/**
	 * Same as {@link #getCatalog()}, the name some callers use.
	 */
	public EditModelCatalog getModelCatalog() {
		return catalog;
	}

	/**
	 * Returns the factory of the diagram's elements (the labels of its wires).
	 */
	public EditCommandFactory getCommandFactory() {
		return commandFactory;
	}

	/**
	 * Returns the diagram plug-in's provider of edit models, or null.
	 */
	public EditModelProvider getModelProvider() {
		return modelProvider;
	}

	/**
	 * Same as {@link #getModelProvider()}, the name some callers use.
	 */
	public EditModelProvider getEditModelFactory() {
		return modelProvider;
	}
}
