package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.ModuleEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Makes the element a tool of the diagram asks for where it was clicked: a table or a resource link
 * (a note, linking to no file yet) on the diagram, a column or an index in a table. The database object is made in the schema (or the table), its
 * edit model, with its controller, by the diagram's provider of edit models; then the controller
 * lets the user complete it in its dialog, and the element is taken back when the dialog is
 * cancelled. Undo takes the element and its model off again.
 */
public class CreateElementCommand extends Command {

	private final CreateRequest request;

	private final GraphicalEditModel parent;

	private Rectangle bounds;

	private DatabaseObject element;

	private GraphicalEditModel model;

	/**
	 * @param request
	 *            the request of the tool, whose new object tells what to make
	 * @param parent
	 *            the model to make the element in
	 */
	public CreateElementCommand(CreateRequest request, GraphicalEditModel parent) {
		this.request = request;
		this.parent = parent;
	}

	/**
	 * Sets where the element is drawn on the diagram; without it, at the request's location.
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	@Override
	public boolean canExecute() {
		Object kind = request.getNewObject();
		if (kind instanceof TableElement) {
			return parent instanceof DiagramEditModel;
		}
		if (kind instanceof ResourceLinkFactory) {
			return parent instanceof ModuleEditModel && ((ResourceLinkFactory) kind).canCreate((ModuleEditModel) parent);
		}
		return (kind instanceof ColumnElement || kind instanceof IndexElement) && parent instanceof TableEditModel;
	}

	@Override
	public void execute() {
		DdlGenerator generator = DdlGenerator.forModel(parent);
		Object kind = request.getNewObject();
		if (kind instanceof ResourceLinkFactory) {
			model = ((ResourceLinkFactory) kind).create((ModuleEditModel) parent);
		} else if (kind instanceof TableElement) {
			element = generator.createTable(null);
		} else {
			DatabaseTable table = (DatabaseTable) ((TableEditModel) parent).getModelElement();
			element = kind instanceof ColumnElement ? (DatabaseObject) generator.createColumn(table, null)
					: generator.createIndex(table, null);
		}
		if (element != null) {
			model = parent.getEditContext().getModelProvider().createEditModel(((SchemaEditModel) parent).getProject(),
					element, parent);
		}
		if (bounds != null && parent instanceof DiagramEditModel) {
			model.setLocation(bounds.getLocation());
		} else if (request.getLocation() != null && parent instanceof DiagramEditModel) {
			model.setLocation(request.getLocation());
		}
		parent.addChild(model);
		if (element != null && (((SchemaEditModel) model).getController() == null
				|| !((SchemaEditModel) model).getController().edit(parent, true))) {
			takeOff();
			model = null;
		}
	}

	/**
	 * Only a completed element can be taken off again.
	 */
	@Override
	public boolean canUndo() {
		return model != null;
	}

	@Override
	public void undo() {
		takeOff();
	}

	@Override
	public void redo() {
		if (element != null) {
			((DatabaseObject) element.getParent()).addChildren(element);
		}
		parent.addChild(model);
	}

	private void takeOff() {
		model.removeFromParent();
		if (element != null) {
			((DatabaseObject) element.getParent()).removeChildren(element);
		}
	}
}
