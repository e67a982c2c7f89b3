package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.ModuleEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Makes the element a tool of the diagram asks for where it was clicked: a table or a resource link
 * (a note, linking to no file yet) on the diagram, a column or an index in a table. A column or index is made in the table, its edit model, with
 * its controller, by the diagram's provider of edit models; a table's model has a controller
 * without a table, made in the schema by the command of the table's dialog, and is drawn once it
 * shows it. The controller lets the user complete the element in its dialog, and the element is
 * taken back when the dialog is cancelled. Undo takes the element and its model off again.
 */
public class CreateElementCommand extends Command {

	private final CreateRequest request;

	private final GraphicalEditModel parent;

	private Rectangle bounds;

	private DatabaseObject element;

	private GraphicalEditModel model;

	/**
	 * What the element was taken off, where redo puts it back.
	 */
	private DatabaseObject owner;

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
			// Tables can only be made on a diagram.
			return parent instanceof DiagramEditModel;
		}
		if (kind instanceof ResourceLinkFactory) {
			return parent instanceof ModuleEditModel && ((ResourceLinkFactory) kind).canCreate((ModuleEditModel) parent);
		}
		// Columns and indexes can only be made in a table; any other kind cannot be executed.
		return (kind instanceof ColumnElement || kind instanceof IndexElement) && parent instanceof TableEditModel;
	}

	@Override
	public void execute() {
		DdlGenerator generator = DdlGenerator.forModel(parent);
		Object kind = request.getNewObject();
		IProject project = ((SchemaEditModel) parent).getProject();
		if (kind instanceof ResourceLinkFactory) {
			model = ((ResourceLinkFactory) kind).create((ModuleEditModel) parent);
		} else if (kind instanceof TableElement) {
			TableEditModel table = parent.getEditContext().getCatalog().createTableEditModel();
			// This controller has no table yet; the table is made later by its dialog's command.
			table.attach(new TableEditController(table, (String) null, project, parent.getEditContext()), parent);
			model = table;
		} else {
			DatabaseTable table = (DatabaseTable) ((TableEditModel) parent).getModelElement();
			element = kind instanceof ColumnElement ? (DatabaseObject) generator.createColumn(table, null)
					: generator.createIndex(table, null);
			model = parent.getEditContext().getModelProvider().createEditModel(project, element, parent);
		}
		// Explicit bounds win over the request's location. Only diagrams place a new model; inside
		// a table it gets no location.
		if (bounds != null && parent instanceof DiagramEditModel) {
			model.setLocation(bounds.getLocation());
		} else if (request.getLocation() != null && parent instanceof DiagramEditModel) {
			model.setLocation(request.getLocation());
		}
		// Columns, indexes and resource links are added at once. A table's model is added only
		// after its dialog is confirmed.
		if (element != null || !(model instanceof SchemaEditModel)) {
			parent.addChild(model);
		}
		if (!(model instanceof SchemaEditModel)) {
			return;
		}
		SchemaEditModel schemaModel = (SchemaEditModel) model;
		// With no controller, or a cancelled dialog, the element is taken back. model is then
		// null, so canUndo returns false.
		if (schemaModel.getController() == null || !schemaModel.getController().edit(parent, true)) {
			takeOff();
			model = null;
		} else if (element == null) {
			// A table's element exists only once its dialog has made it.
			element = (DatabaseObject) model.getModelElement();
			parent.addChild(model);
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
			// owner is set by takeOff, which undo runs before any redo.
			owner.addChildren(element);
		}
		parent.addChild(model);
	}

	private void takeOff() {
		model.removeFromParent();
		if (element != null) {
			// The parent is recorded before the removal, so redo can put the element back there.
			owner = (DatabaseObject) element.getParent();
			owner.removeChildren(element);
		}
	}
}
