/*
 * A singleton tree node for a templates folder. It lists each entry found under its location as a
 * DatabaseTemplate child. It also offers property descriptors built by a
 * PluginTemplatePropertySource that is created on first use. Its parent and model both resolve to
 * ResourceLocator.getDefault(). The setters for parent, model, property values, resource path and
 * file location are empty, so the node only holds its children list and its cached property
 * source. Children are loaded from disk on the first getChildren call and loaded again after
 * clearChildren.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.PluginTemplatePropertySource;
import com.obvelin.uml.database.ResourceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PluginTemplate extends Database {
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way other classes reach it.
	 */
	private static PluginTemplate instance = new PluginTemplate();
	/**
	 * Excluded from serialization and replaced with a fresh Vector on every getChildList call.
	 */
	private transient Vector propertyDescriptors;

	/**
	 * Excluded from serialization; getPropertySource creates it on first use, so after
	 * deserialization it is null until that call.
	 */
	private transient PluginTemplatePropertySource propertySource;

	public static final long serialVersionUID = 1L;

	private PluginTemplate() {
		// No parent is passed; the display name is looked up in the message bundle.
		super(null, MessageBundle.getMessage(444));
	}

	public static PluginTemplate getInstance() {
		return instance;
	}

	public String getExtension() {
		return ""; //$NON-NLS-1$
	}

	public Object getParent() {
		return ResourceLocator.getDefault();
	}

	public void setParent(Object parent) {
	}

	public DatabaseModel getModel() {
		return ResourceLocator.getDefault();
	}

	public void setModel(DatabaseModel model) {
	}

	public Vector getChildList() {
		// Each call builds a new Vector from what the property source returns now, so callers get
		// a snapshot and the list previously held in the field is dropped.
		propertyDescriptors = new Vector();
		propertyDescriptors.addAll(getPropertySource().buildDescriptors());
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object propertyId) {
		return getPropertySource().getPropertyValue(propertyId);
	}

	/**
	 * Edits and resets are ignored and isPropertySet always answers false, so the values shown
	 * come only from the property source.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// getChildList runs twice here, so the array size and the array contents come from two
		// separately built vectors over the same property source.
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	public PluginTemplatePropertySource getPropertySource() {
		if (propertySource == null) {
			propertySource = new PluginTemplatePropertySource(this);
		}
		return propertySource;
	}

	public void propagateModel(DatabaseModel model) {
		// setModel does nothing on this node, and children receive getModel(), that is
		// ResourceLocator.getDefault(), not the model argument.
		setModel(model);
		// The null check is needed because getChildren returns null when the folder is readable
		// but empty.
		if (getChildren() == null) {
			return;
		}
		for (int i = 0; i < getChildren().size(); i++) {
			((DatabaseObject) getChildren().get(i))
					.propagateModel(getModel());
		}
	}

	public Date getLastModified() {
		if (getLocation() == null)
			return null;
		File folder = getLocation().toFile();
		// File.lastModified returns 0 for a missing or unreadable folder, which gives the epoch
		// date rather than null.
		return new Date(folder.lastModified());
	}

	public IPath getLocation2() {
		return DatabaseUtils.getTemplatesDir();
	}

	public IPath getFullPath2() {
		return DatabaseUtils.getTemplatesDir();
	}

	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(497));
	}
	
	public boolean hasChildren(){
		return true;
	}

	public List getChildren() {
		// The folder is rescanned whenever the list is missing or empty, so an empty folder is
		// rescanned on each call and children stays null.
		if(children == null || children.size() == 0){
			File file = getLocation().toFile();
			File[] files = file.listFiles();
			// listFiles returns null when the location is not a readable directory; the empty list
			// returned here is not stored, so the next call tries again.
			if (files == null) {
				return new ArrayList();
			}
			for (int i = 0; i < files.length; i++) {
				DatabaseTemplate model = new DatabaseTemplate(this,files[i]);
				model.setPluginTemplate(this);
				// addChildren sets each template's model and fires one add notification per file.
				addChildren(model);
			}
		}
		return children;
	}

	public boolean addChildren(DatabaseObject object) {
		if (object == null)
			return false;
		// Only templates are accepted; any other object is refused with false and the list is
		// unchanged.
		if (!(object instanceof DatabaseTemplate)) {
			return false;
		}

		if (children == null) {
			children = new ArrayList();
		}
		children.add(object);
		object.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { object });
		return true;
	}

	public boolean addChildren(int index, DatabaseObject child)
			throws IndexOutOfBoundsException {
		if (child == null) {
			return false;
		}
		if (!(child instanceof DatabaseTemplate)) {
			return false;
		}
		if (children == null) {
			children = new ArrayList();
		}
		// The index follows List.add: a value below 0 or above the current size throws
		// IndexOutOfBoundsException.
		children.add(index, child);
		child.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { child });
		return true;
	}

	public boolean removeChildren(DatabaseObject child) {
		if (child == null) {
			return false;
		}
		if (!(child instanceof DatabaseTemplate)) {
			return false;
		}
		if (children == null) {
			return false;
		}
		boolean result = children.remove(child);
		if (!result) {
			return false;
		}
		// Listeners are notified while the child still has its model and parent; both are cleared
		// only afterwards.
		notifyObjectsRemoved(this, new Object[] { child });
		child.setModel(null);
		child.setParent(null);
		return true;
	}

	public void clearChildren() {
		// Dropping the list makes the next getChildren call rescan the folder; no remove
		// notification is fired for the dropped children.
		children = null;
	}

	public void setResourcePath(IPath newPath) {
	}

	public void initFromResource(IResource resource) {
	}

	public void setFileLocation(IPath location) {

	}

}
