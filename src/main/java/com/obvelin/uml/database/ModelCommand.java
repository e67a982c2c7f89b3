/*
 * Base for diagram commands that add associations between table edit models and remove them again
 * on undo. createAssociation skips a pair already joined by an association of the same name. When
 * the pair can connect, it wires up a new association and records it, and undo detaches every
 * recorded association.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.EditModelState;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEndEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;

public abstract class ModelCommand extends Command {
	public DatabaseDiagramEditModel diagram;
	private EditModelCatalog modelFactory;
	private EditCommandFactory elementFactory;
	private List associations = new ArrayList();

	public ModelCommand(DatabaseDiagramEditModel diagram) {
		this.diagram = diagram;
		modelFactory = diagram.getModelRegistry().getModelCatalog();
		elementFactory = diagram.getModelRegistry().getCommandFactory();
	}

	/**
	 * The duplicate check scans only the source's outgoing wires. An association named name1 drawn
	 * from target to source therefore does not block a new one. The label set above is replaced
	 * during configuration by one carrying name2.
	 */
	public void createAssociation(TableEditModel source, TableEditModel target, String name1, String name2) {
		DatabaseAssociationEditModel problem = modelFactory.createDatabaseAssociation();
		problem.setLabel(elementFactory.createLabel(problem, null, diagram.getDiagramStyle()));

		// No second association of the same name between the two tables.
		Iterator childrenIterator = source.getSourceConnections().iterator();
		while (childrenIterator.hasNext()) {
			WireEditModel wireEditModel = (WireEditModel) childrenIterator.next();

			GraphicalEditModel muneNode = wireEditModel.getTarget();
			if (muneNode != null && ((Object) muneNode).equals(target)) {
				if (wireEditModel instanceof DatabaseAssociationEditModel && wireEditModel.getName().equals(name1)) {
					return;
				}
			}
		}
		if (problem.canConnect(source, target)) {
			configureAssociation(problem, source, target, name1, name2);
			associations.add(problem);
		}
	}

	/**
	 * Endpoints and both wire ends are set before attachSource and attachTarget, and the label is
	 * laid out only after attachment. The created event fires last, once the association is
	 * complete.
	 */
	private void configureAssociation(DatabaseAssociationEditModel problem, TableEditModel source, TableEditModel target, String name1, String name2) {
		// Set Name.
		problem.setName(name1);
		problem.setState(EditModelState.CREATED);
		problem.setVisible(true);
		// Set From and To
		problem.setSource(source);
		problem.setSourceEnd(modelFactory.createWireEnd(problem));
		problem.setTarget(target);
		problem.setTargetEnd(modelFactory.createWireEnd(problem));

		problem.attachSource();
		problem.attachTarget();
		problem.setLabel(elementFactory.createLabel(problem, name2, diagram.getDiagramStyle()));
		problem.layoutLabel();
		problem.refreshVisuals();
		problem.fireCreated();
	}

	@Override
	public void undo() {
		// Reverses configuration for each recorded association. Endpoints are detached before the
		// source, target and ends are cleared, and then a removed event is fired.
		super.undo();
		Iterator iterator = associations.iterator();
		while (iterator.hasNext()) {
			DatabaseAssociationEditModel databaseAssociationEditModel = (DatabaseAssociationEditModel) iterator.next();
			databaseAssociationEditModel.detachSource();
			databaseAssociationEditModel.detachTarget();
			databaseAssociationEditModel.setSource(null);
			databaseAssociationEditModel.setSourceEnd((WireEndEditModel) null);
			databaseAssociationEditModel.setTarget(null);
			databaseAssociationEditModel.setTargetEnd((WireEndEditModel) null);
			databaseAssociationEditModel.fireRemoved();
		}
	}

}
