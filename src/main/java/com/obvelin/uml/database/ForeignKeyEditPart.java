/*
 * Handles a foreign key association wire in a database diagram. refreshVisuals copies the foreign
 * key's name and the model's cardinalities onto the wire and its two ends. isDifferentEnds decides
 * whether the wire may be attached to a given source and target, and isEnabledFor asks the user
 * for the connection details before creating it. The getters return null when the part has no
 * foreign key object.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseEndEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.core.resources.IProject;

public class ForeignKeyEditPart extends WireConnectionCommand implements
		ConnectionRules {

	public ForeignKeyEditPart(DatabaseAssociationEditModel editModel,
			String name, IProject project, EditContext context) {
		super(editModel, name, project, context);
	}

	public ForeignKeyEditPart(DatabaseAssociationEditModel editModel,
			DatabaseForeign foreign, IProject project, EditContext context) {
		super(editModel, foreign, project, context);
	}

	/**
	 * Overrides without calling super, so activation and deactivation do no work for this part.
	 */
	@Override
	public void onActivate() {
	}

	@Override
	public void onDeactivate() {
	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	@Override
	public void refreshVisuals() {
		super.refreshVisuals();
		DatabaseAssociationEditModel model = (DatabaseAssociationEditModel) getEditModel();
		DatabaseForeign foreign = (DatabaseForeign) getDatabaseObject();
		if (foreign != null) {
			model.setLabel(foreign.getName());
		}
		// The name is set even when there is no foreign key, in which case it becomes null; the
		// cardinalities come from the edit model, not from the getters below.
		model.setName(getForeignName());
		DatabaseEndEditModel localEnd = (DatabaseEndEditModel) model
				.getLocalEnd();
		DatabaseEndEditModel foreignEnd = (DatabaseEndEditModel) model
				.getForeignEnd();
		localEnd.setCardinality(model.getLocalCardinality());
		foreignEnd.setCardinality(model.getForeignCardinality());
	}

	public String getLocalCardinality() {
		DatabaseForeign foreign = (DatabaseForeign) getDatabaseObject();
		if (foreign == null) {
			return null;
		}
		return foreign.getLocalCardinality();
	}

	public String getForeignCardinality() {
		DatabaseForeign foreign = (DatabaseForeign) getDatabaseObject();
		if (foreign == null) {
			return null;
		}
		return foreign.getForeignCardinality();
	}

	public String getForeignName() {
		DatabaseForeign foreign = (DatabaseForeign) getDatabaseObject();
		if (foreign == null) {
			return null;
		}
		return foreign.getName();
	}

	@Override
	public boolean isDifferentEnds(GraphicalEditModel source,
			GraphicalEditModel target) {
		WireEditModel wire = (WireEditModel) getEditModel();
		GraphicalEditModel oldSource = wire.getSourceModel();
		GraphicalEditModel oldTarget = wire.getTargetModel();
		// With both old ends set, the wire may not move: a self-loop keeps its ends when the
		// requested ends are null or equal, and any requested end that differs from the old one is
		// refused. Example: for an existing wire A to B, a request of A with no target continues
		// with target B, while a request of C as source returns false.
		if (oldSource != null && oldTarget != null) {
			if (oldSource.equals(oldTarget)
					&& (source == null || oldSource.equals(source))
					&& (target == null || oldTarget.equals(target))) {
				return true;
			} else if (source != null && !oldSource.equals(source)) {
				return false;
			} else if (target != null && !oldTarget.equals(target)) {
				return false;
			}
		}
		if (source == null) {
			source = oldSource;
		}
		if (target == null) {
			target = oldTarget;
		}
		// Only table-to-table wires pass, and a target table needs a primary index; with no target
		// at all, the wire is accepted only if it still has none.
		if (source instanceof TableEditModel
				&& (target == null || target instanceof TableEditModel)) {
			if (target != null) {
				DatabaseTable dbtable = (DatabaseTable) ((TableEditModel) target)
						.getTable();
				if (dbtable.getPrimaryIndex() == null) {
					return false;
				}
				return true;
			} else if (wire.getTargetModel() == null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isEnabledFor(GraphicalEditModel source, boolean firstTime) {
		// The first call accepts without asking; later calls need a target model, whose name
		// labels the dialog, and create the connection only when the dialog returns 0.
		if (firstTime) {
			return true;
		}
		WireEditModel wire = (WireEditModel) getEditModel();
		TableEditModel local = (TableEditModel) wire.getSourceModel();
		ConnectionDialog dialog = new ConnectionDialog(local, wire.getName(),
				wire.getTargetModel().getName(), false);
		if (dialog.open() == 0) {
			ConnectionFactory.createConnection(source, dialog.getResult());
			return true;
		}
		return false;
	}
}
