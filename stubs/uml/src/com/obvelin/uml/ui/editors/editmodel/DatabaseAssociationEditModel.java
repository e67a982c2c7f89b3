package com.obvelin.uml.ui.editors.editmodel;

import com.obvelin.uml.database.SemanticElement;

/**
 * Stand-in for the host UML modeller's database association edit model, which is not available:
 * the wire of a foreign key, drawn from the table holding the key to the table it refers to, with
 * its label and the models of its two ends; the cardinalities shown at the ends come from its
 * controller.
 */
public class DatabaseAssociationEditModel extends WireEditModel {

	private String label;

	private WireEndEditModel localEnd;

	private WireEndEditModel foreignEnd;

	private EditModelState state;

	private boolean visible = true;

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

	/**
	 * Sets the model of the end at the table holding the key (the wire's source), or none.
	 */
	public void setSourceEnd(WireEndEditModel end) {
		localEnd = end;
	}

	/**
	 * Sets the model of the end at the table the key refers to (the wire's target), or none.
	 */
	public void setTargetEnd(WireEndEditModel end) {
		foreignEnd = end;
	}

	/**
	 * Sets the state of the wire; a command making the wire sets it CREATED.
	 */
	public void setState(EditModelState state) {
		this.state = state;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		fireChanged();
	}

	/**
	 * Places the wire's label: its place is the view's, which the adapters are told to draw again.
	 */
	public void layoutLabel() {
		fireChanged();
	}

	/**
	 * Same as {@link #refresh()}: the controller brings what the wire shows in step with its key.
	 */
	public void refreshVisuals() {
		refresh();
	}

	/**
	 * Tells the adapters that the wire was made, so that its tables' views draw it.
	 */
	public void fireCreated() {
		fireChanged();
	}

	/**
	 * Tells the adapters that the wire was taken off its tables.
	 */
	public void fireRemoved() {
		fireChanged();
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
	/**
	 * Returns what the wire shows in the model: the foreign key, wrapped as a relation.
	 */
	@Override
	public Object getSemanticElement() {
		return new SemanticElement(getModelElement());
	}

	public boolean canConnect(GraphicalEditModel source, GraphicalEditModel target) {
		return getController() == null || getController().canConnect(source, target);
	}
}
