package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's database association edit model, which is not available:
 * the wire of a foreign key, drawn from the table holding the key to the table it refers to, with
 * its label and the models of its two ends; the cardinalities shown at the ends come from its
 * controller.
 */
public class DatabaseAssociationEditModel extends WireEditModel {

	private String label;

	private final DatabaseEndEditModel localEnd;

	private final DatabaseEndEditModel foreignEnd;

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
		localEnd = new DatabaseEndEditModel(diagramModel);
		localEnd.setParent(this);
		foreignEnd = new DatabaseEndEditModel(diagramModel);
		foreignEnd.setParent(this);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		fireChanged();
	}

	/**
	 * Returns the model of the end at the table holding the key.
	 */
	public GraphicalEditModel getLocalEnd() {
		return localEnd;
	}

	/**
	 * Returns the model of the end at the table the key refers to.
	 */
	public GraphicalEditModel getForeignEnd() {
		return foreignEnd;
	}

	public String getLocalCardinality() {
		return getController() == null ? null : getController().getLocalCardinality();
	}

	public String getForeignCardinality() {
		return getController() == null ? null : getController().getForeignCardinality();
	}

	/**
	 * Tells whether the wire may connect the two models, as its controller says.
	 */
	public boolean canConnect(GraphicalEditModel source, GraphicalEditModel target) {
		return getController() == null || getController().canConnect(source, target);
	}
}
