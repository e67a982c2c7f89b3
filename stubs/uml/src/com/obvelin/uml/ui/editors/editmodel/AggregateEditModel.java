package com.obvelin.uml.ui.editors.editmodel;

import java.util.List;

/**
 * Stand-in for the host UML modeller's aggregate edit model, which is not available: an element
 * drawn on a diagram with models drawn inside it (a table with its columns, keys and indexes).
 */
public class AggregateEditModel extends SchemaEditModel {

	/**
	 * @param diagramModel
	 *            the diagram model the aggregate is drawn on
	 * @param name
	 *            the name of the aggregate shown
	 * @param modelElement
	 *            the model element shown
	 */
	public AggregateEditModel(GraphicalEditModel diagramModel, String name, Object modelElement) {
		super(diagramModel, name, modelElement);
	}

	/**
	 * Same as {@link #getChildren()}: the models drawn inside the aggregate.
	 */
	public List getChildModels() {
		return getChildren();
	}

	/**
	 * Same as {@link #getModelId()}: the id of the aggregate shown among the schema's.
	 */
	public String getAggregateId() {
		return getModelId();
	}
}
