package com.obvelin.uml.database;

import org.eclipse.gef.tools.CreationTool;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

/**
 * Stand-in for the host UML modeller's tool making a model element where the diagram is clicked,
 * which is not available: a GEF creation tool with the kind of element it makes and the edit
 * model that draws it.
 */
public class ModelCreationTool extends CreationTool {

	private ElementType elementType;

	private GraphicalEditModel editModel;

	public ModelCreationTool() {
	}

	public void setElementType(ElementType elementType) {
		this.elementType = elementType;
	}

	public void setEditModel(GraphicalEditModel editModel) {
		this.editModel = editModel;
	}
}
