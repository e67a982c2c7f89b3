/*
 * Sets up a diagram creation tool that builds ClassModel objects through a SimpleFactory, paired
 * with a new edit model and the given element type.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.EditmodelFactory;

/**
 * <p>
 * Class creation tool
 * </p>
 * <p>
 * 创建类工具
 * </p>
 */
public class ClassCreationTool extends ModelCreationTool {

	public ClassCreationTool(ElementType type) {
		setElementType(type);
		setEditModel(EditmodelFactory.eINSTANCE.createEditModel());
		setFactory(new org.eclipse.gef.requests.SimpleFactory(
				ClassModel.class));
	}
}
