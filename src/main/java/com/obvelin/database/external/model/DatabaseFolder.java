/*
 * Folder node in the database tree that holds Database children and shows the workbench's shared
 * folder icon. Its property sheet merges descriptors from a lazily built FolderPropertySource with
 * those of the parent, which must be a PluginDTD. Property values fall back to that parent when
 * the folder's own source returns null. Adding a child gives it the folder's model and fires an
 * added event; removing a child fires the removal event before clearing the child's model and
 * parent.
 */
package com.obvelin.database.external.model;

import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.FolderPropertySource;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseFolder extends Database {
	public static final long serialVersionUID = 1l;

	private transient FolderPropertySource propertySource;

	private transient Vector properties;

	/**
	 * Fetched from the workbench when the folder is constructed, so a running workbench is needed
	 * at that point.
	 */
	private final transient ImageDescriptor folderImage = PlatformUI
			.getWorkbench().getSharedImages().getImageDescriptor(
					ISharedImages.IMG_OBJ_FOLDER);

	public DatabaseFolder(Object source, String aName) {
		super(source, aName);
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return folderImage;
	}

	/**
	 * Returns property descriptors, not tree children: the folder's own descriptors followed by
	 * the parent PluginDTD's child list, rebuilt on each call.
	 */
	@Override
	public Vector getChildList() {
		properties = new Vector();
		// we add the descriptor for this object properties
		properties.addAll(getPropertySource().createDescriptors());
		// and we add the property descriptors of the parent
		properties.addAll(((PluginDTD) getParent()).getChildList());
		return properties;
	}

	public Object getPropertyValue(Object name) {
		// A null from the folder's own source sends the lookup to the parent PluginDTD.
		Object v = getPropertySource().getPropertyValue(name);
		if (v == null) {
            v = ((PluginDTD) getParent()).getPropertyValue(name);
        }
		return v;
	}

	public void setPropertyValue(Object name, Object value) {
	}

	public void resetPropertyValue(Object name) {
	}

	public boolean isPropertySet(Object name) {
		return false;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getChildList().toArray(
				new IPropertyDescriptor[getChildList().size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	public FolderPropertySource getPropertySource() {
		if (propertySource == null)
			propertySource = new FolderPropertySource(this);
		return propertySource;
	}

	@Override
	public String getExtension() {
		// Folders have no file extension, so this is the empty string.
		return "";
	}

	@Override
	public boolean hasChildren() {
		return true;
	}
	
	/**
	 * Accepts only Database instances and creates the list lazily; unlike the model node, it does
	 * not set the child's parent.
	 */
	@Override
	public boolean addChildren(DatabaseObject treeObject) {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof Database))
			return false;
		if (children == null) {
            children = new ArrayList();
        }
		children.add(treeObject);
		treeObject.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { treeObject });
		return true;
	}

	@Override
	public boolean addChildren(int index, DatabaseObject treeObject)
			throws IndexOutOfBoundsException {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof Database))
			return false;
		if (children == null) {
            children = new ArrayList();
        }
		children.add(index, treeObject);
		treeObject.setModel(getModel());
		notifyObjectsAdded(this, new Object[] { treeObject });
		return true;
	}

	@Override
	public boolean removeChildren(DatabaseObject treeObject) {
		if (treeObject == null)
			return false;
		if (!(treeObject instanceof Database))
			return false;
		if (children == null)
			return false;
		if (!children.remove(treeObject))
			return false;
		// The removal event fires before the child's model and parent are cleared.
		notifyObjectsRemoved(this, new Object[] { treeObject });
		treeObject.setModel(null);
		treeObject.setParent(null);
		return true;
	}

	/**
	 * Sets this folder's model, then calls propagateModel on each child with that same model.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
		if (getChildren() != null) {
            for (int i = 0; i < getChildren().size(); i++) {
                ((DatabaseObject) getChildren().get(i)).propagateModel(getModel());
            }
        }
	}
}
