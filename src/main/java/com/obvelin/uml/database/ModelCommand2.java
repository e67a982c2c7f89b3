package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Base of the database diagram's controllers. The controller of an edit model stands for a
 * database object (the schema, a table, a column, a key, an index): the one it was made with, or,
 * for a model the diagram saved, the one found by the name it was made with among the children of
 * the object its parent model shows. While attached to its edit model it follows its object
 * (connectTable): any change of the object refreshes the edit model, and the refresh brings what
 * the model shows and its child models in step with the object again.
 */
public class ModelCommand2 extends ModelEditPart implements UpdateModelChangedListener {

	/**
	 * Whether the object was looked up by its name, or given.
	 */
	private boolean objectFound;

	/**
	 * The object the controller follows, or null.
	 */
	private DatabaseObject connected;

	/**
	 * Whether a change of the object is refreshing the edit model, so that the changes the refresh
	 * makes to the object do not refresh it again.
	 */
	private boolean refreshing;

	/**
	 * A controller for a model the diagram saved, whose object it finds by its name.
	 * 
	 * @param model
	 *            the edit model controlled
	 * @param label
	 *            the name of the database object
	 * @param project
	 *            the project of the diagram
	 * @param context
	 *            the edit context of the diagram
	 */
	public ModelCommand2(GraphicalEditModel model, String label, IProject project, EditContext context) {
		super(model, label, project, context);
	}

	/**
	 * A controller for a model made for the database object.
	 */
	public ModelCommand2(GraphicalEditModel model, DatabaseObject object, IProject project, EditContext context) {
		super(model, object, project, context);
		// The object was given, so getElement never looks it up by name.
		objectFound = true;
	}

	/**
	 * Returns the database object the controller stands for; a controller made with a name looks
	 * it up once its edit model is under a model showing a database object.
	 */
	@Override
	public Object getElement() {
		// The lookup waits until the edit model sits under a model showing a database object, and
		// is tried again on each call until then. Once tried, objectFound stays true even if no
		// child has the name, and the element then stays null.
		if (!objectFound && getLabel() != null && getEditModel() != null) {
			GraphicalEditModel parent = getEditModel().getParentModel();
			Object owner = parent == null ? null : parent.getModelElement();
			if (owner instanceof DatabaseObject) {
				objectFound = true;
				super.setElement(findChild((DatabaseObject) owner, getLabel()));
			}
		}
		return super.getElement();
	}

	/**
	 * Same as {@link #getElement()}: the database object the controller stands for.
	 */
	public DatabaseObject getDatabaseObject() {
		return (DatabaseObject) getElement();
	}

	/**
	 * Makes the controller stand for the object (null: for none), and follow it.
	 */
	public void setDatabaseObject(DatabaseObject object) {
		// The old object is dropped first, so a change of the object followed before can no longer
		// refresh this model.
		disconnectTable();
		objectFound = true;
		super.setElement(object);
		// Without an edit model there is nothing to refresh; setEditModel connects once one is
		// set.
		if (object != null && getEditModel() != null) {
			connectTable();
		}
	}

