package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * Stand-in for the host UML modeller's switch over the kinds of a database diagram's edit
 * models, which is not available: doSwitch calls the case of the model's kind, whose answer it
 * returns; each case answers null unless the subclass says otherwise.
 */
public class TypeSwitch {

	public TypeSwitch() {
	}

	/**
	 * Returns the answer of the case of the model's kind, or null for another kind.
	 */
	public Object doSwitch(Object model) {
		if (model instanceof DatabaseDiagramEditModel) {
			return caseDiagram((DatabaseDiagramEditModel) model);
		} else if (model instanceof TableEditModel) {
			return caseTable((TableEditModel) model);
		} else if (model instanceof DatabaseAssociationEditModel) {
			return caseAssociation((DatabaseAssociationEditModel) model);
		}
		return null;
	}

	public Object caseDiagram(DatabaseDiagramEditModel model) {
		return null;
	}

	public Object caseTable(TableEditModel model) {
		return null;
	}

	public Object caseAssociation(DatabaseAssociationEditModel model) {
		return null;
	}
}
