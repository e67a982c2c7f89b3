package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's end of a database association, which is not available:
 * the label model drawn at one end of a foreign key's wire, holding the cardinality shown there.
 */
public class DatabaseEndEditModel extends WireEndEditModel {

	private String cardinality;

	/**
	 * @param diagramModel
	 *            the diagram model the end is drawn on
	 */
	public DatabaseEndEditModel(GraphicalEditModel diagramModel) {
		super(diagramModel);
	}

	public String getCardinality() {
		return cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
		fireChanged();
	}
}
