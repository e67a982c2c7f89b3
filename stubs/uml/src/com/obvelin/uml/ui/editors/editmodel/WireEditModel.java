package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's wire edit model, which is not available: a connection
 * drawn between two models of a diagram. It holds its two ends, and is among their wires while
 * attached to them.
 */
public class WireEditModel extends SchemaEditModel {

	private GraphicalEditModel source;

	private GraphicalEditModel target;

	/**
	 * @param diagramModel
	 *            the diagram model the wire is drawn on
	 * @param name
	 *            the name of the wire
	 * @param modelElement
	 *            the model element the wire shows
	 * @param source
	 *            the model the wire starts at
	 * @param target
	 *            the model the wire ends at
	 */
	public WireEditModel(GraphicalEditModel diagramModel, String name, Object modelElement,
			GraphicalEditModel source, GraphicalEditModel target) {
		super(diagramModel, name, modelElement);
		this.source = source;
		this.target = target;
	}

	/**
	 * Returns the model the wire starts at.
	 */
	public GraphicalEditModel getSource() {
		return source;
	}

	/**
	 * Same as {@link #getSource()}, the name some callers use.
	 */
	public GraphicalEditModel getSourceModel() {
		return source;
	}

	/**
	 * Sets the model the wire starts at; the wire is put among its wires by attachSource.
	 */
	public void setSource(GraphicalEditModel source) {
		this.source = source;
	}

	/**
	 * Returns the model the wire ends at.
	 */
	public GraphicalEditModel getTarget() {
		return target;
	}

	/**
	 * Same as {@link #getTarget()}, the name some callers use.
	 */
	public GraphicalEditModel getTargetModel() {
		return target;
	}

	/**
	 * Sets the model the wire ends at; the wire is put among its wires by attachTarget.
	 */
	public void setTarget(GraphicalEditModel target) {
		this.target = target;
	}

	/**
	 * Same as {@link #getModelId()}: the id of the element the wire shows.
	 */
	public String getForeignId() {
		return getModelId();
	}

	/**
	 * Puts the wire among the wires of the model it starts at.
	 */
	public void attachSource() {
		if (!source.getWires().contains(this)) {
			source.getWires().add(this);
			source.fireChanged();
		}
	}

	/**
	 * Puts the wire among the wires of the model it ends at.
	 */
	public void attachTarget() {
		if (!target.getWires().contains(this)) {
			target.getWires().add(this);
			target.fireChanged();
		}
	}

	/**
	 * Takes the wire off the wires of the model it starts at.
	 */
	public void detachSource() {
		if (source.getWires().remove(this)) {
			source.fireChanged();
		}
	}

	/**
	 * Takes the wire off the wires of the model it ends at.
	 */
	public void detachTarget() {
		if (target.getWires().remove(this)) {
			target.fireChanged();
		}
	}
}
