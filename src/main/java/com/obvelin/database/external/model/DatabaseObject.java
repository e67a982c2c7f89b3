/*
 * Abstract base for the nodes of a database model tree, holding a transient parent, a name with
 * its previous value, an id and an optional child list. Changes are announced in two steps: the
 * notify methods first tell the attached DatabaseModel, then fire to UpdateModelChangedListeners
 * on this object or on the given parent. refresh and validate walk the child list recursively;
 * refresh calls the subclass hook updateState, and validate caches the error and warning results
 * and tells the model when they change. getImageDescriptor combines those results with the
 * subclass's base image and shares the decorated images across all instances through a static
 * cache.
 */
package com.obvelin.database.external.model;

import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DecoratedImageDescriptor;
import com.obvelin.uml.database.ImageUtil;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UpdateModelChangedListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class DatabaseObject implements IAdaptable, Serializable {

	/**
	 * Transient like model and listeners, so a deserialized object has no parent until setParent
	 * is called.
	 */
	private transient Object parent;

	/**
	 * Static and shared by every instance of every subclass. In this class, entries are only ever
	 * added, never removed.
	 */
	private static final Map imageCache = new Hashtable();

	/**
	 * Property-name keys passed to notifyPropertyChanged and fireObjectChanged; each value is read
	 * from MessageBundle when the class loads.
	 */
	public static final String P_DATABASE_OBJECT = MessageBundle
			.getMessage(1328);
	public static final String P_NAME = MessageBundle.getMessage(751);
	public static final String P_PREVIOUS_NAME = MessageBundle
			.getMessage(752);
	public static final String P_JAVA_NAME = MessageBundle
			.getMessage(1329);

	public static final String P_DATABASE_CHILDREN = MessageBundle
			.getMessage(1330);

	public static final String P_DATABASE_CHILDREN_SIZE = MessageBundle
			.getMessage(1331);

	public static final String P_DATABASE_LOCAL_CHILDREN = MessageBundle
			.getMessage(1332);

	public static final String P_DATABASE_LOCAL_CHILDREN_SIZE = MessageBundle
			.getMessage(1333);

	public static final String P_DATABASE_FOREIGN_CHILDREN = MessageBundle
			.getMessage(1334);

	public static final String P_DATABASE_FOREIGN_CHILDREN_SIZE = MessageBundle
			.getMessage(1335);

	public static final String P_DATABASE_FOREIGN_REFERENCE = MessageBundle
			.getMessage(1336);

	public static final String P_ORDER = MessageBundle.getMessage(753);
	public static final String P_REFERENCE = MessageBundle
			.getMessage(754);
	public static final String P_UNIQUE = MessageBundle.getMessage(755);
	public static final String P_TYPE = MessageBundle.getMessage(756);
	public static final String P_SIZE = MessageBundle.getMessage(757);
	public static final String P_SCALE = MessageBundle.getMessage(1182);
	public static final String P_DIRECTION = MessageBundle.getMessage(758);
	public static final String P_DESCRIPTION = MessageBundle
			.getMessage(759);
	public static final String P_DEFAULT_VALUE = MessageBundle
			.getMessage(760);
	public static final String P_VALUE = MessageBundle.getMessage(1161);
	public static final String P_IS_REQUIRED = MessageBundle
			.getMessage(761);
	public static final String P_AUTO_INCREMENT = MessageBundle
			.getMessage(762);
	public static final String P_TORQUE_ID_METHOD = MessageBundle
			.getMessage(763);
	public static final String P_TORQUE_SKIP_SQL = MessageBundle
			.getMessage(1120);
	public static final String P_TORQUE_ABSTRACT = MessageBundle
			.getMessage(1121);
	public static final String P_TORQUE_BASE_CLASS = MessageBundle
			.getMessage(1122);
	public static final String P_TORQUE_BASE_PEER = MessageBundle
			.getMessage(1123);
	public static final String P_TORQUE_ALIAS = MessageBundle
			.getMessage(1124);
	public static final String P_MAPPING_JAVA_NAMING_METHOD = MessageBundle
			.getMessage(1125);
	public static final String P_TORQUE_HEAVY_INDEXING = MessageBundle
			.getMessage(1126);
	public static final String P_TORQUE_CLASS = MessageBundle
			.getMessage(1211);
	public static final String P_TORQUE_EXTENDS = MessageBundle
			.getMessage(1212);
	public static final String P_ON_UPDATE = MessageBundle
			.getMessage(765);
	public static final String P_ON_DELETE = MessageBundle
			.getMessage(766);

	public static final String P_FOREIGN_LOCAL_CARDINALITY_MIN = MessageBundle
			.getMessage(767);
	public static final String P_FOREIGN_LOCAL_CARDINALITY_MAX = MessageBundle
			.getMessage(768);
	public static final String P_FOREIGN_LOCAL_CARDINALITY_MAX_INFINITE = MessageBundle
			.getMessage(769);

	public static final String P_TORQUE_JAVA_TYPE = MessageBundle
			.getMessage(1190);
	public static final String P_TORQUE_INHERITANCE = MessageBundle
			.getMessage(1191);
	public static final String P_TORQUE_INPUT_VALIDATOR = MessageBundle
			.getMessage(1192);

	public static final String P_POSITION = MessageBundle
			.getMessage(1337);
	public static final String P_LOCATION = MessageBundle
			.getMessage(1940);
	public static final String P_DOMAIN = MessageBundle
			.getMessage(2008);
	public static final String P_TORQUE_PROTECTED = MessageBundle
			.getMessage(2026);

	private String name;
	private String previousName;
	private String id;
	/**
	 * Public and may be null. Every traversal here treats null as having no children and skips
	 * elements that are not DatabaseObject.
	 */
	public List children;

	/**
	 * Cached results of the last validate call; null means validate has not run yet.
	 */
	public Boolean notOnError;
	public Boolean notOnWarning;

	private transient DatabaseModel model;

	/**
	 * Transient, so readObject must create it again.
	 */
	private transient List listeners = new ArrayList();

	/**
	 * Leaves name, previousName and id null and, unlike the named constructor, does not call
	 * refresh.
	 */
	public DatabaseObject(Object parent) {
		this.parent = parent;
	}

	/**
	 * An object read back from its serialized form (a connection dragged out of the Explorer)
	 * starts without listeners, as a new one does.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// defaultReadObject leaves transient fields null, and the add, remove and fire methods
		// would throw on a null list.
		listeners = new ArrayList();
	}

	/**
	 * previousName starts equal to name. refresh runs updateState from inside this constructor,
	 * before the subclass's own field initializers have run.
	 */
	public DatabaseObject(Object parent, String name) {
		this.parent = parent;
		this.name = name;
		this.previousName = name;
		refresh();
	}

	public String getId() {
		return id;
	}

	/**
	 * Skips the update when the new id equals the current one, but two nulls do not count as
	 * equal, so setId(null) on a null id still fires. Only local listeners hear of id changes; the
	 * model is not told.
	 */
	public void setId(String id) {
		if (id != null && id.equals(this.id) || (this.id != null && this.id.equals(id)))
			return;
		this.id = id;
		fireObjectIdChanged();
	}

	public void setModel(DatabaseModel model) {
		this.model = model;
	}

	public DatabaseModel getModel() {
		return model;
	}

	/**
	 * Runs updateState on this object, then on each DatabaseObject child in turn, so a whole
	 * subtree is refreshed from the top down.
	 */
	public void refresh() {
		updateState();
		if (children == null)
			return;
		for (Iterator i = children.iterator(); i.hasNext();) {
			Object element = i.next();
			if (element instanceof DatabaseObject)
				((DatabaseObject) element).refresh();
		}
	}

	/**
	 * The model, when one is attached, hears first; local listeners are fired afterwards either
	 * way.
	 */
	public void notifyPropertyChanged(String propertyName) {
		if (getModel() != null) {
			getModel().propertyChanged(this, propertyName);
		}
		fireObjectChanged(propertyName);
	}

	/**
	 * Events go to the model and to the given parent's listeners, not to this object's own
	 * listeners.
	 */
	public void notifyObjectsAdded(Object parent, Object[] objects) {
		if (getModel() != null) {
			getModel().objectsAdded(parent, objects);
		}
		if (parent instanceof DatabaseObject) {
			((DatabaseObject) parent).fireObjectsAdded(objects);
		}
	}

	public void notifyObjectsRemoved(Object parent, Object[] objects) {
		if (getModel() != null) {
			getModel().objectsRemoved(parent, objects);
		}
		if (parent instanceof DatabaseObject) {
			((DatabaseObject) parent).fireObjectsRemoved(objects);
		}
	}

	public Object getAdapter(Class adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * @return Returns the parent.
	 */
	public Object getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            The parent to set.
	 */
	public void setParent(Object parent) {
		this.parent = parent;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		// A non-null name notifies only when it differs from the current one, while null is stored
		// and notified every time, even if the name was already null. refresh runs in every case.
		if (name != null) {
			if (this.name != null) {
				if (!this.name.equals(name)) {
					this.name = name;
					notifyPropertyChanged(P_NAME);
				}
			} else {
				this.name = name;
				notifyPropertyChanged(P_NAME);
			}
		} else {
			this.name = null;
			notifyPropertyChanged(P_NAME);
		}
		refresh();
	}

	public String getPreviousName() {
		return previousName;
	}

	/**
	 * Uses the same change detection as setName but does not call refresh.
	 */
	public void setPreviousName(String previousName) {
		if (previousName != null) {
			if (this.previousName != null) {
				if (!this.previousName.equals(previousName)) {
					this.previousName = previousName;
					notifyPropertyChanged(P_PREVIOUS_NAME);
				}
			} else {
				this.previousName = previousName;
				notifyPropertyChanged(P_PREVIOUS_NAME);
			}
		} else {
			this.previousName = null;
			notifyPropertyChanged(P_PREVIOUS_NAME);
		}
	}

	public boolean hasChildren() {
		return (children == null || children.size() == 0 ? false : true);
	}

	/**
	 * @return Returns the children.
	 */
	public List getChildren() {
		// A null list yields a new empty ArrayList on each call, so adding to the result does not
		// change this object.
		return (children == null) ? new ArrayList() : children;
	}

	/**
	 * @param children
	 *            The children to set.
	 */
	public void setChildren(List children) {
		this.children = children;
	}

	/**
	 * Ignores a listener that is already registered, so each listener is notified at most once per
	 * event.
	 */
	public void addUpdateModelChangedListener(UpdateModelChangedListener listener) {
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public void removeUpdateModelChangedListener(UpdateModelChangedListener listener) {
		listeners.remove(listener);
	}

	public void fireObjectIdChanged() {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			UpdateModelChangedListener l = (UpdateModelChangedListener) i.next();
			l.objectIdChanged(this);
		}
	}

	public void fireObjectsAdded(Object[] objects) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			UpdateModelChangedListener l = (UpdateModelChangedListener) i.next();
			l.objectsAdded(this, objects);
		}
	}

	public void fireObjectsRemoved(Object[] objects) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			UpdateModelChangedListener l = (UpdateModelChangedListener) i.next();
			l.objectsRemoved(this, objects);
		}
	}

	public void fireObjectChanged(String propertyName) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			UpdateModelChangedListener l = (UpdateModelChangedListener) i.next();
			l.objectChanged(this, propertyName);
		}
	}

	public abstract void updateState();

	@Override
	public String toString() {
		return getName();
	}

	public abstract ImageDescriptor getBaseImageDescriptor();

	/**
	 * The base version ignores the cached notOnError flag. It returns true for a node with no
	 * children and otherwise asks each DatabaseObject child recursively, stopping at the first
	 * false.
	 */
	public boolean isNotOnError() {
		if (children == null)
			return true;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseObject) {
				if (!((DatabaseObject) children.get(i)).isNotOnError())
					return false;
			}
		}
		return true;
	}

	/**
	 * Applies the same recursive rule as isNotOnError, but for warnings.
	 */
	public boolean isNotOnWarning() {
		if (children == null)
			return true;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseObject) {
				if (!((DatabaseObject) children.get(i)).isNotOnWarning())
					return false;
			}
		}
		return true;
	}

	/**
	 * Recomputes both flags and calls model.objectsChanged whenever a flag is new or differs from
	 * the cached one, so if both change the model hears twice. It then recurses into the children,
	 * so each descendant updates its own cache.
	 */
	public void validate() {
		boolean isNotOnWarning = isNotOnWarning();
		if (notOnWarning == null || notOnWarning.booleanValue() != isNotOnWarning) {
			if (getModel() != null)
				getModel().objectsChanged(new Object[] { this });
		}
		notOnWarning = isNotOnWarning;

		boolean isNotOnError = isNotOnError();
		if (notOnError == null || notOnError.booleanValue() != isNotOnError) {
			if (getModel() != null)
				getModel().objectsChanged(new Object[] { this });
		}
		notOnError = new Boolean(isNotOnError);

		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof DatabaseObject)
				((DatabaseObject) children.get(i)).validate();
		}
	}

	public Image getImage() {
		return ImageUtil.toImage(getImageDescriptor());
	}

	/**
	 * Returns the base image decorated with the error/warning state, cached
	 * per state and base image.
	 */
	public final ImageDescriptor getImageDescriptor() {
		ImageDescriptor result = null;
		ImageDescriptor baseImage = getBaseImageDescriptor();

		// State bits: 1 for an error and 2 for a warning, so both together give 3.
		int state = 0;
		if (!isNotOnError())
			state = 0x00000001;
		if (!isNotOnWarning())
			state = state | 0x00000002;

		// The key joins the state with the base image's toString, so state 3 gives "3" followed by
		// that string. The same base image in another state gets its own entry, and the base image
		// must be non-null.
		String key = state + baseImage.toString();
		result = (ImageDescriptor) imageCache.get(key);

		// On a miss, the decorated descriptor is created once and reused by every object that
		// produces the same key.
		if (result == null) {
			result = new DecoratedImageDescriptor(baseImage, state);
			imageCache.put(key, result);
		}
		return result;
	}

	public abstract void propagateModel(DatabaseModel model);

	public abstract boolean removeChildren(DatabaseObject o);

	public abstract boolean addChildren(DatabaseObject o);

	public abstract boolean addChildren(int index, DatabaseObject o) throws IndexOutOfBoundsException;

}
