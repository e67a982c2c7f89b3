package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's database association edit model, which is not available:
 * the wire of a foreign key, drawn from the table holding the key to the table it refers to.
 */
public class DatabaseAssociationEditModel extends WireEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the wire is drawn on
	 * @param name
	 *            the name of the foreign key
	 * @param foreignKey
	 *            the foreign key shown
	 * @param source
	 *            the model of the table holding the key
	 * @param target
	 *            the model of the table the key refers to
	 */
	public DatabaseAssociationEditModel(GraphicalEditModel diagramModel, String name, Object foreignKey,
			GraphicalEditModel source, GraphicalEditModel target) {
		super(diagramModel, name, foreignKey, source, target);
	}
}
