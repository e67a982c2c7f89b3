package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Puts models of tables of the schema on the diagram, made by the diagram's provider of edit
 * models with their controllers, which give them their rows, in lines from the top left of the
 * place given, as wide as the place. Undo takes them off again.
 */
public class CreateAggregateCommand extends Command {

	/**
	 * Room given to each table.
	 */
	private static final int CELL_WIDTH = 260;

	private static final int CELL_HEIGHT = 320;

	private final DatabaseDiagramEditModel diagram;

	private final DatabaseAggregate[] aggregates;

	private final Rectangle bounds;

	private final List models = new ArrayList();

	public CreateAggregateCommand(DatabaseDiagramEditModel diagram, DatabaseAggregate[] aggregates, Rectangle bounds) {
		super(UiMessages.getMessage(510));
		this.diagram = diagram;
		this.aggregates = aggregates;
		this.bounds = bounds;
	}

	@Override
	public void execute() {
		EditModelProvider provider = diagram.getEditContext().getModelProvider();
		Point at = bounds.getLocation();
		for (int i = 0; i < aggregates.length; i++) {
			SchemaEditModel model = provider.createEditModel(diagram.getProject(), aggregates[i], diagram);
			// An aggregate without a model is skipped and leaves no gap in the grid.
			if (model == null) {
				continue;
			}
			model.initialize();
			// A copy is taken because at keeps moving for the next table.
			model.setLocation(at.getCopy());
			diagram.addChild(model);
			model.refresh();
			// Only the models that were added are kept, so undo and redo touch just those.
			models.add(model);
			at.x += CELL_WIDTH;
			// The row wraps when the next cell would pass the right edge. Example: x=0, width=600
			// places tables at 0 and 260, then wraps, since 520+260 > 600. A place narrower than
			// one cell holds one table per row.
			if (at.x + CELL_WIDTH > bounds.x + bounds.width) {
				at.x = bounds.x;
				at.y += CELL_HEIGHT;
			}
		}
	}

	@Override
	public void undo() {
		for (Iterator i = models.iterator(); i.hasNext();) {
			((SchemaEditModel) i.next()).removeFromParent();
		}
	}

	@Override
	public void redo() {
		for (Iterator i = models.iterator(); i.hasNext();) {
			// Redo adds the same models again, with their last locations, and does not initialize
			// or refresh them.
			diagram.addChild((SchemaEditModel) i.next());
		}
	}
}
