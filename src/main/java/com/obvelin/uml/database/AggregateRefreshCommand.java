package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.uml.ui.editors.editmodel.AggregateEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Refreshes the diagram from the given database aggregates.
 */
public class AggregateRefreshCommand extends CompoundCommand
{
	/** The diagram editPart being refreshed */
	public GraphicalEditPart editPart;

	/** An array of DatabaseAggregate to refresh */
	public Object[] aggregates;

	/** The location where new aggregates are dropped */
	public Point location;

	/** A mapping of existing aggregates on the diagram accessed by id */
	public Map modelsById = new HashMap();

	/**
	 * Diagram model of editPart, captured once at construction.
	 */
	public DatabaseDiagramEditModel diagramModel;

	/**
	 * Create a new AggregateRefreshCommand instance.
	 */
	public AggregateRefreshCommand(GraphicalEditPart diagram, IProject project, Object[] objects, Point point)
	{
		// The commands are built at construction from the diagram state at that moment.
		this.editPart = diagram;
		this.aggregates = objects;
		this.location = point;
		this.diagramModel = (DatabaseDiagramEditModel) diagram.getModel();

		setLabel(UiMessages.getString(279));

		populate();

	}

	/**
	 * Order matters. addAggregateCommands fills modelsById and removes every aggregate still
	 * requested, so only models absent from the array are left for deletion. Links are rebuilt
	 * last, after creations and deletions.
	 */
	public void populate()
	{
		// aggregates
		addAggregateCommands();

		// remove aggregates
		addDeleteCommands(modelsById, editPart);

		// add link
		add(new ForeignKeyLinkCommand(diagramModel));
	}

	/**
	 * Every element of aggregates must be a DatabaseAggregate. If two diagram models share an id,
	 * the later one replaces the earlier in the map. All new aggregates are created by one command
	 * placed at bounds computed from the drop location. No command is added when nothing is new.
	 */
	public void addAggregateCommands()
	{
		for (Object object : diagramModel.getChildren())
		{
			if (object instanceof AggregateEditModel)
			{
				AggregateEditModel model = ((AggregateEditModel) object);
				modelsById.put(model.getAggregateId(), model);
			}
		}

		List toAdd = new ArrayList();

		for (int ii = 0; ii < aggregates.length; ii++)
		{
			DatabaseAggregate aggregate = (DatabaseAggregate) aggregates[ii];
			Object model = modelsById.remove(aggregate.getId());

			// model doesn't exist so add
			if (model == null)
			{
				toAdd.add(aggregate);
			}
		}

		// create aggregates
		if (toAdd.size() != 0)
		{
			Rectangle rectangle = EditPartPositions.computeBounds(editPart, location);

			Command command = new CreateAggregateCommand(diagramModel, (DatabaseAggregate[]) toAdd
					.toArray(new DatabaseAggregate[toAdd.size()]), rectangle);

			add(command);
		}
	}

	/**
	 * Adds a delete command for each of the given models.
	 * 
	 * @param models
	 * @param diagram
	 */
	private void addDeleteCommands(Map models, GraphicalEditPart diagram)
	{
		// Each remaining model must have an edit part in the viewer registry, because its delete
		// command is requested from that part.
		Map registry = ((GraphicalViewer) diagram.getRoot().getViewer()).getEditPartRegistry();

		GroupRequest deleteRequest = new GroupRequest("delete");

		Object[] aggregates = models.values().toArray();
		for (Object aggregate : aggregates)
		{
			EditPart editPart = (EditPart) registry.get(aggregate);
			Command command = editPart.getCommand(deleteRequest);
			add(command);
		}

	}

}