	/**
	 * Returns the child of the owner that has the name, or null.
	 */
	private static DatabaseObject findChild(DatabaseObject owner, String name) {
		List children = owner.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			// Children that are not database objects, and unnamed ones, are skipped. If names
			// repeat, the first match wins.
			if (child instanceof DatabaseObject && name.equals(((DatabaseObject) child).getName())) {
				return (DatabaseObject) child;
			}
		}
		return null;
	}

	/**
	 * Returns the name of the object, the name the diagram saves; the name the controller was made
	 * with while it has no object.
	 */
	@Override
	public String getElementName() {
		DatabaseObject object = getDatabaseObject();
		return object == null ? super.getElementName() : object.getName();
	}

	/**
	 * Returns the id of the object, its key among its siblings in the maps the controllers give.
	 */
	@Override
	public String getModelId() {
		DatabaseObject object = getDatabaseObject();
		// Null while there is no object, so such a model has no key among its siblings.
		return object == null ? null : object.getId();
	}

	/**
	 * Attaches the controller to the edit model and makes it follow its object.
	 */
	@Override
	public void setEditModel(GraphicalEditModel editModel) {
		super.setEditModel(editModel);
		// Connects only when both the edit model and the object are there. A name-made controller
		// may find its object here if the parent is already set.
		if (editModel != null && getDatabaseObject() != null) {
			connectTable();
		}
	}

	/**
	 * Called when the edit model is put under its parent model.
	 */
	@Override
	public void attach(GraphicalEditModel parent) {
		super.attach(parent);
		// The parent is set now, so a controller made with a name can resolve its object before
		// connecting.
		onActivate();
	}

	/**
	 * Makes the controller follow its object: a change of the object refreshes the edit model.
	 */
	public void connectTable() {
		DatabaseObject object = getDatabaseObject();
		// A different object than the one followed is dropped first, so no two objects refresh
		// this model.
		if (object != connected) {
			disconnectTable();
		}
		if (object != null) {
			object.addUpdateModelChangedListener(this);
			connected = object;
		}
	}

	/**
	 * Makes the controller stop following its object.
	 */
	public void disconnectTable() {
		if (connected != null) {
			connected.removeUpdateModelChangedListener(this);
			connected = null;
		}
	}

	/**
	 * Called when the edit model was put under its parent: the controller follows its object.
	 */
	public void onActivate() {
		connectTable();
	}

	/**
	 * Called when the edit model is no longer shown: the controller stops following its object.
	 */
	public void onDeactivate() {
		disconnectTable();
	}

	/**
	 * Called when the edit model is taken off the diagram: the controller stops following its
	 * object.
	 */
	public void onRemove() {
		disconnectTable();
	}

	/**
	 * Brings the edit model in step with the object: what it shows of the object, then its child
	 * models.
	 */
	@Override
	public void refresh() {
		// Order: what the model shows of the object first, then its child models.
		refreshVisuals();
		refreshEditModels();
	}

	/**
	 * Brings what the edit model shows of the object in step with it; the name the model shows is
	 * read from the controller, so the base has nothing more to set.
	 */
	public void refreshVisuals() {
	}

	/**
	 * Tells whether the model may be an end of a wire of the object: a model showing a database
	 * object.
	 */
	public boolean isValidEnd(GraphicalEditModel model) {
		// Only schema edit models that already show a database object qualify. A model whose
		// object is not yet found is refused.
		return model instanceof SchemaEditModel && model.getModelElement() instanceof DatabaseObject;
	}

	/**
	 * Tells whether the object may be made (its wire drawn) from the model; the first time when
	 * the tool asks, else when the user confirmed it. The base lets it.
	 */
	public boolean isEnabledFor(GraphicalEditModel model, boolean firstTime) {
		return true;
	}

	/**
	 * Makes the foreign key the edit model stands for, from (differentParent) or in the table
	 * model; returns whether it was made. The base makes none.
	 */
	public boolean createForeignKey(GraphicalEditModel targetModel, boolean differentParent) {
		return false;
	}

	public void objectIdChanged(Object source) {
		modelChanged();
	}

	public void objectsAdded(Object source, Object[] objects) {
		modelChanged();
	}

	/**
	 * Takes off the edit model the models of the objects removed from the object, then refreshes
	 * it.
	 */
	public void objectsRemoved(Object source, Object[] objects) {
		GraphicalEditModel model = getEditModel();
		if (model != null) {
			List removed = Arrays.asList(objects);
			// The loop runs over a copy because removeFromParent takes children off the list being
			// walked. Children are matched to removed objects by equals.
			for (Iterator i = new ArrayList(model.getChildren()).iterator(); i.hasNext();) {
				Object child = i.next();
				if (child instanceof SchemaEditModel && removed.contains(((SchemaEditModel) child).getModelElement())) {
					((SchemaEditModel) child).removeFromParent();
				}
			}
		}
		modelChanged();
	}

	public void objectChanged(Object source, String property) {
		modelChanged();
	}

	/**
	 * Refreshes the edit model after its object changed, unless that refresh made the change.
	 */
	private void modelChanged() {
		GraphicalEditModel model = getEditModel();
		// The flag stops a refresh that changes the object from starting another refresh through
		// this listener. A model that is not attached is skipped.
		if (refreshing || model == null) {
			return;
		}
		refreshing = true;
		try {
			model.refresh();
		} finally {
			// Reset in finally, so a refresh that throws does not silence later changes.
			refreshing = false;
		}
	}
}
